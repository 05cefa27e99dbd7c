import java.awt.Graphics;
import java.util.ArrayList;

/**
 *
 * Represents a tile set that defines 128 tiles where each tile is comprised of:
 *   - a primary and a secondary sub tile set (decoration for the 4 components of a tile),
 *   - a meta tile set (tells how the sub tiles are arranged),
 *   - and a tile color set (tells the palette, flipping and priority of the sub tiles)
 *
 * Notes:
 *  - the alternate tile set pointer table starts at 0x029000, entries of "DP" are default
 */
public class WL2TileSet {
	public WL2SubTileSet primarySubTileSet;
	public WL2SubTileSet secondarySubTileSet;
	public WL2MetaTileSet metaTileSet;
	public WL2TileColorSet tileColorSet;
	
	/**
	 * Entries are kept in pointer table order. The index in this list is the entry number written
	 * back on save.
	 */
	public static ArrayList<WL2TileSet> alternateTileSet;
	
	//keeps track of all repeats found in a level
	private static ArrayList<WL2TileSet> alternateTileSetToRemove;
	
	private static final int minimumAlternateTileSetsToAllocate = 64;
	// the number of pointer entries to allocate in the alternate tile set pointer table
	private static int alternateTileSetsToAllocate = 0;
	
	// a list that will be used to look up the mapping of old alternate tile sets to the expanded alternate tile sets
	public static int[] alternateTileSetBackTrackIndex = new int[WL2Editor.LEVEL_TOTAL];
	
	/**
	 * 
	 * Read in all the alternate tile set data.
	 * 
	 * @param data
	 */
	public static void initializeAlternateTileSets(byte[] data) {
		alternateTileSet = new ArrayList<WL2TileSet>();
		alternateTileSetToRemove = new ArrayList<WL2TileSet>();
		
		int end = data.length;
		// Each entry is two bytes. "DP" entries take the shared default sets instead of reading
		// data.
		for (int n = 0x029000; n < end; n = n + 2) {
			int byte0 = WL2Util.byteToUnsignedInt(data[n]);
			int byte1 = WL2Util.byteToUnsignedInt(data[n+1]);

			if (byte0 == 0x44 && byte1 == 0x50) {
				alternateTileSet.add(new WL2TileSet());
			} else {
				alternateTileSet.add(new WL2TileSet(data, WL2Util.read2ByteAddress(data, 0x024000, n)));
				
				if (end == data.length) { // only set this once
					// the pointer table ends where the first tile set data begins
					end = WL2Util.read2ByteAddress(data, 0x024000, n) - 1;
				}
			}
		}
	}
	
	public static void deleteAlternateTileSetRepeats() {
		for (int i = 0; i < alternateTileSetToRemove.size(); i++) {
			alternateTileSet.remove(alternateTileSetToRemove.get(i));
		}
		
		// keep at least 64 alternate tile sets
		while (alternateTileSet.size() < minimumAlternateTileSetsToAllocate) {
			alternateTileSet.add(new WL2TileSet());
		}
	}
	
	public static void addAlternateTileSetToRepeatList(WL2TileSet altTS) {
		// contains and remove use Object.equals, not the equals(WL2TileSet) overload, so repeats
		// are matched by reference.
		if (!alternateTileSetToRemove.contains(altTS)) {
			alternateTileSetToRemove.add(altTS);
		}
	}
	
	/**
	 * 
	 * Reads a tile set from its 10 bytes of data.  Throws if any of the referenced sets can't be found.
	 * 
	 * @param data
	 * @param startByte
	 * 
	 * @see #initializeAlternateTileSets(byte[])
	 */
	public WL2TileSet(byte[] data, int startByte) {
		// The meta pointer is read against 0x014000 and the color pointer against 0x0EC000. The
		// sub tile sets use full 3-byte addresses.
		metaTileSet = WL2MetaTileSet.get(WL2Util.read2ByteAddress(data, 0x014000, startByte + 6));
		tileColorSet = WL2TileColorSet.get(WL2Util.read2ByteAddress(data, 0x0EC000, startByte + 8));
		
		primarySubTileSet = WL2SubTileSet.get(WL2Util.read3ByteAddress(data, startByte));
		secondarySubTileSet = WL2SubTileSet.get(WL2Util.read3ByteAddress(data, startByte + 3));
		
		// Any lookup that finds no set at its address throws, which aborts
		// initializeAlternateTileSets.
		if (metaTileSet == null || tileColorSet == null || primarySubTileSet == null || secondarySubTileSet == null) {
			throw new RuntimeException();
		}
	}
	
	public WL2TileSet() {
		// Uses the first entry of each list, so those lists must be loaded before this runs.
		// isDefault() checks for exactly these objects.
		metaTileSet = WL2MetaTileSet.metaTileSet.get(0x00);
		tileColorSet = WL2TileColorSet.tileColorSet.get(0x00);
		primarySubTileSet = WL2SubTileSet.primarySubTileSet.get(0x00);
		secondarySubTileSet = WL2SubTileSet.secondarySubTileSet.get(0x00);
	}
	
	public void drawTile(Graphics g, int x, int y, int scale, int n, WL2PaletteSet currentPaletteSet, WL2ObjectSet currentObjectSet, WL2AnimatedSubTileSet currentAnimatedSubTileSet, WL2SubTileSet currentTemporarySubTileSet) {
		// draw the four sub tiles of the tile
		getSubTile(metaTileSet.metaTile[n][0], currentObjectSet, currentAnimatedSubTileSet, currentTemporarySubTileSet).draw(g, x, y, scale, currentPaletteSet, tileColorSet.tileColor[n][0], tileColorSet.flipX[n][0], tileColorSet.flipY[n][0]);
		getSubTile(metaTileSet.metaTile[n][1], currentObjectSet, currentAnimatedSubTileSet, currentTemporarySubTileSet).draw(g, x + 8 * scale, y, scale, currentPaletteSet, tileColorSet.tileColor[n][1], tileColorSet.flipX[n][1], tileColorSet.flipY[n][1]);
		getSubTile(metaTileSet.metaTile[n][2], currentObjectSet, currentAnimatedSubTileSet, currentTemporarySubTileSet).draw(g, x, y + 8 * scale, scale, currentPaletteSet, tileColorSet.tileColor[n][2], tileColorSet.flipX[n][2], tileColorSet.flipY[n][2]);
		getSubTile(metaTileSet.metaTile[n][3], currentObjectSet, currentAnimatedSubTileSet, currentTemporarySubTileSet).draw(g, x + 8 * scale, y + 8 * scale, scale, currentPaletteSet, tileColorSet.tileColor[n][3], tileColorSet.flipX[n][3], tileColorSet.flipY[n][3]);
	}
	
	public boolean equals(WL2TileSet t) {
		// Compares by reference, so two sets are equal only when they share the same loaded
		// component sets.
		if (this.metaTileSet == t.metaTileSet &&
				this.tileColorSet == t.tileColorSet &&
				this.primarySubTileSet == t.primarySubTileSet &&
				this.secondarySubTileSet == t.secondarySubTileSet) {
			return true;
		}
		
		return false;
	}
	
	public WL2SubTile getSubTile(int st, WL2ObjectSet currentObjectSet, WL2AnimatedSubTileSet currentAnimatedSubTileSet, WL2SubTileSet currentTemporarySubTileSet) {
		// 0x00-0x03 come from the animated set, and 0x04-0x4F from the primary set by the raw
		// number. 0x50-0x7F come from the secondary set starting at 0, and 0x80-0x9F from Wario
		// set 1 by the raw number.
		if (st < 0x80) {
			if (st < 0x50) {
				if (st < 0x4) {
					return currentAnimatedSubTileSet.subTile[st];
				} else {
					return primarySubTileSet.subTile[st];
				}
			} else {
				return secondarySubTileSet.subTile[st - 0x50];
			}
		} else if (st < 0xA0) {
			return WL2SubTileSet.warioSubTileSet.get(1).subTile[st];
		} else if (currentObjectSet.index < 0x80) {
			if (st < 0xC0) {
				return currentTemporarySubTileSet.subTile[st - 0xA0];
			} else if (st < 0xE0) {
				return currentObjectSet.subTileSet1.subTile[st - 0xC0];
			} else {
				return currentObjectSet.subTileSet2.subTile[st - 0xE0];
			}
		} else {
			return currentObjectSet.subTileSet2.subTile[st - 0xA0];
		}
		 
	}

	public boolean isDefault() {
		// A set read from data that points at all four first entries also counts as default, and
		// it is saved as "DP" without its data.
		if (metaTileSet == WL2MetaTileSet.metaTileSet.get(0x00) &&
			tileColorSet == WL2TileColorSet.tileColorSet.get(0x00) &&
			primarySubTileSet == WL2SubTileSet.primarySubTileSet.get(0x00) &&
			secondarySubTileSet == WL2SubTileSet.secondarySubTileSet.get(0x00)) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * 
	 * Write the tile set data to the ROM image starting at the location tile set is located.
	 * 
	 * @param data
	 * @param startByte
	 */
	public void save(byte[] data, int startByte) {
		// bytes 0-2 - primary sub tile set address
		// bytes 3-5 - secondary sub tile set address
		// bytes 6-7 - meta tile set pointer
		// bytes 8-9 - tile color set pointer
		WL2Util.write3ByteAddress(data, primarySubTileSet.startByte, startByte);
		WL2Util.write3ByteAddress(data, secondarySubTileSet.startByte, startByte + 3);
		WL2Util.write2ByteAddress(data, 0x14000, metaTileSet.startByte, startByte + 6);
		WL2Util.write2ByteAddress(data, 0x0EC000, tileColorSet.startByte, startByte + 8);
	}
	
	public static void saveAlternateTileSetsPass1(byte[] data) {
		for (int i = 0; i < alternateTileSetBackTrackIndex.length; i++) {
			alternateTileSetBackTrackIndex[i] = -1;
		}
		
		int uniqueCount = 0;
		int pointerCount = 0;
		
		for (int i = 0; i < alternateTileSet.size(); i++) {
			if (!alternateTileSet.get(i).isDefault()) uniqueCount++;
		}
		
		int listEntries = Math.max(minimumAlternateTileSetsToAllocate, alternateTileSet.size());
		for (int l = 0; l < WL2Editor.level.length; l++) {
			if (WL2Editor.level[l].hasAlternateTileSet()) {
				// Levels with an alternate tile set take the entries after those of the list (64,
				// 65 and so on for a list of 64), in level order. Pass 2 writes each level's
				// pointer at the entry kept here.
				alternateTileSetBackTrackIndex[l] = listEntries + pointerCount;
				pointerCount++;
			}
		}
		
		alternateTileSetsToAllocate = listEntries + pointerCount;
		
		// the extra byte holds the 0xFF terminator of the pointer list
		WL2Level.levelFreeSpaceManager.getNextFreeSpace(alternateTileSetsToAllocate * 2 + 1 + uniqueCount * 10);
	}
	
	/**
	 * 
	 * Writes the alternate tile set pointer table, the data of every non default tile set and
	 * the pointers of the levels that have an alternate tile set.
	 * 
	 * @param data
	 */
	public static void saveAlternateTileSetsPass2(byte[] data) {
		
		// Must run after pass 1, which sets alternateTileSetsToAllocate. Tile set data starts
		// right after the terminator byte, 10 bytes per non-default set.
		int tileSetStart = 0x029000 + alternateTileSetsToAllocate * 2 + 1;
		// write tile set data
		for (int n = 0; n < alternateTileSet.size(); n++) {
			if (!alternateTileSet.get(n).isDefault()) {
				// point to data
				WL2Util.write2ByteAddress(data, 0x024000, tileSetStart, 0x029000 + n * 2);
				alternateTileSet.get(n).save(data, tileSetStart);
				tileSetStart += 10;
			} else {
				// default and unused entries are marked with "DP"
				data[0x029000 + (n * 2)] = 0x44;
				data[0x029000 + (n * 2) + 1] = 0x50;
			}
		}
		
		// levels with an alternate tile set get the entries after those of the list, as pass 1
		// gave them
		for (int l = 0; l < WL2Editor.level.length; l++) {
			if (alternateTileSetBackTrackIndex[l] >= 0) {
				// Each entry holds the address nine bytes past the level's start.
				WL2Util.write2ByteAddress(data, 0x024000, WL2Editor.level[l].startByte + 9, 0x029000 + alternateTileSetBackTrackIndex[l] * 2);
			}
		}
		
		//0xFF terminated pointer list
		data[0x029000 + (alternateTileSetsToAllocate * 2)] = (byte) 255;
	}
	
}
