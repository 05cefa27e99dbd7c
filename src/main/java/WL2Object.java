/*
 * Builds a fixed catalog of level object kinds, each pairing a start byte address with a display
 * name, and offers a reverse lookup from address to kind. initialize must run once before any
 * other use. It walks a running address forward from a base and stores one instance per constant
 * in the static object array, at that constant's index. It then fills objectMap from start byte to
 * index. getObject reads that map, and the object panel reads object to label the selected slot.
 */
import java.util.HashMap;

public class WL2Object
{
    /**
     * Each constant is both a kind id and the index of its entry in object. The values run densely
     * from 0 to 88 with no gaps or repeats. UNUSED must stay the largest value, because the array
     * is sized as UNUSED + 1 and getObject falls back to it. A new kind therefore needs a constant
     * below UNUSED, with UNUSED moved up, plus a matching line in initialize.
     */
    public static final int  BOSS                                  =  0,
                             EXIT_DOOR_STARS                       =  1,
                             BOSS_DOOR_EMBLEM                      =  2,
                             BREAKABLE_THROWER                     =  3,
                             BREAKABLE_THROWER_2                   =  4,
                             SPEAR_MAN                             =  5,
                             BOOMERANG_DUCK                        =  6,
                             ONE_OF_FOUR_DUCKS                     =  7,
                             PUNCH_MAN                             =  8,
                             ALARM_CLOCK                           =  9,
                             MOUSE                                 = 10,
                             GIANT_FAUCET_HANDLE                   = 11,
                             CABINET_SPEAR_MAN                     = 12,
                             CABINET_COIN                          = 13,
                             METAL_FURNITURE                       = 14,
                             FLOATING_GREEN_JUG                    = 15,
                             FLOATING_GREEN_JUG_2                  = 16,
                             FLOATING_GREEN_JUG_SPAWNER            = 17,
                             FLOATING_GREEN_JUG_NO_SPIN            = 18,
                             WATER_BEING_RELEASED                  = 19,
                             ORANGE_FISH                           = 20,
                             BUBBLE_SPAWNER                        = 21,
                             FURNITURE_SPAWNER                     = 22,
                             BAT_CRUSHER                           = 23,
                             BAT                                   = 24,
                             BAT_2                                 = 25,
                             BAT_CRUSHER_2                         = 26,
                             BAT_CRUSHER_3                         = 27,
                             THE_HEN                               = 28,
                             BIG_CHICKEN                           = 29,
                             JUMPING_FISH                          = 30,
                             JUMPING_FISH_2                        = 31,
                             SEAGULL                               = 32,
                             EEL_GOES_UP_3                         = 33,
                             EEL_GOES_UP_2                         = 34,
                             SWORD_FISH                            = 35,
                             BLUE_BLOB                             = 36,
                             CAKE_MAN                              = 37,
                             SPARK_GUY                             = 38,
                             FIRE_GUY                              = 39,
                             BLUE_BIRD                             = 40,
                             OWL                                   = 41,
                             ROCK_SPAWNER                          = 42,
                             ROCK_SPAWNER_2                        = 43,
                             SLEEPING_STALAGMITE                   = 44,
                             SLEEPING_STALACTITE                   = 45,
                             PENGUIN                               = 46,
                             STINGER                               = 47,
                             ZOMBIE                                = 48,
                             PURPLE_JUMPER                         = 49,
                             ICE_BLOWER                            = 50,
                             HAMMER_GUY                            = 51,
                             SPIKE_MONKEY                          = 52,
                             PELICAN                               = 53,
                             GHOST_SINE_WAVE_LEFT                  = 54,
                             GHOST_SINE_WAVE_RIGHT                 = 55,
                             GHOST_COUNTER_CLOCKWISE               = 56,
                             SPIKE_COPTER_HORIZONTAL               = 57,
                             SPIKE_COPTER_VERTICAL                 = 58,
                             SPIKE_COPTER_COUNTER_CLOCKWISE        = 59,
                             COIN_FISHER                           = 60,
                             COIN_FISHER_2                         = 61,
                             ANCHOR                                = 62,
                             SPIKE_CHAIN_STALACTITE                = 63,
                             SPIKE_CHAIN_STALAGMITE                = 64,
                             WATER_CLOGGER                         = 65,
                             WATER_CLOGGER_SECRET                  = 66,
                             TURTLE_RIDE                           = 67,
                             WINDOW_GUY                            = 68,
                             FALLING_PLATFORM_SINGLE               = 69,
                             FALLING_PLATFORM_DOUBLE               = 70,
                             FALLING_PLATFORM_SINGLE_2             = 71,
                             FALLING_PLATFORM_DOUBLE_2             = 72,
                             ELEVATOR_PLATFORM_UP                  = 73,
                             ELEVATOR_PLATFORM_DOWN                = 74,
                             ELEVATOR_PLATFORM_UP_2                = 75,
                             SYRUP_IN_BUBBLE                       = 76,
                             BEE_BOSS_RIGHT_HIVE                   = 77,
                             BEE_BOSS_LEFT_HIVE                    = 78,
                             SHRINK_WIZARD                         = 79,
                             WATER_DROP                            = 80,
                             TRAIN_LEVER                           = 81,
                             GIANT_SPEAR_MAN                       = 82,
                             GIANT_SPEAR_MAN_REALLY_FINAL_CHAPTER  = 83,
                             FAUCET                                = 84,
                             SPIKE_MACHINE_STALAGMITE              = 85,
                             SPIKE_MACHINE_STALACTITE              = 86,
                             FINAL_BOSS_FLAMES                     = 87,
                             UNUSED                                = 88;
    
    /**
     * Address of this kind's entry in the byte data, set by the constructor. No two entries share
     * one, which objectMap relies on since it uses this as its key.
     */
    public int startByte;
    /**
     * Human-readable label shown by the editor, for example in the object name panel.
     */
    public String name;
    
    /**
     * Indexed by the kind constants. It is null until initialize runs, then holds UNUSED + 1
     * entries with none left null, because every constant from 0 to UNUSED is assigned once below.
     */
    public static WL2Object[] object;
    
    /**
     * Reverse index from startByte to kind constant, rebuilt from object at the end of initialize;
     * getObject depends on it.
     */
    private static HashMap<Integer, Integer> objectMap;
    
    /**
     * Computes every entry's address from a base address and a chain of steps. Calling it again
     * replaces both object and objectMap with fresh instances.
     */
    public static void initialize(byte[] data)
    {
        // Running address. Each entry below adds its step with +=, so its address is the base plus
        // all steps up to and including its own. Changing one step shifts every later entry.
        int address = 1016445;
        // UNUSED + 1 entries, so every constant is a valid index.
        object = new WL2Object[UNUSED + 1];
        // Adding 0 keeps BOSS at the base itself, 1016445, while keeping the line in the same +=
        // pattern as the rest.
        object[BOSS                                 ] = new WL2Object(data, (address += 0)     , "boss");
        // 0x14 (20) puts this entry at 1016465. The usual step from here on is 0x0A (10), so
        // BOSS_DOOR_EMBLEM lands at 1016475 and BREAKABLE_THROWER at 1016485.
        object[EXIT_DOOR_STARS                      ] = new WL2Object(data, (address += 0x14)  , "exit door stars");                     
        object[BOSS_DOOR_EMBLEM                     ] = new WL2Object(data, (address += 0x0A)  , "boss door emblem");                    
        object[BREAKABLE_THROWER                    ] = new WL2Object(data, (address += 0x0A)  , "breakable thrower");                   
        object[BREAKABLE_THROWER_2                  ] = new WL2Object(data, (address += 0x0A)  , "breakable thrower 2");                 
        object[SPEAR_MAN                            ] = new WL2Object(data, (address += 0x0A)  , "spear man");                           
        object[BOOMERANG_DUCK                       ] = new WL2Object(data, (address += 0x0A)  , "boomerang duck");                      
        object[ONE_OF_FOUR_DUCKS                    ] = new WL2Object(data, (address += 0x0A)  , "1 of 4 ducks");                        
        object[PUNCH_MAN                            ] = new WL2Object(data, (address += 0x0A)  , "punch man");                            
        object[ALARM_CLOCK                          ] = new WL2Object(data, (address += 0x0A)  , "alarm clock");                         
        object[MOUSE                                ] = new WL2Object(data, (address += 0x0A)  , "mouse");                               
        object[GIANT_FAUCET_HANDLE                  ] = new WL2Object(data, (address += 0x0A)  , "giant faucet handle");                 
        // A step of 0x1E (30) instead of 0x0A widens the gap by 20 bytes. GIANT_FAUCET_HANDLE sits
        // at 1016565 (1016465 plus ten steps of 10), so this entry sits at 1016595.
        object[CABINET_SPEAR_MAN                    ] = new WL2Object(data, (address += 0x1E)  , "cabinet (spear man)");                 
        object[CABINET_COIN                         ] = new WL2Object(data, (address += 0x0A)  , "cabinet (coin)");                      
        object[METAL_FURNITURE                      ] = new WL2Object(data, (address += 0x0A)  , "metal furniture");                     
        object[FLOATING_GREEN_JUG                   ] = new WL2Object(data, (address += 0x0A)  , "floating green jug");                  
        object[FLOATING_GREEN_JUG_2                 ] = new WL2Object(data, (address += 0x0A)  , "floating green jug 2");                
        object[FLOATING_GREEN_JUG_SPAWNER           ] = new WL2Object(data, (address += 0x0A)  , "floating green jug generator");
        object[FLOATING_GREEN_JUG_NO_SPIN           ] = new WL2Object(data, (address += 0x0A)  , "floating green jug (no spin)");
        object[WATER_BEING_RELEASED                 ] = new WL2Object(data, (address += 0x0A)  , "water being released");                
        object[ORANGE_FISH                          ] = new WL2Object(data, (address += 0x0A)  , "orange fish");                         
        // Here, and on every other 0x14 line, the step is 10 bytes wider than the usual 0x0A. Line
        // order matters because each entry builds on the address left by the one before it.
        object[BUBBLE_SPAWNER                       ] = new WL2Object(data, (address += 0x14)  , "bubble generator");
        object[FURNITURE_SPAWNER                    ] = new WL2Object(data, (address += 0x0A)  , "furniture dropper");                   
        object[BAT_CRUSHER                          ] = new WL2Object(data, (address += 0x14)  , "bat crusher");                         
        object[BAT                                  ] = new WL2Object(data, (address += 0x0A)  , "bat");                                 
        object[BAT_2                                ] = new WL2Object(data, (address += 0x0A)  , "bat 2");                               
        object[BAT_CRUSHER_2                        ] = new WL2Object(data, (address += 0x0A)  , "bat crusher 2");                       
        object[BAT_CRUSHER_3                        ] = new WL2Object(data, (address += 0x0A)  , "bat crusher 3");                       
        object[THE_HEN                              ] = new WL2Object(data, (address += 0x0A)  , "the hen");                             
        object[BIG_CHICKEN                          ] = new WL2Object(data, (address += 0x0A)  , "big chicken");                         
        object[JUMPING_FISH                         ] = new WL2Object(data, (address += 0x0A)  , "jumping fish");                        
        object[JUMPING_FISH_2                       ] = new WL2Object(data, (address += 0x0A)  , "jumping fish 2");                      
        object[SEAGULL                              ] = new WL2Object(data, (address += 0x0A)  , "seagull");                             
        object[EEL_GOES_UP_3                        ] = new WL2Object(data, (address += 0x0A)  , "eel (goes up 3)");                     
        object[EEL_GOES_UP_2                        ] = new WL2Object(data, (address += 0x0A)  , "eel (goes up 2)");                     
        object[SWORD_FISH                           ] = new WL2Object(data, (address += 0x0A)  , "sword fish");                          
        object[BLUE_BLOB                            ] = new WL2Object(data, (address += 0x0A)  , "blue blob");                           
        object[CAKE_MAN                             ] = new WL2Object(data, (address += 0x0A)  , "cake man");                            
        object[SPARK_GUY                            ] = new WL2Object(data, (address += 0x0A)  , "spark guy");                           
        object[FIRE_GUY                             ] = new WL2Object(data, (address += 0x0A)  , "fire guy");                            
        object[BLUE_BIRD                            ] = new WL2Object(data, (address += 0x0A)  , "blue bird");                           
        object[OWL                                  ] = new WL2Object(data, (address += 0x0A)  , "owl");                                 
        object[ROCK_SPAWNER                         ] = new WL2Object(data, (address += 0x0A)  , "rock spawner");                     
        object[ROCK_SPAWNER_2                       ] = new WL2Object(data, (address += 0x0A)  , "rock spawner 2");
        object[SLEEPING_STALAGMITE                  ] = new WL2Object(data, (address += 0x0A)  , "sleeping stalagmite");                 
        object[SLEEPING_STALACTITE                  ] = new WL2Object(data, (address += 0x0A)  , "sleeping stalactite");                 
        object[PENGUIN                              ] = new WL2Object(data, (address += 0x0A)  , "penguin");                             
        object[STINGER                              ] = new WL2Object(data, (address += 0x14)  , "stinger");                             
        object[ZOMBIE                               ] = new WL2Object(data, (address += 0x0A)  , "zombie");                              
        object[PURPLE_JUMPER                        ] = new WL2Object(data, (address += 0x0A)  , "purple jumper");                       
        object[ICE_BLOWER                           ] = new WL2Object(data, (address += 0x0A)  , "ice blower");                          
        object[HAMMER_GUY                           ] = new WL2Object(data, (address += 0x0A)  , "hammer guy");                          
        object[SPIKE_MONKEY                         ] = new WL2Object(data, (address += 0x0A)  , "spike monkey");                        
        object[PELICAN                              ] = new WL2Object(data, (address += 0x0A)  , "pelican");                             
        object[GHOST_SINE_WAVE_LEFT                 ] = new WL2Object(data, (address += 0x0A)  , "ghost (sine wave left)");      
        object[GHOST_SINE_WAVE_RIGHT                ] = new WL2Object(data, (address += 0x0A)  , "ghost (sine wave right)");      
        object[GHOST_COUNTER_CLOCKWISE              ] = new WL2Object(data, (address += 0x0A)  , "ghost (counter clockwise)");   
        object[SPIKE_COPTER_HORIZONTAL              ] = new WL2Object(data, (address += 0x0A)  , "spike copter (horizontal)");    
        object[SPIKE_COPTER_VERTICAL                ] = new WL2Object(data, (address += 0x0A)  , "spike copter (vertical)");      
        object[SPIKE_COPTER_COUNTER_CLOCKWISE       ] = new WL2Object(data, (address += 0x0A)  , "spike copter (counter clockwise)");
        object[COIN_FISHER                          ] = new WL2Object(data, (address += 0x0A)  , "coin fisher");                         
        object[COIN_FISHER_2                        ] = new WL2Object(data, (address += 0x0A)  , "coin fisher 2");                       
        object[ANCHOR                               ] = new WL2Object(data, (address += 0x0A)  , "anchor");                              
        object[SPIKE_CHAIN_STALACTITE               ] = new WL2Object(data, (address += 0x0A)  , "spike chain stalactite");              
        object[SPIKE_CHAIN_STALAGMITE               ] = new WL2Object(data, (address += 0x0A)  , "spike chain stalagmite");              
        object[WATER_CLOGGER                        ] = new WL2Object(data, (address += 0x0A)  , "water clogger");                       
        object[WATER_CLOGGER_SECRET                 ] = new WL2Object(data, (address += 0x0A)  , "water clogger (secret)");              
        object[TURTLE_RIDE                          ] = new WL2Object(data, (address += 0x0A)  , "turtle ride");                         
        object[WINDOW_GUY                           ] = new WL2Object(data, (address += 0x0A)  , "window guy");                          
        object[FALLING_PLATFORM_SINGLE              ] = new WL2Object(data, (address += 0x14)  , "falling platform (single)");           
        object[FALLING_PLATFORM_DOUBLE              ] = new WL2Object(data, (address += 0x0A)  , "falling platform (double)");           
        object[FALLING_PLATFORM_SINGLE_2            ] = new WL2Object(data, (address += 0x0A)  , "falling platform (single) 2");         
        object[FALLING_PLATFORM_DOUBLE_2            ] = new WL2Object(data, (address += 0x0A)  , "falling platform (double) 2");         
        object[ELEVATOR_PLATFORM_UP                 ] = new WL2Object(data, (address += 0x0A)  , "elevator platform (up)");               
        object[ELEVATOR_PLATFORM_DOWN               ] = new WL2Object(data, (address += 0x0A)  , "elevator platform (down)");
        object[ELEVATOR_PLATFORM_UP_2               ] = new WL2Object(data, (address += 0x0A)  , "elevator platform (up) 2");             
        // The 0x1E step, as for CABINET_SPEAR_MAN, again adds 20 bytes beyond the usual spacing,
        // and every entry after this one moves with it.
        object[SYRUP_IN_BUBBLE                      ] = new WL2Object(data, (address += 0x1E)  , "syrup in bubble");                     
        object[BEE_BOSS_RIGHT_HIVE                  ] = new WL2Object(data, (address += 0x14)  , "bee boss right hive");                 
        object[BEE_BOSS_LEFT_HIVE                   ] = new WL2Object(data, (address += 0x0A)  , "bee boss left hive");                 
        object[SHRINK_WIZARD                        ] = new WL2Object(data, (address += 0x0A)  , "shrink wizard");                       
        object[WATER_DROP                           ] = new WL2Object(data, (address += 0x0A)  , "water drop");                          
        object[TRAIN_LEVER                          ] = new WL2Object(data, (address += 0x0A)  , "train lever");                         
        // The largest step in the chain, 0x32 (50), is 40 bytes more than the usual 0x0A.
        object[GIANT_SPEAR_MAN                      ] = new WL2Object(data, (address += 0x32)  , "giant spear man");
        object[GIANT_SPEAR_MAN_REALLY_FINAL_CHAPTER ] = new WL2Object(data, (address += 0x0A)  , "giant spear man (really final chapter)");
        object[FAUCET                               ] = new WL2Object(data, (address += 0x14)  , "faucet");                              
        object[SPIKE_MACHINE_STALAGMITE             ] = new WL2Object(data, (address += 0x0A)  , "spike machine stalagmite");             
        object[SPIKE_MACHINE_STALACTITE             ] = new WL2Object(data, (address += 0x0A)  , "spike machine stalactite");          
        object[FINAL_BOSS_FLAMES                    ] = new WL2Object(data, (address += 0x14)  , "final boss flames");
        // Set to a literal, so the running address is not advanced. 1016455 is the base plus 10,
        // between BOSS (1016445) and EXIT_DOOR_STARS (1016465). It equals no other entry's
        // address, so it gets its own key in objectMap.
        object[UNUSED                               ] = new WL2Object(data,  1016455           , "unused");
        
        // Built only after the array is full, because the loop reads startByte from every slot; a
        // null slot would throw here.
        objectMap = new HashMap<Integer, Integer>();
        
        // Runs over the whole array, so every kind, including UNUSED, becomes reachable by its
        // address.
        for (int o = 0; o < object.length; o++)
        {
            // Maps each address to its index. If two entries ever shared a startByte, put would
            // keep only the later index, and getObject could no longer return the earlier kind.
            objectMap.put(object[o].startByte, o);
        }
    }
    
    /**
     * Private, so instances exist only through initialize. It stores the address and name passed
     * to it.
     */
    private WL2Object(byte[] data, int startByte, String name)
    {
        this.startByte = startByte;
        this.name = name;
    }
    
    /**
     * Turns an address back into a kind constant; for example 1016465 gives EXIT_DOOR_STARS (1).
     * initialize must have run first, or objectMap is null and the get throws a
     * NullPointerException.
     */
    public static int getObject(int startByte)
    {
        // The map returns null for an address that matches no entry; autoboxing turns the int
        // argument into an Integer key.
        Integer i = WL2Object.objectMap.get(startByte);
        
        // Unboxing happens only after the null check, so a missing key never reaches the int
        // return as null.
        if (i != null)
            return i;
        
        // Any unknown address falls back to UNUSED. That is the same result as passing UNUSED's
        // own address 1016455, so a result of UNUSED covers both cases.
        return UNUSED;
    }
}
