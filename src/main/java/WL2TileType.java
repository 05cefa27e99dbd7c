/*
 * Builds a static table of tile types from a byte array, one entry per index constant below, each
 * holding a display name, a color int, four bytes copied from a fixed offset in the data, and
 * flags set in code. initialize must run before getType or getBackground, because both read the
 * static table and the map that initialize fills. getType turns an offset back into a table index,
 * and WL2TileTypeSet stores those indices and later writes each entry's startByte back into the
 * data. Offsets that match no entry resolve to UNKNOWN.
 */
import java.util.HashMap;

public class WL2TileType {
	/**
	 * Offset in the data from which this type's four bytes were copied. It is also the key in
	 * tileTypeMap, so getType(startByte) gives back this entry's own index.
	 */
	public int startByte;
	public String name;
	/**
	 * Color passed in per entry by initialize; every entry there uses 0xFF as the top byte, and
	 * several types share one color, so color alone does not identify a type.
	 */
	public int color;
	/**
	 * The flags below default to false and are set only in initialize. hasBackground is true for
	 * indices 11 to 52 and 81 to 96, and it decides whether getBackground returns byte2 or -1.
	 */
	public boolean hasBackground;
	/**
	 * Set for indices 54 to 59 and 62 to 64, nine entries; END_STAGE_DOOR and
	 * END_STAGE_DOOR_SECRET, at 60 and 61, keep false.
	 */
	public boolean canWarp;
	/**
	 * Set for the eleven entries from COIN_120 to COIN_125_2, indices 42 to 52.
	 */
	public boolean isCoin;
	/**
	 * Set for the sixteen WARIO_COIN_ entries, indices 81 to 96, which also have hasBackground.
	 */
	public boolean isWarioCoin;
	
	/**
	 * byte1 to byte4 are copies of the bytes at startByte through startByte + 3, taken once by the
	 * constructor. Later edits to the data array do not change them, and only byte2 is read in
	 * this class, by getBackground.
	 */
	public byte byte1;
	public byte byte2;
	public byte byte3;
	public byte byte4;
	
	/**
	 * Each constant is the index of its type in tileType, and initialize fills the table by these
	 * names, so the numbers must run from 0 to UNKNOWN with no gaps or repeats. WL2TileTypeSet stores
	 * these indices, not pointers.
	 */
	public static final int EMPTY = 0;
	public static final int SOLID = 1;
	public static final int RAMP_LEFT_TOP = 2;
	public static final int RAMP_LEFT_BOTTOM = 3;
	public static final int RAMP_LEFT_MIDDLE = 4;
	public static final int RAMP_RIGHT_TOP = 5;
	public static final int RAMP_RIGHT_BOTTOM = 6;
	public static final int RAMP_RIGHT_MIDDLE = 7;
	public static final int ONE_WAY_PLATFORM = 8;
	public static final int ENEMY_ONLY_PLATFORM = 9;
	public static final int HENS_NEST = 10;
	public static final int BIG_BREAKABLE_BOTTOM_LEFT_121 = 11;
	public static final int BIG_BREAKABLE_BOTTOM_LEFT_122 = 12;
	public static final int BIG_BREAKABLE_BOTTOM_LEFT_123 = 13;
	public static final int BIG_BREAKABLE_BOTTOM_LEFT_120 = 14;
	public static final int BIG_BREAKABLE_BOTTOM_RIGHT_121 = 15;
	public static final int BIG_BREAKABLE_BOTTOM_RIGHT_122 = 16;
	public static final int BIG_BREAKABLE_BOTTOM_RIGHT_123 = 17;
	public static final int BIG_BREAKABLE_BOTTOM_RIGHT_120 = 18;
	/**
	 * Indices 42 to 52 form the coin group; every one of them gets both isCoin and hasBackground
	 * in initialize.
	 */
	public static final int BIG_BREAKABLE_TOP_RIGHT_121 = 19;
	public static final int BIG_BREAKABLE_TOP_RIGHT_122 = 20;
	public static final int BIG_BREAKABLE_TOP_RIGHT_123 = 21;
	public static final int BIG_BREAKABLE_TOP_RIGHT_120 = 22;
	public static final int BIG_BREAKABLE_TOP_LEFT_121 = 23;
	public static final int BIG_BREAKABLE_TOP_LEFT_122 = 24;
	public static final int BIG_BREAKABLE_TOP_LEFT_123 = 25;
	public static final int BIG_BREAKABLE_TOP_LEFT_120 = 26;
	public static final int BREAKABLE_TOUGH_120 = 27;
	public static final int BREAKABLE_97 = 28;
	public static final int BREAKABLE_120 = 29;
	public static final int BREAKABLE_121 = 30;
	public static final int BREAKABLE_122 = 31;
	public static final int BREAKABLE_123 = 32;
	public static final int BREAKABLE_124 = 33;
	public static final int BREAKABLE_125 = 34;
	public static final int FAT_FIRE_BLOCK_120 = 35;
	public static final int FAT_FIRE_BLOCK_121 = 36;
	public static final int FAT_FIRE_BLOCK_122 = 37;
	public static final int ENEMY_BLOCK_120 = 38;
	public static final int ENEMY_BLOCK_121 = 39;
	public static final int ENEMY_BLOCK_122 = 40;
	public static final int ENEMY_BLOCK_123 = 41;
	public static final int COIN_120 = 42;
	public static final int COIN_121 = 43;
	public static final int COIN_122 = 44;
	public static final int COIN_123 = 45;
	public static final int COIN_124 = 46;
	public static final int COIN_125 = 47;
	public static final int COIN_120_2 = 48;
	public static final int COIN_121_2 = 49;
	public static final int COIN_123_2 = 50;
	public static final int COIN_124_2 = 51;
	public static final int COIN_125_2 = 52;
	public static final int WATER = 53;
	public static final int WARP = 54;
	public static final int WARP_ENEMIES_DONT_REAPPEAR = 55;
	public static final int WARP_DOOR_CHANGE_TILE_SET = 56;
	public static final int WARP_DOOR = 57;
	/**
	 * Indices 81 to 96 form the wario coin group, flagged isWarioCoin and hasBackground in
	 * initialize.
	 */
	public static final int WARP_DOOR_BOSS = 58;
	public static final int WARP_DOOR_ENEMIES_DONT_REAPPEAR = 59;
	public static final int END_STAGE_DOOR = 60;
	public static final int END_STAGE_DOOR_SECRET = 61;
	public static final int WARP_DOOR_UNDERWATER = 62;
	public static final int TREASURE_CHEST_DOOR = 63;
	public static final int TREASURE_CHEST_DOOR_UNDERWATER = 64;
	public static final int SWITCH = 65;
	public static final int TRAIN_MOVE_RIGHT = 66;
	public static final int TRAIN_MOVE_LEFT = 67;
	public static final int STICKY_BLOCK = 68;
	public static final int CURRENT_UP = 69;
	public static final int CURRENT_DOWN = 70;
	public static final int CURRENT_LEFT = 71;
	public static final int CURRENT_RIGHT = 72;
	public static final int CONVEYOR_LEFT = 73;
	public static final int CONVEYOR_RIGHT = 74;
	public static final int ONE_WAY_PLATFORM_UNDERWATER = 75;
	public static final int SPIKE_SOLID = 76;
	public static final int SPIKE = 77;
	public static final int SPIKE_UNDERWATER = 78;
	public static final int GLITCHY_GRABBABLE_BLOCK = 79;
	public static final int LIGHT = 80;
	public static final int WARIO_COIN_BOTTOM_LEFT_121 = 81;
	public static final int WARIO_COIN_BOTTOM_LEFT_122 = 82;
	public static final int WARIO_COIN_BOTTOM_LEFT_123 = 83;
	public static final int WARIO_COIN_BOTTOM_LEFT_120 = 84;
	public static final int WARIO_COIN_BOTTOM_RIGHT_121 = 85;
	public static final int WARIO_COIN_BOTTOM_RIGHT_122 = 86;
	public static final int WARIO_COIN_BOTTOM_RIGHT_123 = 87;
	public static final int WARIO_COIN_BOTTOM_RIGHT_120 = 88;
	public static final int WARIO_COIN_TOP_RIGHT_121 = 89;
	public static final int WARIO_COIN_TOP_RIGHT_122 = 90;
	public static final int WARIO_COIN_TOP_RIGHT_123 = 91;
	public static final int WARIO_COIN_TOP_RIGHT_120 = 92;
	public static final int WARIO_COIN_TOP_LEFT_121 = 93;
	public static final int WARIO_COIN_TOP_LEFT_122 = 94;
	public static final int WARIO_COIN_TOP_LEFT_123 = 95;
	public static final int WARIO_COIN_TOP_LEFT_120 = 96;

    /**
     * Highest index, so the table has UNKNOWN + 1 = 98 slots. getType returns it for any offset
     * that matches no entry, and WL2TileTypeSet.save writes it as two zero bytes.
     */
    public static final int UNKNOWN = 97;
	
	/**
	 * Indexed by the constants above. It is null until initialize runs, and each call to
	 * initialize replaces it with a new array, so earlier references keep the old entries.
	 */
	public static WL2TileType[] tileType;
	
	/**
	 * Reverse lookup from an entry's startByte to its index, rebuilt by initialize from the
	 * finished table.
	 */
	private static HashMap<Integer, Integer> tileTypeMap;
	
	/**
	 * Allocates the table, fills one slot per constant, builds the reverse map, and then sets the
	 * flags. Each constructor call reads four bytes at its offset, so data must be at least
	 * 0x814D7 + 4 = 0x814DB bytes long; otherwise an ArrayIndexOutOfBoundsException stops
	 * initialization partway, leaving tileType allocated but only partly filled.
	 */
	public static void initialize(byte[] data) {
		tileType = new WL2TileType[UNKNOWN + 1];
		// The slot index comes from the constant, not from the order of these lines, so moving a
		// line does not change any index. Each slot must still be assigned exactly once.
		tileType[EMPTY] = new WL2TileType(data, 0x807AB, "empty", 0xFFFFFFFF);
		tileType[SOLID] = new WL2TileType(data, 0x807BC, "solid", 0xFF000000);
		tileType[RAMP_LEFT_TOP] = new WL2TileType(data, 0x8093A, "ramp left (top)", 0xFF007F00);
		tileType[RAMP_LEFT_BOTTOM] = new WL2TileType(data, 0x80950, "ramp left (bottom)", 0xFF003F00);
		tileType[RAMP_LEFT_MIDDLE] = new WL2TileType(data, 0x8095E, "ramp left (middle)", 0xFF005F00);
		tileType[RAMP_RIGHT_TOP] = new WL2TileType(data, 0x809A7, "ramp right (top)", 0xFF007F00);
		tileType[RAMP_RIGHT_BOTTOM] = new WL2TileType(data, 0x809BD, "ramp right (bottom)", 0xFF003F00);
		tileType[RAMP_RIGHT_MIDDLE] = new WL2TileType(data, 0x809CB, "ramp right (middle)", 0xFF005F00);
		tileType[ONE_WAY_PLATFORM] = new WL2TileType(data, 0x80A10, "one-way platform", 0xFF00FF00);
		tileType[ENEMY_ONLY_PLATFORM] = new WL2TileType(data, 0x80A33, "enemy-only platform", 0xFF00CF00);
		tileType[HENS_NEST] = new WL2TileType(data, 0x80A5D, "hen's nest", 0xFF00FF00);
		tileType[BIG_BREAKABLE_BOTTOM_LEFT_121] = new WL2TileType(data, 0x80A72, "big breakable (bottom left) [121]", 0xFF7F0000);
		tileType[BIG_BREAKABLE_BOTTOM_LEFT_122] = new WL2TileType(data, 0x80A76, "big breakable (bottom left) [122]", 0xFF7F0000);
		tileType[BIG_BREAKABLE_BOTTOM_LEFT_123] = new WL2TileType(data, 0x80A7A, "big breakable (bottom left) [123]", 0xFF7F0000);
		tileType[BIG_BREAKABLE_BOTTOM_LEFT_120] = new WL2TileType(data, 0x80A7E, "big breakable (bottom left) [120]", 0xFF7F0000);
		tileType[BIG_BREAKABLE_BOTTOM_RIGHT_121] = new WL2TileType(data, 0x80AD5, "big breakable (bottom right) [121]", 0xFF7F0000);
		tileType[BIG_BREAKABLE_BOTTOM_RIGHT_122] = new WL2TileType(data, 0x80AD9, "big breakable (bottom right) [122]", 0xFF7F0000);
		tileType[BIG_BREAKABLE_BOTTOM_RIGHT_123] = new WL2TileType(data, 0x80ADD, "big breakable (bottom right) [123]", 0xFF7F0000);
		tileType[BIG_BREAKABLE_BOTTOM_RIGHT_120] = new WL2TileType(data, 0x80AE1, "big breakable (bottom right) [120]", 0xFF7F0000);
		tileType[BIG_BREAKABLE_TOP_RIGHT_121] = new WL2TileType(data, 0x80B62, "big breakable (top right) [121]", 0xFF7F0000);
		tileType[BIG_BREAKABLE_TOP_RIGHT_122] = new WL2TileType(data, 0x80B66, "big breakable (top right) [122]", 0xFF7F0000);
		tileType[BIG_BREAKABLE_TOP_RIGHT_123] = new WL2TileType(data, 0x80B6A, "big breakable (top right) [123]", 0xFF7F0000);
		tileType[BIG_BREAKABLE_TOP_RIGHT_120] = new WL2TileType(data, 0x80B6E, "big breakable (top right) [120]", 0xFF7F0000);
		tileType[BIG_BREAKABLE_TOP_LEFT_121] = new WL2TileType(data, 0x80BC6, "big breakable (top left) [121]", 0xFF7F0000);
		tileType[BIG_BREAKABLE_TOP_LEFT_122] = new WL2TileType(data, 0x80BCA, "big breakable (top left) [122]", 0xFF7F0000);
		tileType[BIG_BREAKABLE_TOP_LEFT_123] = new WL2TileType(data, 0x80BCE, "big breakable (top left) [123]", 0xFF7F0000);
		tileType[BIG_BREAKABLE_TOP_LEFT_120] = new WL2TileType(data, 0x80BD2, "big breakable (top left) [120]", 0xFF7F0000);
		tileType[BREAKABLE_TOUGH_120] = new WL2TileType(data, 0x80C29, "breakable (tough) [120]", 0xFF7F0000);
		tileType[BREAKABLE_97] = new WL2TileType(data, 0x80CE7, "breakable [97]", 0xFFFF0000);
		tileType[BREAKABLE_120] = new WL2TileType(data, 0x80CEF, "breakable [120]", 0xFFFF0000);
		tileType[BREAKABLE_121] = new WL2TileType(data, 0x80CF3, "breakable [121]", 0xFFFF0000);
		tileType[BREAKABLE_122] = new WL2TileType(data, 0x80CF7, "breakable [122]", 0xFFFF0000);
		tileType[BREAKABLE_123] = new WL2TileType(data, 0x80CFB, "breakable [123]", 0xFFFF0000);
		tileType[BREAKABLE_124] = new WL2TileType(data, 0x80CFF, "breakable [124]", 0xFFFF0000);
		tileType[BREAKABLE_125] = new WL2TileType(data, 0x80D03, "breakable [125]", 0xFFFF0000);
		tileType[FAT_FIRE_BLOCK_120] = new WL2TileType(data, 0x80D6B, "fat/fire block [120]", 0xFF7F4F00);
		tileType[FAT_FIRE_BLOCK_121] = new WL2TileType(data, 0x80D6F, "fat/fire block [121]", 0xFF7F4F00);
		tileType[FAT_FIRE_BLOCK_122] = new WL2TileType(data, 0x80D73, "fat/fire block [122]", 0xFF7F4F00);
		tileType[ENEMY_BLOCK_120] = new WL2TileType(data, 0x80D9C, "enemy block [120]", 0xFFFF7FFF);
		tileType[ENEMY_BLOCK_121] = new WL2TileType(data, 0x80DA0, "enemy block [121]", 0xFFFF7FFF);
		tileType[ENEMY_BLOCK_122] = new WL2TileType(data, 0x80DA4, "enemy block [122]", 0xFFFF7FFF);
		tileType[ENEMY_BLOCK_123] = new WL2TileType(data, 0x80DA8, "enemy block [123]", 0xFFFF7FFF);
		tileType[COIN_120] = new WL2TileType(data, 0x80E29, "coin [120]", 0xFFFFFF00);
		tileType[COIN_121] = new WL2TileType(data, 0x80E2D, "coin [121]", 0xFFFFFF00);
		tileType[COIN_122] = new WL2TileType(data, 0x80E31, "coin [122]", 0xFFFFFF00);
		tileType[COIN_123] = new WL2TileType(data, 0x80E35, "coin [123]", 0xFFFFFF00);
		tileType[COIN_124] = new WL2TileType(data, 0x80E39, "coin [124]", 0xFFFFFF00);
		tileType[COIN_125] = new WL2TileType(data, 0x80E3D, "coin [125]", 0xFFFFFF00);
		tileType[COIN_120_2] = new WL2TileType(data, 0x80E5B, "coin [120](2)", 0xFFFFFF00);
		tileType[COIN_121_2] = new WL2TileType(data, 0x80E5F, "coin [121](2)", 0xFFFFFF00);
		tileType[COIN_123_2] = new WL2TileType(data, 0x80E67, "coin [123](2)", 0xFFFFFF00);
		tileType[COIN_124_2] = new WL2TileType(data, 0x80E6B, "coin [124](2)", 0xFFFFFF00);
		tileType[COIN_125_2] = new WL2TileType(data, 0x80E6F, "coin [125](2)", 0xFFFFFF00);
		tileType[WATER] = new WL2TileType(data, 0x80E8A, "water", 0xFF00FFFF);
		tileType[WARP] = new WL2TileType(data, 0x80EA7, "warp", 0xFF7F007F);
		tileType[WARP_ENEMIES_DONT_REAPPEAR] = new WL2TileType(data, 0x80EBA, "warp (enemies don't reappear)", 0xFF7F007F);
		tileType[WARP_DOOR_CHANGE_TILE_SET] = new WL2TileType(data, 0x80ECD, "warp door (change tile set)", 0xFF7F007F);
		tileType[WARP_DOOR] = new WL2TileType(data, 0x80EDB, "warp door", 0xFF7F007F);
		tileType[WARP_DOOR_BOSS] = new WL2TileType(data, 0x80EF6, "warp door (boss)", 0xFF7F007F);
		tileType[WARP_DOOR_ENEMIES_DONT_REAPPEAR] = new WL2TileType(data, 0x80F1F, "warp door (enemies don't reappear)", 0xFF7F007F);
		tileType[END_STAGE_DOOR] = new WL2TileType(data, 0x80F3A, "end stage door", 0xFF7F00FF);
		tileType[END_STAGE_DOOR_SECRET] = new WL2TileType(data, 0x80F60, "end stage door (secret)", 0xFF7F00FF);
		tileType[WARP_DOOR_UNDERWATER] = new WL2TileType(data, 0x80F86, "warp door (underwater)", 0xFF7F007F);
		tileType[TREASURE_CHEST_DOOR] = new WL2TileType(data, 0x80FBE, "treasure chest door", 0xFFFF007F);
		tileType[TREASURE_CHEST_DOOR_UNDERWATER] = new WL2TileType(data, 0x80FDA, "treasure chest door (underwater)", 0xFFFF007F);
		tileType[SWITCH] = new WL2TileType(data, 0x80FFB, "switch", 0xFF474747);
		tileType[TRAIN_MOVE_RIGHT] = new WL2TileType(data, 0x8103A, "train move right", 0xFFCFCFCF);
		tileType[TRAIN_MOVE_LEFT] = new WL2TileType(data, 0x8105F, "train move left", 0xFFCFCFCF);
		tileType[STICKY_BLOCK] = new WL2TileType(data, 0x810B8, "sticky block", 0xFF7F4F4F);
		tileType[CURRENT_UP] = new WL2TileType(data, 0x810FF, "water current (up)", 0xFF0000FF);
		tileType[CURRENT_DOWN] = new WL2TileType(data, 0x8110F, "water current (down)", 0xFF0000FF);
		tileType[CURRENT_LEFT] = new WL2TileType(data, 0x8111F, "water current (left)", 0xFF0000FF);
		tileType[CURRENT_RIGHT] = new WL2TileType(data, 0x8112F, "water current (right)", 0xFF0000FF);
		tileType[CONVEYOR_LEFT] = new WL2TileType(data, 0x8113F, "conveyor left", 0xFFC7C7C7);
		tileType[CONVEYOR_RIGHT] = new WL2TileType(data, 0x81159, "conveyor right", 0xFFC7C7C7);
		tileType[ONE_WAY_PLATFORM_UNDERWATER] = new WL2TileType(data, 0x8117E, "one-way platform (underwater)", 0xFF00FF00);
		tileType[SPIKE_SOLID] = new WL2TileType(data, 0x811A6, "spike (solid)", 0xFFFF7F00);
		tileType[SPIKE] = new WL2TileType(data, 0x81236, "spike", 0xFFFF7F00);
		tileType[SPIKE_UNDERWATER] = new WL2TileType(data, 0x812C6, "spike (underwater)", 0xFFFF7F00);
		tileType[GLITCHY_GRABBABLE_BLOCK] = new WL2TileType(data, 0x81344, "glitchy grabbable block", 0xFFFFFF7F);
		tileType[LIGHT] = new WL2TileType(data, 0x813BB, "light", 0xFFFFFF7F);
		tileType[WARIO_COIN_BOTTOM_LEFT_121] = new WL2TileType(data, 0x81400, "wario coin (bottom left) [121]", 0xFF7F7F00);
		tileType[WARIO_COIN_BOTTOM_LEFT_122] = new WL2TileType(data, 0x81404, "wario coin (bottom left) [122]", 0xFF7F7F00);
		tileType[WARIO_COIN_BOTTOM_LEFT_123] = new WL2TileType(data, 0x81408, "wario coin (bottom left) [123]", 0xFF7F7F00);
		tileType[WARIO_COIN_BOTTOM_LEFT_120] = new WL2TileType(data, 0x8140C, "wario coin (bottom left) [120]", 0xFF7F7F00);
		tileType[WARIO_COIN_BOTTOM_RIGHT_121] = new WL2TileType(data, 0x81433, "wario coin (bottom right) [121]", 0xFF7F7F00);
		tileType[WARIO_COIN_BOTTOM_RIGHT_122] = new WL2TileType(data, 0x81437, "wario coin (bottom right) [122]", 0xFF7F7F00);
		tileType[WARIO_COIN_BOTTOM_RIGHT_123] = new WL2TileType(data, 0x8143B, "wario coin (bottom right) [123]", 0xFF7F7F00);
		tileType[WARIO_COIN_BOTTOM_RIGHT_120] = new WL2TileType(data, 0x8143F, "wario coin (bottom right) [120]", 0xFF7F7F00);
		tileType[WARIO_COIN_TOP_RIGHT_121] = new WL2TileType(data, 0x81497, "wario coin (top right) [121]", 0xFF7F7F00);
		tileType[WARIO_COIN_TOP_RIGHT_122] = new WL2TileType(data, 0x8149B, "wario coin (top right) [122]", 0xFF7F7F00);
		tileType[WARIO_COIN_TOP_RIGHT_123] = new WL2TileType(data, 0x8149F, "wario coin (top right) [123]", 0xFF7F7F00);
		tileType[WARIO_COIN_TOP_RIGHT_120] = new WL2TileType(data, 0x814A3, "wario coin (top right) [120]", 0xFF7F7F00);
		tileType[WARIO_COIN_TOP_LEFT_121] = new WL2TileType(data, 0x814CB, "wario coin (top left) [121]", 0xFF7F7F00);
		tileType[WARIO_COIN_TOP_LEFT_122] = new WL2TileType(data, 0x814CF, "wario coin (top left) [122]", 0xFF7F7F00);
		tileType[WARIO_COIN_TOP_LEFT_123] = new WL2TileType(data, 0x814D3, "wario coin (top left) [123]", 0xFF7F7F00);
		tileType[WARIO_COIN_TOP_LEFT_120] = new WL2TileType(data, 0x814D7, "wario coin (top left) [120]", 0xFF7F7F00);
		// This entry reads its bytes from offset 0 and gets startByte 0, so the map also sends
		// offset 0 to UNKNOWN. Its name and color are what callers get for any unmatched offset.
		tileType[UNKNOWN] = new WL2TileType(data, 0x000, "unknown", 0xFFFF7F7F);

		// Built only after every slot is filled, because a null slot would throw
		// NullPointerException when the loop reads its startByte. Every offset above is distinct,
		// so each key maps to one index; for example, 0x807BC maps to SOLID = 1. If two entries
		// shared an offset, the later index would overwrite the earlier one.
		tileTypeMap = new HashMap<Integer, Integer>();
		// The flags set below do not affect this map, which keys on startByte only, so setting
		// them after the map is built changes no lookup.
		for (int t = 0; t < tileType.length; t++) {
			tileTypeMap.put(tileType[t].startByte, t);
		}
		
		//TODO: these should probably be stored in the file
		
		tileType[BIG_BREAKABLE_BOTTOM_LEFT_121].hasBackground = true;
		tileType[BIG_BREAKABLE_BOTTOM_LEFT_122].hasBackground = true;
		tileType[BIG_BREAKABLE_BOTTOM_LEFT_123].hasBackground = true;
		tileType[BIG_BREAKABLE_BOTTOM_LEFT_120].hasBackground = true;
		tileType[BIG_BREAKABLE_BOTTOM_RIGHT_121].hasBackground = true;
		tileType[BIG_BREAKABLE_BOTTOM_RIGHT_122].hasBackground = true;
		tileType[BIG_BREAKABLE_BOTTOM_RIGHT_123].hasBackground = true;
		tileType[BIG_BREAKABLE_BOTTOM_RIGHT_120].hasBackground = true;
		tileType[BIG_BREAKABLE_TOP_RIGHT_121].hasBackground = true;
		tileType[BIG_BREAKABLE_TOP_RIGHT_122].hasBackground = true;
		tileType[BIG_BREAKABLE_TOP_RIGHT_123].hasBackground = true;
		tileType[BIG_BREAKABLE_TOP_RIGHT_120].hasBackground = true;
		tileType[BIG_BREAKABLE_TOP_LEFT_121].hasBackground = true;
		tileType[BIG_BREAKABLE_TOP_LEFT_122].hasBackground = true;
		tileType[BIG_BREAKABLE_TOP_LEFT_123].hasBackground = true;
		tileType[BIG_BREAKABLE_TOP_LEFT_120].hasBackground = true;
		tileType[BREAKABLE_TOUGH_120].hasBackground = true;
		tileType[BREAKABLE_97].hasBackground = true;
		tileType[BREAKABLE_120].hasBackground = true;
		tileType[BREAKABLE_121].hasBackground = true;
		tileType[BREAKABLE_122].hasBackground = true;
		tileType[BREAKABLE_123].hasBackground = true;
		tileType[BREAKABLE_124].hasBackground = true;
		tileType[BREAKABLE_125].hasBackground = true;
		tileType[FAT_FIRE_BLOCK_120].hasBackground = true;
		tileType[FAT_FIRE_BLOCK_121].hasBackground = true;
		tileType[FAT_FIRE_BLOCK_122].hasBackground = true;
		tileType[ENEMY_BLOCK_120].hasBackground = true;
		tileType[ENEMY_BLOCK_121].hasBackground = true;
		tileType[ENEMY_BLOCK_122].hasBackground = true;
		tileType[ENEMY_BLOCK_123].hasBackground = true;
		tileType[COIN_120].hasBackground = true;
		tileType[COIN_121].hasBackground = true;
		tileType[COIN_122].hasBackground = true;
		tileType[COIN_123].hasBackground = true;
		tileType[COIN_124].hasBackground = true;
		tileType[COIN_125].hasBackground = true;
		tileType[COIN_120_2].hasBackground = true;
		tileType[COIN_121_2].hasBackground = true;
		tileType[COIN_123_2].hasBackground = true;
		tileType[COIN_124_2].hasBackground = true;
		tileType[COIN_125_2].hasBackground = true;
		tileType[WARIO_COIN_BOTTOM_LEFT_121].hasBackground = true;
		tileType[WARIO_COIN_BOTTOM_LEFT_122].hasBackground = true;
		tileType[WARIO_COIN_BOTTOM_LEFT_123].hasBackground = true;
		tileType[WARIO_COIN_BOTTOM_LEFT_120].hasBackground = true;
		tileType[WARIO_COIN_BOTTOM_RIGHT_121].hasBackground = true;
		tileType[WARIO_COIN_BOTTOM_RIGHT_122].hasBackground = true;
		tileType[WARIO_COIN_BOTTOM_RIGHT_123].hasBackground = true;
		tileType[WARIO_COIN_BOTTOM_RIGHT_120].hasBackground = true;
		tileType[WARIO_COIN_TOP_RIGHT_121].hasBackground = true;
		tileType[WARIO_COIN_TOP_RIGHT_122].hasBackground = true;
		tileType[WARIO_COIN_TOP_RIGHT_123].hasBackground = true;
		tileType[WARIO_COIN_TOP_RIGHT_120].hasBackground = true;
		tileType[WARIO_COIN_TOP_LEFT_121].hasBackground = true;
		tileType[WARIO_COIN_TOP_LEFT_122].hasBackground = true;
		tileType[WARIO_COIN_TOP_LEFT_123].hasBackground = true;
		tileType[WARIO_COIN_TOP_LEFT_120].hasBackground = true;

		// These nine assignments are the only places canWarp becomes true. Any new door or warp
		// constant needs its own line here to be flagged.
		tileType[WARP].canWarp = true;
		tileType[WARP_ENEMIES_DONT_REAPPEAR].canWarp = true;
		tileType[WARP_DOOR_CHANGE_TILE_SET].canWarp = true;
		tileType[WARP_DOOR].canWarp = true;
		tileType[WARP_DOOR_BOSS].canWarp = true;
		tileType[WARP_DOOR_ENEMIES_DONT_REAPPEAR].canWarp = true;
		tileType[WARP_DOOR_UNDERWATER].canWarp = true;
		tileType[TREASURE_CHEST_DOOR].canWarp = true;
		tileType[TREASURE_CHEST_DOOR_UNDERWATER].canWarp = true;
		
		// The isCoin entries are a subset of those given hasBackground above, so getBackground
		// returns byte2 for each of them.
		tileType[COIN_120].isCoin = true;
		tileType[COIN_121].isCoin = true;
		tileType[COIN_122].isCoin = true;
		tileType[COIN_123].isCoin = true;
		tileType[COIN_124].isCoin = true;
		tileType[COIN_125].isCoin = true;
		tileType[COIN_120_2].isCoin = true;
		tileType[COIN_121_2].isCoin = true;
		tileType[COIN_123_2].isCoin = true;
		tileType[COIN_124_2].isCoin = true;
		tileType[COIN_125_2].isCoin = true;

		// As with isCoin, every isWarioCoin entry was already given hasBackground above.
		tileType[WARIO_COIN_BOTTOM_LEFT_121].isWarioCoin = true;
		tileType[WARIO_COIN_BOTTOM_LEFT_122].isWarioCoin = true;
		tileType[WARIO_COIN_BOTTOM_LEFT_123].isWarioCoin = true;
		tileType[WARIO_COIN_BOTTOM_LEFT_120].isWarioCoin = true;
		tileType[WARIO_COIN_BOTTOM_RIGHT_121].isWarioCoin = true;
		tileType[WARIO_COIN_BOTTOM_RIGHT_122].isWarioCoin = true;
		tileType[WARIO_COIN_BOTTOM_RIGHT_123].isWarioCoin = true;
		tileType[WARIO_COIN_BOTTOM_RIGHT_120].isWarioCoin = true;
		tileType[WARIO_COIN_TOP_RIGHT_121].isWarioCoin = true;
		tileType[WARIO_COIN_TOP_RIGHT_122].isWarioCoin = true;
		tileType[WARIO_COIN_TOP_RIGHT_123].isWarioCoin = true;
		tileType[WARIO_COIN_TOP_RIGHT_120].isWarioCoin = true;
		tileType[WARIO_COIN_TOP_LEFT_121].isWarioCoin = true;
		tileType[WARIO_COIN_TOP_LEFT_122].isWarioCoin = true;
		tileType[WARIO_COIN_TOP_LEFT_123].isWarioCoin = true;
		tileType[WARIO_COIN_TOP_LEFT_120].isWarioCoin = true;
	}

	/**
	 * Reads four consecutive bytes from startByte, so startByte must be no greater than data.length - 4.
	 */
	private WL2TileType(byte[] data, int startByte, String name, int color) {
		this.startByte = startByte;
		this.name = name;
		this.color = color;
		// Java bytes are signed, so a stored 0xC8 is held here as -56.
		byte1 = data[startByte];
		byte2 = data[startByte + 1];
		byte3 = data[startByte + 2];
		byte4 = data[startByte + 3];
	}

	/**
	 * Returns byte2 of the given type when hasBackground is set, and -1 otherwise. type must be in
	 * 0 to UNKNOWN, or the array access throws, and initialize must have run. byte2 widens to int
	 * with sign extension: a stored 0x05 returns 5, but a stored 0x9A returns -102, not 154.
	 */
	public static int getBackground(int type) {
		if (tileType[type].hasBackground) {
			return tileType[type].byte2;
		}
		return -1;
	}

	/**
	 * Maps an offset back to its table index through tileTypeMap and falls back to UNKNOWN when
	 * nothing matches. For example, getType(0x807AB) is EMPTY = 0, getType(0) is UNKNOWN via the
	 * map, and getType(0x12345) is UNKNOWN via the fallback. Throws NullPointerException if
	 * initialize has not run.
	 */
	public static int getType(int startByte) {
		Integer type = tileTypeMap.get(startByte);
		// The null check comes before unboxing, which would throw on a missing key.
		if (type != null) {
			return type;
		}
		return UNKNOWN;
	}
}
