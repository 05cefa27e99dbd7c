/*
 * Builds, once when the class loads, a fixed list of 55 named music entries numbered 0 to 54 in
 * the order they are added. Each entry's index equals its position in the list. The options panel
 * relies on that when it turns a drop-down position into a level's music value. The private
 * constructor means no entries exist except those from the static block.
 */
import java.util.ArrayList;

public class WL2Music {

	/**
	 * Label shown in the music drop-down.
	 */
	public String name;
	/**
	 * Value the entry stands for; it matches the entry's position in the list.
	 */
	public int index;
	/**
	 * The initializer runs before the static block below because static code executes in source
	 * order; moving the block above this line would make it add to a null list.
	 */
	public static ArrayList<WL2Music> music = new ArrayList<WL2Music>();





	/**
	 * Adding in order keeps each index equal to its list position. Inserting an entry mid-list
	 * would shift later positions and change which name a stored musicIndex selects in the
	 * drop-down.
	 */
	static
	{
		music.add(new WL2Music("Woods 1",						0));
		music.add(new WL2Music("Ruins 1",						1));
		music.add(new WL2Music("Mystery 1",						2));
		music.add(new WL2Music("Woods 2",						3));
		music.add(new WL2Music("Cellar",						4));
		music.add(new WL2Music("Ruins 2",						5));
		music.add(new WL2Music("Alarm clock",					6));
		music.add(new WL2Music("Flooded castle",				7));
		music.add(new WL2Music("To/From Tea Cup",				8));
		music.add(new WL2Music("Boss foreshadow",				9));
		music.add(new WL2Music("Train (town)",					10));
		music.add(new WL2Music("Maze",							11));
		music.add(new WL2Music("Factory",						12));
		music.add(new WL2Music("Flooded Tea Cup",				13));
		music.add(new WL2Music("In Town",						14));
		music.add(new WL2Music("Ruins 3",						15));
		music.add(new WL2Music("Train (cellar)", 				16));
		music.add(new WL2Music("Mystery 2", 					17));
		music.add(new WL2Music("Ruins 4",						18));
		music.add(new WL2Music("Intro 1 (no loop)",				19));
		music.add(new WL2Music("Intro 2 (no loop)",				20));
		music.add(new WL2Music("Intro Menu",					21));
		music.add(new WL2Music("Boss",							22));
		music.add(new WL2Music("Boss (B-Ball)",					23));
		music.add(new WL2Music("Boss (Final)",					24));
		music.add(new WL2Music("Boss (Final) 2",				25));
		music.add(new WL2Music("Got treasure (no loop)",		26));
		music.add(new WL2Music("Treaure minigame",				27));
		music.add(new WL2Music("Intro cutscene",				28));
		music.add(new WL2Music("Beat stage (no loop)",			29));
		music.add(new WL2Music("Silence (no music)",			30));
		music.add(new WL2Music("End stage door",				31));
		music.add(new WL2Music("Pause menu",					32));
		music.add(new WL2Music("Wario is fat",					33));
		music.add(new WL2Music("Wario is on fire!",				34));
		music.add(new WL2Music("Wario is bouncy",				35));
		music.add(new WL2Music("Wario is sick",					36));
		music.add(new WL2Music("Wario is a zombie",				37));
		music.add(new WL2Music("Wario is flat",					38));
		music.add(new WL2Music("Wario is tiny",					39));
		music.add(new WL2Music("Stage cleared (slow)",			40));
		music.add(new WL2Music("Stage cleared",					41));
		music.add(new WL2Music("Final boss defeated (no loop)",	42));
		music.add(new WL2Music("Victory 1 (no loop)",			43));
		music.add(new WL2Music("Ending cutscene",				44));
		music.add(new WL2Music("Ending cutscene end (no loop)",	45));
		music.add(new WL2Music("Level select",					46));
		music.add(new WL2Music("Credits (no loop)",				47));
		music.add(new WL2Music("After credits",					48));
		music.add(new WL2Music("Pop up sound (no loop)",		49));
		music.add(new WL2Music("The Really Final Chapter",		50));
		music.add(new WL2Music("Intro cutscene preview",		51));
		music.add(new WL2Music("Boss (B-Ball last point)",		52));
		music.add(new WL2Music("Flagman DD",					53));
		music.add(new WL2Music("Victory 2 (no loop)",			54));
	}

	private WL2Music(String name, int index)
	{
		this.name = name;
		this.index = index;
	}





}
