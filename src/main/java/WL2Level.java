/*
 * Loads one level of a ROM image into editable arrays and objects, and writes it back. The
 * constructor finds the level's 20-byte header through a per-level pointer table. load then reads
 * the name, decompresses the tile map and the 4-bit object map, and rebuilds sectors, regions,
 * warp tiles and alternate tile sets from a table of 30 sector records. The editing methods work
 * on that in-memory state and refresh the editor's static panels. save reverses the process,
 * taking new addresses from two static free-space pools shared by all levels, and for every level
 * but the first it relies on the previous level's save having set this level's object address.
 */
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JOptionPane;

public class WL2Level
{
	/**
	 * chapterName and name are derived from nameByte by updateName, so call updateName after
	 * changing nameByte to keep them in step.
	 */
	public String chapterName;
	public String name;
	/**
	 * One byte per cell, row by row with LEVEL_WIDTH cells per row; after loading, the high bit
	 * that marks warp cells in the ROM is cleared, and it is set again only inside saveTiles.
	 */
	public byte[] tile;
	/**
	 * One value per cell in the same order as tile; values must fit in 4 bits because saveObjects
	 * packs two per byte.
	 */
	public byte[] object;
	public ArrayList<WL2Region> region = new ArrayList<WL2Region>();
	/**
	 * Always 30 sectors of 16x16 cells, indexed row by row with SECTOR_WIDTH per row, matching the
	 * 30 two-byte entries of the region pointer table.
	 */
	public WL2Sector[] sector;
	public byte[] nameByte;
	public WL2TileSet tileSet;
	public WL2TileTypeSet tileTypeSet;
	public WL2SubTileSet temporarySubTileSet;
	/**
	 * ROM address of the 20-byte header: +2 tile pointer (3 bytes), +5 object pointer, +7 sub-tile
	 * set pointer, +9 tile set, +19 the unknown byte.
	 */
	public int startByte;

	public int tileStartByte;
	public int objectStartByte;
	public int regionStartByte;

	/**
	 * Read from header +19 and written back unchanged.
	 */
	public byte unknown;
	public byte musicIndex;
	public int levelIndex;
	public int levelIndexTileSort;
	
	//free space managers
	public static WL2FreeSpaceManager levelFreeSpaceManager;
	/**
	 * The pools are static, so levels draw on them in turn: headers and region records come from
	 * the first, compressed tile maps from the second.
	 */
	public static WL2FreeSpaceManager tileFreeSpaceManager;
	//static initializer for free space managers
	static
	{
		//level data and region data free space
			levelFreeSpaceManager = new WL2FreeSpaceManager();
			levelFreeSpaceManager.addBlock(0x29000, 0x2baf2);
			levelFreeSpaceManager.addBlock(0x28400, 0x28fff);
			levelFreeSpaceManager.addBlock(0x2d900, 0x2e7ff);
			
		//tile data free space
			tileFreeSpaceManager = new WL2FreeSpaceManager();
			tileFreeSpaceManager.addBlock(0x1c000, 0x20000);
			tileFreeSpaceManager.addBlock(0x34000, 0x38000);
			tileFreeSpaceManager.addBlock(0x38000, 0x3c000);

			tileFreeSpaceManager.addBlock(0x74000, 0x78000);
			tileFreeSpaceManager.addBlock(0x78000, 0x7C000);
			tileFreeSpaceManager.addBlock(0x7C000, 0x80000);

			tileFreeSpaceManager.addBlock(0xA4000, 0xA8000);
			tileFreeSpaceManager.addBlock(0xa8000, 0xac000);
			tileFreeSpaceManager.addBlock(0xac000, 0xb0000);
			tileFreeSpaceManager.addBlock(0xb0000, 0xb4000);
			tileFreeSpaceManager.addBlock(0xb4000, 0xb8000);
			tileFreeSpaceManager.addBlock(0xb8000, 0xbc000);

			tileFreeSpaceManager.addBlock(0xe8000, 0xec000);

			tileFreeSpaceManager.addBlock(0x11c000, 0x120000);

			tileFreeSpaceManager.addBlock(0x134000, 0x138000);
			tileFreeSpaceManager.addBlock(0x138000, 0x13c000);
	}
	
	// level constructor
	public WL2Level(byte[] source, int levelIndex)
	{
		// levelIndex must be set first, because it indexes every per-level table read in load.
		this.levelIndex = levelIndex;
		
		startByte = WL2Util.read2ByteAddress(source, 0x24000, 0x28195+(levelIndex*2));

		load(source);
	}
	
	public void addWarpTile(int x, int y)
	{
		// A sector holds a single warp position, so a second call inside the same sector
		// overwrites the first.
		WL2Sector sector = getSector(x, y);
		sector.warpX = x;
		sector.warpY = y;
		sector.hasWarp = true;
	}

	public int getCoinCount()
	{
		int coins = 0;
		int wario = 0;
		for(int i = 0; i < tile.length; i++)
		{
			int tileType = tileTypeSet.tileType[tile[i]];
			if (WL2TileType.tileType[tileType].isCoin)
			{
				coins += 1;
			} else
			if (WL2TileType.tileType[tileType].isWarioCoin)
			{
				wario += 1;
			}
		}
		// Wario-coin cells count only in whole groups of four, each group worth 10; e.g. 3 coins
		// and 9 Wario-coin cells give 3 + (9/4)*10 = 23.
		return coins + (wario/4)*10;
	}

	public WL2Sector getSector(int x, int y)
	{
		// Cells map to 16x16 sectors; e.g. x=40, y=20 is sector row 1, column 2, so index
		// SECTOR_WIDTH+2. Indexes outside the array give null.
		int sectorNumber = (y / 16) * WL2Editor.SECTOR_WIDTH + (x / 16);
		if (sectorNumber >= 0 && sectorNumber < sector.length)
		{
			return sector[sectorNumber];
		}
		return null;
	}

	public WL2Region getRegion(int x, int y)
	{
		for(int i = 0; i < region.size(); i++)
		{
			// Region bounds are in sector units, so they are scaled by 16; left and bottom are
			// inclusive, right and top exclusive, and the first match in list order wins.
			if (x >= region.get(i).left*16 && x < region.get(i).right*16 &&
					y >= region.get(i).bottom*16 && y < region.get(i).top*16)
			{
				return region.get(i);
			}
		}
		return null;
	}

	public void deleteRegion(WL2Region regionToDelete)
	{
		if (region.size() == 1)
		{
			JOptionPane.showMessageDialog(WL2Editor.me, "There must be at least one region");
			return;
		}
		// Unlink every sector that pointed at the deleted region; such sectors are saved as empty
		// 0x2d00 records.
		for(int i = 0; i < sector.length; i++)
		{
			if (sector[i].destinationRegion == regionToDelete)
			{
				sector[i].destinationRegion = null;
				sector[i].destinationSector = null;
			}
		}

		int replacementIndex = region.indexOf(regionToDelete);
		region.remove(regionToDelete);
		// The current region moves to the one that took the deleted one's place, or to the new
		// last one; e.g. deleting index 2 of 3 leaves 2 regions, so index 1.
		if (replacementIndex > region.size()-1) { replacementIndex = region.size()-1; }
		if (WL2Editor.currentRegion == regionToDelete)
		{
			WL2Editor.currentRegion = region.get(replacementIndex);
		}
		WL2Editor.topPanel.Update();
		WL2Editor.bottomPanel.updateLevelImage(WL2Editor.currentLevel);
		WL2Editor.bottomPanel.repaint();
	}
	
	public boolean hasAlternateTileSet()
	{
		for(int i = 0; i < region.size(); i++)
		{
			if (region.get(i).hasAlternateTileSet) { return true; }
		}
		return false;
	}
	
	//loads level from the ROM data
	private void load(byte[] source)
	{
		nameByte = new byte[0x56];
		// This local startByte shadows the header field and holds only the name's address; the
		// header reads below use this.startByte.
		int startByte = WL2Util.read2ByteAddress(source, 0x84000, 0x89DCA+(levelIndex*2));
		for(int i = 0; i < 0x56; i++)
		{
			nameByte[i] = source[startByte+i];
		}
		
		updateName();

		// The tile and object maps must be filled before loadRegionsAndWarps, which edits both.
		tile = new byte[WL2Editor.LEVEL_WIDTH*WL2Editor.LEVEL_HEIGHT];
		tileStartByte = WL2Util.read3ByteAddress(source, this.startByte+2);
		loadTiles(source);

		object = new byte[WL2Editor.LEVEL_WIDTH*WL2Editor.LEVEL_HEIGHT];
		objectStartByte = WL2Util.read2ByteAddress(source, 0x38000, this.startByte+5);
		loadObjects(source);
		
		temporarySubTileSet = WL2SubTileSet.get(WL2Util.read2ByteAddress(source, 0x2C000, this.startByte+7));

		tileSet = new WL2TileSet(source, this.startByte+ 9);
		tileTypeSet = WL2TileTypeSet.getSetFromLevelIndex(levelIndex);
		unknown = source[this.startByte+19];
		
		// Music is read from a separate per-level table with a 2-byte stride, not from the header.
		musicIndex = source[0xB1E6+(levelIndex*2)];
		
		regionStartByte = WL2Util.read2ByteAddress(source, 0x24000, 0x2C98+(levelIndex*2));

		// Runs last because it compares against tileSet and tileTypeSet, which are loaded above.
		loadRegionsAndWarps(source);
	}
	
	//load objects
	private void loadObjects(byte[] source)
	{
		// Each compressed byte holds two cells, so half as many bytes as cells are decompressed.
		byte[] compressedObjectData = new byte[object.length/2];
		WL2Util.decompressData(objectStartByte, compressedObjectData.length, source, compressedObjectData);
		int objectIndex = 0;
		for(int i = 0; i < compressedObjectData.length; i++)
		{
			// High nibble first; e.g. 0x3A becomes 3 then 10.
			object[objectIndex++] = (byte)((compressedObjectData[i]&0xf0)>>4);
			object[objectIndex++] = (byte)(compressedObjectData[i]&0x0f);
		}
	}
	
	private void loadRegionsAndWarps(byte[] source)
	{
		//load in file regions
		WL2FileRegion[] fileRegion;
		// 30 pointers of 2 bytes make the 0x3c-byte table that saveRegionsAndWarps allocates.
		fileRegion = new WL2FileRegion[30]; //2 bytes per region pointer
		for(int i = 0; i < fileRegion.length; i++)
		{
			fileRegion[i] = null;
			int pointerLow = WL2Util.byteToUnsignedInt(source[regionStartByte+(i*2)]);
			int pointerHigh = WL2Util.byteToUnsignedInt(source[regionStartByte+(i*2)+1]);
			//a pointer of 0x2d00 means the sector has no region
			if (pointerLow != 0 || pointerHigh != 0x2d)
			{
				// Low byte first; the record address is 0x24000 + high*0x100 + low.
				fileRegion[i] = new WL2FileRegion(source, 0x24000+(pointerHigh*0x100)+pointerLow);
			}
		}
		
		//create new sectors from file regions
		sector = new WL2Sector[30];
		for(int i = 0; i < fileRegion.length; i++)
		{
			// Every sector gets an object, even when its record is null, so sector[] has no null
			// entries.
			sector[i] = new WL2Sector(i, fileRegion[i]);
		}
		
		for(int i = 0; i < fileRegion.length; i++)
		{
			if (fileRegion[i] != null)
			{
				WL2Region theRegion = null;
				boolean regionExists = false;
				for(int j = 0; j < region.size(); j++)
				{
					// Records with identical bounds share one WL2Region instead of creating
					// duplicates.
					if (fileRegion[i].left == region.get(j).left &&
							fileRegion[i].right == region.get(j).right &&
							fileRegion[i].bottom == region.get(j).bottom &&
							fileRegion[i].top == region.get(j).top)
					{
						regionExists = true;
						theRegion = region.get(j);
						
						//take the settings of the sector with the higher object set, ignoring object set 0x81
						if (fileRegion[i].objectSet > theRegion.objectSet || theRegion.objectSet == 0x81)
						if (fileRegion[i].objectSet != 0x81)
						{
							theRegion.setFileRegion(fileRegion[i]);
						}
						
						break;
					}
				}
				if (!regionExists)
				{
					theRegion = new WL2Region(fileRegion[i]);
					region.add(theRegion);
				}
				
				// The record's sector coordinates are scaled to cells so getSector can resolve
				// them.
				sector[i].destinationSector = getSector(fileRegion[i].sectorX*16, fileRegion[i].sectorY*16);
				sector[i].destinationRegion = theRegion;
			}
		}
		
		//alternate tile set index per region (-1 = not assigned, -2 = points to the level tile set)
		HashMap<WL2Region, Integer> regionToAlternateTileSetIndex = new HashMap<WL2Region, Integer>();

		//assign region(s) as the destination for each sector that has it
		for(int i = 0; i < sector.length; i++)
		{
			if (sector[i].destinationRegion != null)
			{
				// Runs only after every region has been created by the loop above.
				sector[i].setDestinationRegion(sector[i].destinationRegion);
			}
		}

		// place warp tiles as needed for overworld transitions and remove unnecessary object data
		int tileIndex = 0;
		for(int y = 0; y < WL2Editor.LEVEL_HEIGHT; y++)
		{
			for(int x = 0; x < WL2Editor.LEVEL_WIDTH; x++)
			{
				// A negative byte has its high bit set, which marks a warp cell; adding 128 strips
				// it, e.g. -123 becomes 5.
				if (tile[tileIndex] < 0)
				{
					tile[tileIndex] += 128;

					// The first marked cell in a sector becomes its warp; later marked cells in
					// that sector keep only the stripped tile, and any object value from 1 to 7 on
					// them is cleared.
					if (!getSector(x, y).hasWarp)
					{
						addWarpTile(x, y);
					} else
					{
						if (object[tileIndex] > 0 && object[tileIndex] < 0x08)
						{
							object[tileIndex] = 0;
						}
					}
				}
				tileIndex++;
			}
		}

		// mark each region as not yet assigned an alternate tile set
		for(int i = 0; i < region.size(); i++)
		{
			// Regions that no tile-set-changing door reaches stay at -1.
			regionToAlternateTileSetIndex.put(region.get(i), -1);
		}
		
		// determine the alternate tile set for each region of this level
		for(int i = 0; i < tile.length; i++)
		{
			if (tileTypeSet.tileType[tile[i]] == WL2TileType.WARP_DOOR_CHANGE_TILE_SET)
			{
				int x = i % WL2Editor.LEVEL_WIDTH;
				int y = i / WL2Editor.LEVEL_WIDTH;
				WL2Sector theSector = getSector(x, y);
				if (theSector != null)
				{
					// Identity search for the sector's index, which selects its file record.
					int sectorIndex = 0;
					for(int j = 0; j < sector.length; j++)
					{
						if (sector[j] == theSector) { sectorIndex = j; break; }
					}
					
					WL2FileRegion theRegion = fileRegion[sectorIndex];
					// Indexes past the end of the global alternate list are ignored.
					if (theRegion != null && theRegion.alternateTileSetIndex < WL2TileSet.alternateTileSet.size())
					{
						WL2TileSet theTileSet = WL2TileSet.alternateTileSet.get(theRegion.alternateTileSetIndex);
						if (theTileSet != null)
						{
							// A set that differs from the level's own marks the region and records
							// its index; an equal set records -2 and is added to the repeat list.
							if (!theTileSet.equals(tileSet)) //if tile set isn't this level's default tile set
							{
								theRegion.hasAlternateTileSet = true;
								theRegion.alternateTileSetIndex = WL2TileSet.alternateTileSet.indexOf(theTileSet);
								theSector.destinationRegion.hasAlternateTileSet = true;
								theSector.destinationRegion.alternateTileSet = theTileSet;

								regionToAlternateTileSetIndex.put(theSector.destinationRegion, theRegion.alternateTileSetIndex);
							} else
							{
								theRegion.alternateTileSetPointsToLevelTileSet = true;
								WL2TileSet.addAlternateTileSetToRepeatList(theTileSet);

								regionToAlternateTileSetIndex.put(theSector.destinationRegion, -2);
							}
						}
					}
				}
			}
		}

		// update alternate tile set associations for linked regions
		for(int i = 0; i < region.size(); i++)
		{
			WL2Region theRegion = region.get(i);
			if (theRegion.hasAlternateTileSet)
			{
				updateAlternateTileSet(theRegion, regionToAlternateTileSetIndex);
			}
		}
	}
	
	//load tiles from the ROM data
	private void loadTiles(byte[] source)
	{
		WL2Util.decompressData(tileStartByte, tile.length, source, tile);
	}
	
	//save level data
	public void save(byte[] dest)
	{
		// A fresh 0x14-byte header is taken on every save, and the level's table entry is pointed
		// at it.
		startByte = levelFreeSpaceManager.getNextFreeSpace(0x14);
		WL2Util.write2ByteAddress(dest, 0x24000, startByte, 0x28195+(levelIndex*2));
		// Tiles go first because saveTiles sets the new tileStartByte that the header stores at
		// +2.
		saveTiles(dest);
		
		//save Chapter and level name
		int newNameStartByte = WL2Util.read2ByteAddress(dest, 0x84000, 0x89DCA+(levelIndex*2));
		for(int i = 0; i < 0x56; i++)
		{
			dest[newNameStartByte+i] = nameByte[i];
		}
		
		// Header bytes 0 and 1 are always these two constants.
		dest[startByte]   = 0x30;
		dest[startByte+1] = (byte)0xA0;
		
		WL2Util.write3ByteAddress(dest, tileStartByte, startByte+2);
		WL2Util.write2ByteAddress(dest, 0x2C000, temporarySubTileSet.startByte, startByte+7);
		tileSet.save(dest, startByte+9);
		// The tile type set pointer goes to its own per-level table, not into the header.
		WL2Util.write2ByteAddress(dest, 0x7C000, tileTypeSet.startByte, 0x81700+(levelIndex*2));
		dest[startByte+19] = unknown;
		
		saveObjects(dest);
		saveRegionsAndWarps(dest);
		
		dest[0xB1E6+(levelIndex*2)] = musicIndex;
	}
	
	private void saveObjects(byte[] dest)
	{
		ArrayList<Byte> compressedObjectData = new ArrayList<Byte>();
		byte objectPair;
		//turn the objects into compressed data
		int objectIndex = 0;
		for(int i = 0; i < (object.length/2); i++)
		{
			// Packs two cells per byte, high nibble first; e.g. 3 and 10 give 0x3A.
			objectPair = (byte) (   (object[objectIndex++]<<4)   |   object[objectIndex++]   );
			compressedObjectData.add(objectPair);
		}
		compressedObjectData = WL2Util.compressData(compressedObjectData);
		
		WL2Util.writeBytes(dest, this.objectStartByte, compressedObjectData);
		dest[this.objectStartByte+compressedObjectData.size()] = 0;
		// The next level's object data starts just after this level's terminating zero, so levels
		// must be saved in ascending index order; the last level has no successor.
		if (levelIndex < WL2Editor.LEVEL_TOTAL - 1) { WL2Editor.level[levelIndex+1].objectStartByte = (this.objectStartByte + compressedObjectData.size()) + 1; }
		WL2Util.write2ByteAddress(dest, 0x38000, this.objectStartByte, startByte+5);
	}

	//save regions and warps
	private void saveRegionsAndWarps(byte[] dest)
	{
		// New 0x3c-byte pointer table, 2 bytes for each of the 30 sectors.
		regionStartByte = levelFreeSpaceManager.getNextFreeSpace(0x3c);
		WL2Util.write2ByteAddress(dest, 0x24000, regionStartByte, 0x2C98+(levelIndex*2));
		
		int[] filePointer = new int[sector.length];
		for(int i = 0; i < sector.length; i++)
		{
			if (sector[i].destinationRegion != null)
			{
				boolean warpsWereSame = false;
				// A sector whose warps match an earlier sector reuses that sector's record, so
				// only the first of them gets a record.
				for(int j = 0; j < i; j++)
				{
					if (sector[i].warpsTheSame(sector[j]))
					{
						WL2Util.write2ByteAddress(dest, 0x24000, filePointer[j], regionStartByte+(i*2));
						warpsWereSame = true;
						break;
					}
				}
				if (!warpsWereSame)
				{
					boolean needsAlternateTileSet = false;
					byte alternateTileSetIndex = 0;
					// The starting region is the one that contains the sector's top-left cell.
					WL2Region startingRegion = getRegion((i%WL2Editor.SECTOR_WIDTH)*16, (i/WL2Editor.SECTOR_WIDTH)*16);
					if (startingRegion != null)
					{
						// The tile-set byte is written only when start and destination differ: a
						// start with an alternate set and a destination without one gets the
						// per-level back-track index, the reverse case gets the destination's
						// index, and no starting region lets the destination decide.
						if (startingRegion.hasAlternateTileSet && !sector[i].destinationRegion.hasAlternateTileSet)
						{
							alternateTileSetIndex = (byte)WL2TileSet.alternateTileSetBackTrackIndex[levelIndex];
							needsAlternateTileSet = true;
						} else
						if (!startingRegion.hasAlternateTileSet && sector[i].destinationRegion.hasAlternateTileSet)
						{
							alternateTileSetIndex = (byte)WL2TileSet.alternateTileSet.indexOf(sector[i].destinationRegion.alternateTileSet);
							needsAlternateTileSet = true;
						}
					} else
					{
						if (sector[i].destinationRegion.hasAlternateTileSet)
						{
							alternateTileSetIndex = (byte)WL2TileSet.alternateTileSet.indexOf(sector[i].destinationRegion.alternateTileSet);
							needsAlternateTileSet = true;
						}
					}
					
					// Records are 8 bytes, or 9 when they carry the tile-set byte.
					int length = 8;
					if (needsAlternateTileSet) { length++; }
					int startByte = levelFreeSpaceManager.getNextFreeSpace(length);
					
					WL2Util.write2ByteAddress(dest, 0x24000, startByte, regionStartByte+(i*2));
					filePointer[i] = startByte;
					
					// Identity search; the index stays 0 if no sector matches.
					int sectorNumber = 0;
					for(int j = 0; j < sector.length; j++)
					{
						if (sector[i].destinationSector == sector[j])
						{
							sectorNumber = j;
							break;
						}
					}

					// Destination row goes in the high nibble and column in the low nibble; e.g.
					// sector SECTOR_WIDTH+2 gives 0x12.
					dest[startByte  ] = (byte) ( ((sectorNumber/WL2Editor.SECTOR_WIDTH)<<4) + (sectorNumber%WL2Editor.SECTOR_WIDTH) );
					dest[startByte+1] = (byte) ( (sector[i].destinationRegion.bottom<<4) + (sector[i].destinationRegion.top) );
					dest[startByte+2] = (byte) ( (sector[i].destinationRegion.left<<4) + (sector[i].destinationRegion.right) );
					
					//save scroll type
					if (sector[i].changeScrollType)
					{
						dest[startByte+3] = (byte) sector[i].scrollType;
					} else
					{
						dest[startByte+3] = (byte) sector[i].destinationRegion.scrollType;
					}

					//save object set
					if (sector[i].changeObjectSet)
					{
						dest[startByte+4] = (byte) sector[i].objectSet;
					} else
					{
						dest[startByte+4] = (byte) sector[i].destinationRegion.objectSet;
					}

					//save palette
					if (sector[i].changePalette)
					{
						dest[startByte+5] = (byte) sector[i].palette;
					} else
					{
						dest[startByte+5] = (byte) sector[i].destinationRegion.palette;
					}

					//save animation speed
					if (sector[i].changeAnimationSpeed)
					{
						// Speed is stored as 128 minus the value; e.g. 3 is written as 125.
						dest[startByte+6] = (byte)(128 - sector[i].animationSpeed);
					} else
					{
						dest[startByte+6] = (byte)(128 - sector[i].destinationRegion.animationSpeed);
					}

					//save animated sub-tile set
					if (sector[i].changeAnimatedSubTileSet)
					{
						dest[startByte+7] = (byte) sector[i].animatedSubTileSet;
					} else
					{
						dest[startByte+7] = (byte) sector[i].destinationRegion.animatedSubTileSet;
					}
					
					if (needsAlternateTileSet)
					{
						dest[startByte+8] = alternateTileSetIndex;
					}
				}
			} else
			{
				// Empty sectors get the 0x2d00 sentinel that loadRegionsAndWarps checks for.
				dest[regionStartByte+(i*2)] = 0;
				dest[regionStartByte+(i*2)+1] = 0x2D;
				filePointer[i] = 0;
			}
		}
	}
	
	//save tiles to the ROM data
	private void saveTiles(byte[] dest)
	{
		// A copy is made so that setting the warp bits does not alter the editable tile array.
		ArrayList<Byte> tileList = new ArrayList<Byte>();
		for(int i = 0; i < tile.length; i++)
		{
			tileList.add(tile[i]);
		}
		for(int i = 0; i < sector.length; i++)
		{
			if (sector[i].hasWarp)
			{
				int k = sector[i].warpY*WL2Editor.LEVEL_WIDTH + sector[i].warpX;
				// Sets the warp bit again; e.g. tile 5 becomes -123.
				tileList.set(k, (byte)(tileList.get(k)-128));
			}
		}
		
		tileList = WL2Util.compressData(tileList);
		// Reserves one byte beyond the compressed data.
		tileStartByte = tileFreeSpaceManager.getNextFreeSpace(tileList.size()+1);

		WL2Util.writeBytes(dest, this.tileStartByte, tileList);
	}
	
	private void updateAlternateTileSet(WL2Region theRegion, HashMap<WL2Region, Integer> regionToAlternateTileSetIndex)
	{
		// Walks the sectors inside the region, whose bounds are in sector units. Each linked
		// region still at -1 copies this region's index and tile set and is then walked in turn. A
		// region leaves -1 only once, so the recursion ends.
		for(int x = theRegion.left; x < theRegion.right; x++)
		{
			for(int y = theRegion.bottom; y < theRegion.top; y++)
			{
				WL2Sector nextSector = getSector(x*16, y*16);
				if (nextSector.destinationRegion != null)
				{
					WL2Region nextRegion = nextSector.destinationRegion;
					if (regionToAlternateTileSetIndex.get(nextRegion).byteValue() == -1)
					{
						regionToAlternateTileSetIndex.put(nextRegion, regionToAlternateTileSetIndex.get(theRegion));
						nextRegion.hasAlternateTileSet = true;
						nextRegion.alternateTileSet = WL2TileSet.alternateTileSet.get(regionToAlternateTileSetIndex.get(theRegion));
						updateAlternateTileSet(nextRegion, regionToAlternateTileSetIndex);
					}
				}
			}
		}
	}
	
	public void updateName()
	{
		String nameString = "";
		char toChar;
		for(int i = 0; i < 0x56; i++)
		{
			int theByte = WL2Util.byteToUnsignedInt(nameByte[i]);
			
			// 42 is '*', which any unmapped byte keeps.
			toChar = 42;
			
			if (theByte == 32)  toChar = 32;  //SP
			if (theByte == 33)  toChar = 33;  //!
			if (theByte == 40)  toChar = 40;  //(
			if (theByte == 41)  toChar = 41;  //)
			if (theByte == 45)  toChar = 45;  //-
			if (theByte >= 48 && theByte <= 57)  toChar = (char)(48+theByte-48); //0-9
			if (theByte >= 58 && theByte <= 67)
			{
				// Bytes 58 to 67 map in pairs to '#' and a digit; e.g. 60 gives "#2". Two bytes
				// are consumed and two characters are added, so string positions stay aligned with
				// byte positions.
				toChar = (char)(49 + (theByte-58)/2);   //# followed by 1-5
				nameString += '#';
				i++; // increment past next-byte because of how # mapping works
			}
			
			if (theByte >= 68 && theByte <= 90) toChar = (char)(68+theByte-68); //D-Z
			if (theByte == 91 || theByte == 92) toChar = 39;    //'

			// Bytes 93 to 95 map to A to C, which bytes 68 to 90 don't cover.
			if (theByte >= 93 && theByte <= 95) toChar = (char)(65+theByte-93); //A-C

			if (theByte >= 192 && theByte <= 217) toChar = (char)(65+theByte-192); //A-Z
			
			if (theByte >= 224 && theByte <= 249) //a-z
			{
				toChar = (char)(97+theByte-224);
			}
			if (theByte == 250) toChar = '?';
			
			//all other characters are '*'
			nameString += ""+toChar;
		}
		
		// The chapter is three 10-character lines at positions 14 to 44, and the name is three
		// more at 56 to 86, each trimmed and joined with spaces.
		chapterName = nameString.substring(14, 24).trim() + " ";
		chapterName+= nameString.substring(24, 34).trim() + " ";
		chapterName+= nameString.substring(34, 44).trim();
		
		name = nameString.substring(56, 66).trim() + " ";
		name+= nameString.substring(66, 76).trim() + " ";
		name+= nameString.substring(76, 86).trim();
	}
	
}
