/*
 * Reads groups of 8x8, 2-bit-per-pixel tiles from a ROM image, keeps them in static lists and
 * writes them back on save. initialize must run first: loadChunk walks fixed regions set by set
 * and decodes each one through loadSet, while createSubTileSet and AddTraceToSet pick up single
 * sets reached through stored 2-byte pointers, reusing any set that already starts at that offset.
 * Each set holds a list of WL2SubTileTrace entries for the pointer locations that name it. On
 * save, sets are re-encoded by GetSaveByteData, compressed sets are repacked in their chunk or
 * moved into free space, and each trace then rewrites its pointer to the set's new startByte.
 */
import java.awt.Graphics;
import java.util.ArrayList;

import javax.swing.JOptionPane;

public class WL2SubTileSet {
	/**
	 * startByte is the ROM offset of the set's data and the key that get searches by; endByte is
	 * where decompression stopped on load and, after a chunk or cutscene save, lies three bytes
	 * past the data to include the 0x02 marker.
	 */
	public int startByte,endByte;
	/**
	 * Both flags pick the codec in loadSet and GetSaveByteData; alternateLoad only matters when
	 * compressed is true.
	 */
	public boolean alternateLoad;
	public boolean compressed;
	/**
	 * Each element holds 64 pixel values from 0 to 3 in row-major order; the array length is the
	 * tile count used for sorting, drawing and largest-first placement.
	 */
	public WL2SubTile[] subTile;
	
	/**
	 * A fixed ROM region whose compressed sets sit back to back; list order is load order and
	 * becomes write order, so sets can grow or shrink while staying inside the region.
	 */
	private static class WL2SubTileChunk {
		public ArrayList<WL2SubTileSet> subTileSet;
		public int startByte;
		public int endByte;
		public WL2SubTileChunk(int s, int e) {
			startByte = s;
			endByte = e;
			subTileSet = new ArrayList<WL2SubTileSet>();
		}
		public void save(byte[] byteData) {
			if (subTileSet.size()==0)return;
			// Zeroing the whole region first leaves the two bytes skipped after each 0x02 marker,
			// and any tail freed by shorter data, as zero.
			for (int k=startByte;k<endByte;k++)byteData[k]=0x00;
			int pos=startByte;
			for (int j=0;j<subTileSet.size();j++) {
				// startByte must be updated before saveSet, because saveSet writes every trace
				// with the current startByte. Example: a chunk at 0xC000 whose first set encodes
				// to 0x100 bytes puts the marker at 0xC100 and ends that set at 0xC103, where the
				// next set begins.
				subTileSet.get(j).startByte=pos;
				pos+=subTileSet.get(j).saveSet(byteData);
				byteData[pos++]=0x02;
				pos+=2;
				subTileSet.get(j).endByte=pos;
			}
		}
	}
	
	/*writes a two byte address pointing to a sub tile set (used for object data, etc.)*/
	public static class WL2SubTileTrace {
		private WL2SubTileSet subTileSet;
		private int baseAddress;
		//File position containing the source address
		private int sourceAddress;
		public WL2SubTileTrace(WL2SubTileSet subTileSet, int baseAddress, int sourceAddress) {
			this.subTileSet=subTileSet;
			this.baseAddress=baseAddress;
			this.sourceAddress=sourceAddress;
		}
		/**
		 * Must run only after the set's startByte holds its final location; saveSet calls it for
		 * each trace right after writing the data.
		 */
		public void save(byte[] byteData) {
			WL2Util.write2ByteAddress(byteData, baseAddress, subTileSet.startByte, sourceAddress);
		}
	}
	
	/**
	 * Marks a set that stays in place: fixedEndByteAddress is the first byte it may not use,
	 * checked by CheckCompressedSizeLimit and cleared by saveSet.
	 */
	public boolean fixedEndByte=false;
	public int fixedEndByteAddress;
	/**
	 * Refers to the fixed-size set loaded from 0x9771 in initialize; null until then.
	 */
	public static WL2SubTileSet titleNameSubtiles=null;
	
	//Every object that references this set.
	private ArrayList<WL2SubTileTrace> trace = new ArrayList<WL2SubTileTrace>();
	//all tile sets
	public static ArrayList<WL2SubTileSet> subTileSet;
	/**
	 * Filled by initialize; these lists share set objects with subTileSet and chunk, so a change
	 * made through one list is seen through all.
	 */
	public static ArrayList<WL2SubTileSet> primarySubTileSet;
	public static ArrayList<WL2SubTileSet> secondarySubTileSet;
	public static ArrayList<WL2SubTileSet> objectSubTileSet1;
	public static ArrayList<WL2SubTileSet> objectSubTileSet2;
	public static ArrayList<WL2SubTileSet> bossSubTileSet;
	public static ArrayList<WL2SubTileSet> warioSubTileSet;
	public static ArrayList<WL2SubTileSet> cutsceneSubTileSet;
	public static ArrayList<WL2SubTileSet> treasureSubTileSet;
	public static ArrayList<WL2SubTileSet> miscSubTileSet;
	public static ArrayList<WL2SubTileSet> fixedSizeSubTileSet;
	
	/*all sub tile chunks, these store all the compressed sub tiles in their r/w order.  This is important if changes to 
	the data occur (like compression), that may change their position within the rom data*/
	public static ArrayList<WL2SubTileChunk> chunk;
	
	/**
	 * Must run before get, createSubTileSet or save, since it creates the static lists they use;
	 * calling it again replaces them.
	 */
	public static void initialize(byte[] byteData) {
		subTileSet = new ArrayList<WL2SubTileSet>();
		chunk = new ArrayList<WL2SubTileChunk>();
		WL2SubTileChunk c;
		int pos;
		loadChunk(byteData,0xC000,0x4000,true);//title screens
		loadChunk(byteData,0x30000,0x4000,true);//wario/level preview images on heart transfer screen
		loadChunk(byteData,0xEC000,0x4000,true);//cutscene image sets 3/3
		loadChunk(byteData,0x10C000,0x4000,true);//cutscene image sets 5/5
		loadChunk(byteData,0x130000,0x4000,true);//treasure, 7*256 byte image sets for medal screen, and title name graphics
		loadChunk(byteData,0x1EC000,0x4000,true);//Map graphic data 3/3
		//sort the loaded sets by size: 80 tiles are primary, 48 tiles secondary, 32 tiles (below 0x100000) misc
		primarySubTileSet = new ArrayList<WL2SubTileSet>();
		secondarySubTileSet = new ArrayList<WL2SubTileSet>();
		miscSubTileSet = new ArrayList<WL2SubTileSet>();
		// Only the six chunks loaded so far are sorted; sets with other tile counts, or 32-tile
		// sets ending at or past 0x100000, go into none of the three lists.
		for (int k=0;k<chunk.size();k++) {
			for (int j=0;j<chunk.get(k).subTileSet.size();j++) {
				if (chunk.get(k).subTileSet.get(j).subTile.length==80) {
					primarySubTileSet.add(chunk.get(k).subTileSet.get(j));
				} else if (chunk.get(k).subTileSet.get(j).subTile.length==48) {
					secondarySubTileSet.add(chunk.get(k).subTileSet.get(j));
				} else if (chunk.get(k).subTileSet.get(j).subTile.length==32&&chunk.get(k).subTileSet.get(j).endByte<0x100000) {
					miscSubTileSet.add(chunk.get(k).subTileSet.get(j));
				}
			}
		}
		//Level Objects which are dependent on levels, so traced by room data.
		objectSubTileSet1 = new ArrayList<WL2SubTileSet>();
		// The returned chunk is also kept in chunk, so these sets are repacked with it on save.
		c=loadChunk(byteData,0x40000,0x4000,true);
		for (int k=0;k<c.subTileSet.size();k++) {
			objectSubTileSet1.add(c.subTileSet.get(k));
		}
		c=loadChunk(byteData,0xF4000,0x4000,true);
		objectSubTileSet2 = new ArrayList<WL2SubTileSet>();
		for (int k=0;k<c.subTileSet.size();k++) {
			objectSubTileSet2.add(c.subTileSet.get(k));
		}
		//Boss level graphics
		pos=chunk.size();
		loadChunk(byteData,0xE0000,0x4000,true);
		bossSubTileSet = new ArrayList<WL2SubTileSet>();
		for (int k=pos;k<chunk.size();k++) {
			for (int j=0;j<chunk.get(k).subTileSet.size();j++) {
				bossSubTileSet.add(chunk.get(k).subTileSet.get(j));
			}
		}
		loadChunk(byteData,0x8C000,0x4000,true);//wario graphics
		{
			warioSubTileSet = new ArrayList<WL2SubTileSet>();
			// Each pointer read here must name the startByte of a set already loaded by the chunk
			// above, because AddTraceToSet only finds sets through get.
			warioSubTileSet.add(AddTraceToSet(byteData,0x88000,0x2011));
			warioSubTileSet.add(AddTraceToSet(byteData,0x88000,0x201A));
			warioSubTileSet.add(AddTraceToSet(byteData,0x88000,0x2081));
			warioSubTileSet.add(AddTraceToSet(byteData,0x88000,0x2086));
			warioSubTileSet.add(AddTraceToSet(byteData,0x88000,0x208B));
			warioSubTileSet.add(AddTraceToSet(byteData,0x88000,0x2090));
			warioSubTileSet.add(AddTraceToSet(byteData,0x88000,0x2095));
			warioSubTileSet.add(AddTraceToSet(byteData,0x88000,0x209A));
			warioSubTileSet.add(AddTraceToSet(byteData,0x88000,0x209F));
			warioSubTileSet.add(AddTraceToSet(byteData,0x88000,0x20A4));
			warioSubTileSet.add(AddTraceToSet(byteData,0x88000,0x20A9));
			warioSubTileSet.add(AddTraceToSet(byteData,0x88000,0x20AE));
			warioSubTileSet.add(AddTraceToSet(byteData,0x88000,0x20B3));
			warioSubTileSet.add(AddTraceToSet(byteData,0x88000,0x20B8));
			warioSubTileSet.add(AddTraceToSet(byteData,0x88000,0x20BD));
			warioSubTileSet.add(AddTraceToSet(byteData,0x88000,0x20C2));
			warioSubTileSet.add(AddTraceToSet(byteData,0x88000,0x20D3));
			//Weird Sub tile tiles
			AddTraceToSet(byteData,0x2C000,0x442ED);
			AddTraceToSet(byteData,0x2C000,0x442F5);
			AddTraceToSet(byteData,0x2C000,0x442FA);
			AddTraceToSet(byteData,0x2C000,0x442FF);
			AddTraceToSet(byteData,0x2C000,0x44304);
			AddTraceToSet(byteData,0x2C000,0x44309);
			AddTraceToSet(byteData,0x2C000,0x44311);
			AddTraceToSet(byteData,0x2C000,0x44316);
			AddTraceToSet(byteData,0x2C000,0x4431B);
			AddTraceToSet(byteData,0x2C000,0x44320);
			AddTraceToSet(byteData,0x2C000,0x44325);
			AddTraceToSet(byteData,0x2C000,0x4432A);
			AddTraceToSet(byteData,0x8000,0x4432F);
			AddTraceToSet(byteData,0x8000,0x44337);
			AddTraceToSet(byteData,0x8000,0x4433C);
			AddTraceToSet(byteData,0x8000,0x44341);
			AddTraceToSet(byteData,0x8000,0x44349);
			AddTraceToSet(byteData,0x8000,0x4434E);
			AddTraceToSet(byteData,0x8000,0x44353);
			AddTraceToSet(byteData,0x8000,0x44358);
			AddTraceToSet(byteData,0x3C000,0x443A9);
			AddTraceToSet(byteData,0x3C000,0x443AF);
			AddTraceToSet(byteData,0xF0000,0x443D7);
			AddTraceToSet(byteData,0xF0000,0x443DD);
			AddTraceToSet(byteData,0xF0000,0x443E3);
			//Object data that uses cutscene graphics
			{
				// objAddr and useAltCoding are read by the same index, so both must keep the same
				// length; a pointer to an address already loaded reuses that set and only adds
				// another trace.
				int[] objAddr=new int[] {0x4436E,0x44373,0x44378,0x4437D,0x44385,0x4438B,0x44390,0x44395,0x4439D,0x443B5,0x443BA,0x443BF,0x443C9,0x443C4,0x443D1,0x442DF,0x442E8,0x1467C3};
				boolean[] useAltCoding=new boolean[] {false,false,false,false,true,false,false,false,true,false,false,false,false,false,true,false,false,false};
				cutsceneSubTileSet = new ArrayList<WL2SubTileSet>();
				for (int k=0;k<objAddr.length;k++) {
					cutsceneSubTileSet.add(createSubTileSet(byteData,WL2Util.read2ByteAddress(byteData,0x40000,objAddr[k]),useAltCoding[k]).AddTrace(0x40000,objAddr[k]));
				}
			// An uncompressed 64-tile set with no trace, so save writes it back at its load
			// address.
			cutsceneSubTileSet.add(createSubTileSet(byteData,0x47577,0x40));
			}
			treasureSubTileSet = new ArrayList<WL2SubTileSet>();
			// 256 uncompressed tiles, read as 4096 raw bytes and saved in place.
			treasureSubTileSet.add(createSubTileSet(byteData,0x98B3A,0x100));
			//Title screen names
			fixedSizeSubTileSet = new ArrayList<WL2SubTileSet>();
			// Compressed sets outside any chunk stay at their load address; several end exactly
			// where the next one begins, so each must keep within its own bound.
			WL2SubTileSet s=createSubTileSet(byteData,0x883E1,false);
			s.fixedEndByte=true;
			s.fixedEndByteAddress=0x896A4;
		fixedSizeSubTileSet.add(s);
			s=createSubTileSet(byteData,0x8370,false);
			s.fixedEndByte=true;
			s.fixedEndByteAddress=0x9771;
		fixedSizeSubTileSet.add(s);
			s=createSubTileSet(byteData,0x9771,false);
			titleNameSubtiles=s;
			s.fixedEndByte=true;
			s.fixedEndByteAddress=0xABC0;
		fixedSizeSubTileSet.add(s);
			s=createSubTileSet(byteData,0x54042,false);
			s.fixedEndByte=true;
			s.fixedEndByteAddress=0x55361;
		fixedSizeSubTileSet.add(s);
			s=createSubTileSet(byteData,0x55361,false);
			s.fixedEndByte=true;
			s.fixedEndByteAddress=0x55D35;
		fixedSizeSubTileSet.add(s);
			s=createSubTileSet(byteData,0x55D35,false);
			s.fixedEndByte=true;
			s.fixedEndByteAddress=0x57294;
		fixedSizeSubTileSet.add(s);
			s=createSubTileSet(byteData,0x57294,false);
			s.fixedEndByte=true;
			s.fixedEndByteAddress=0x58000;
		fixedSizeSubTileSet.add(s);
			s=createSubTileSet(byteData,0xA221A,false);
			s.fixedEndByte=true;
			s.fixedEndByteAddress=0xA3002;
		fixedSizeSubTileSet.add(s);
			s=createSubTileSet(byteData,0xFD744,false);
			s.fixedEndByte=true;
			s.fixedEndByteAddress=0xFE45D;
		fixedSizeSubTileSet.add(s);
			s=createSubTileSet(byteData,0xFE4AE,false);
			s.fixedEndByte=true;
			s.fixedEndByteAddress=0xFEC97;
		fixedSizeSubTileSet.add(s);
			s=createSubTileSet(byteData,0x94714,false);
			s.fixedEndByte=true;
			s.fixedEndByteAddress=0x95967;
		fixedSizeSubTileSet.add(s);
		}
	}
	/**
	 * Returns an existing set with the same startByte, ignoring alternateLoad in that case, so
	 * repeated pointers to one location share a single object.
	 */
	public static WL2SubTileSet createSubTileSet(byte[] byteData, int pos, boolean alternateLoad) {
		WL2SubTileSet set = get(pos);
		if (set==null) {
			set = new WL2SubTileSet(byteData,pos,alternateLoad);
			subTileSet.add(set);
		}
		return set;
	}
	/**
	 * size is a tile count; the set reads 16 raw bytes per tile with no decompression.
	 */
	public static WL2SubTileSet createSubTileSet(byte[] byteData, int pos, int size) {
		WL2SubTileSet set = get(pos);
		if (set==null) {
			set = new WL2SubTileSet(byteData,pos,size);
			subTileSet.add(set);
		}
		return set;
	}
	/**
	 * Linear search by current startByte, first match wins; after save has moved sets they are
	 * found at their new offsets. Returns null when nothing starts at pos.
	 */
	public static WL2SubTileSet get(int pos) {
		for (int k=0;k<subTileSet.size();k++) {
			if (subTileSet.get(k).startByte==pos) {
				return subTileSet.get(k);
			}
		}
		return null;
	}
	
	/**
	 * Reads sets back to back from start until pos reaches start+size; at least one set is always
	 * read, and altLoad applies to every set. It does not consult get, so each set it reads is
	 * added to subTileSet.
	 */
	public static WL2SubTileChunk loadChunk(byte[] byteData, int start, int size, boolean altLoad) {
		int pos=start;
		int end;
		end=start+size;
		WL2SubTileChunk c;
		c=new WL2SubTileChunk(start,end);
		do {
			WL2SubTileSet ss;
			ss=new WL2SubTileSet(byteData,pos,altLoad);
			subTileSet.add(ss);
			c.subTileSet.add(ss);
			pos=ss.endByte;
			// Zero bytes between sets are padding; skipping them puts pos on the next set's first
			// byte.
			while (byteData[pos]==0x00&&pos<end) {pos++;}
		} while (pos<end);
		WL2SubTileSet.chunk.add(c);
		return c;
	}
	
	/*Alternate Load: the low bit planes of all tiles are stored first, followed by all high bit planes*/
	private WL2SubTileSet(byte[] byteData, int pos, boolean altLoad) {
		// endByte is filled in by loadSet from where decompression stops.
		startByte=pos;
		alternateLoad=altLoad;
		compressed=true;
		loadSet(byteData);
	}
	private WL2SubTileSet(byte[] byteData, int pos, int subSize) {
		startByte=pos;
		compressed=false;
		// The array must be sized before loadSet, which reads exactly subSize tiles of 16 bytes;
		// endByte is left at its default here.
		subTile= new WL2SubTile[subSize];
		loadSet(byteData);
	}
	
	/**
	 * Each pixel becomes 2 times the low-plane bit plus the high-plane bit, so a low bit of 1 and
	 * a high bit of 0 give 2.
	 */
	private void loadSet(byte[] byteData) {
		if (compressed) {
			ArrayList<Byte> list=new ArrayList<Byte>();
			{
				endByte=WL2Util.decompressData(startByte,byteData,list);
			}
			ArrayList<WL2SubTile> ts = new ArrayList<WL2SubTile>();
			int data;
			int len;
			byte[] lowByte=new byte[8];
			byte[] hiByte=new byte[8];
			
			//traverse the data
			if (alternateLoad) {
				data=0;
				// Bytes past the last full 16 are dropped. Example: 1288 decompressed bytes give
				// len 80; low planes are read from index 0 and high planes from index 640, one
				// byte of each per tile row.
				len=list.size()/16;
				int k1=0,k2=len*8,k,j;
				for (k=0;k<len;k++) {
					byte[] tData = new byte[8*8];
					data=0;
					for (j=0;j<8;j++) {
						WL2Util.byteToBinary(list.get(k1++),lowByte);
						WL2Util.byteToBinary(list.get(k2++),hiByte);
						// The loop index named row steps across the eight pixels of one tile row.
						for (int row=0;row<8;row++){
							if (lowByte[row]==0) {//00 or 10
								if (hiByte[row]==0) {
									tData[data++]=0x0;
								} else {
									tData[data++]=0x1;
								}
							} else {//01 or 11
								if (hiByte[row]==0) {
									tData[data++]=0x2;
								} else {
									tData[data++]=0x3;
								}
							}
						}
					}
					ts.add(new WL2SubTile(tData));
				}
			} else {
				data=0;
				// Interleaved layout: each tile row is a low-plane byte followed directly by its
				// high-plane byte.
				len=list.size()/16;
				int k1=0,k;
				int j;
				for (k=0;k<len;k++) {
					byte[] tData = new byte[8*8];
					data=0;
					for (j=0;j<8;j++) {
						WL2Util.byteToBinary(list.get(k1++),lowByte);
						WL2Util.byteToBinary(list.get(k1++),hiByte);
						for (int row=0;row<8;row++){
							if (lowByte[row]==0) {//00 or 10
								if (hiByte[row]==0) {
									tData[data++]=0x0;
								} else {
									tData[data++]=0x1;
								}
							} else {//01 or 11
								if (hiByte[row]==0) {
									tData[data++]=0x2;
								} else {
									tData[data++]=0x3;
								}
							}
						}
					}
					ts.add(new WL2SubTile(tData));
				}

			}
			subTile= new WL2SubTile[ts.size()];
			for (int k=0;k<ts.size();k++) {
				subTile[k]=ts.get(k);
			}
		} else {
			// Raw data at startByte in the same interleaved layout, 16 bytes per tile.
			int pos=startByte;
			byte[] lowByte=new byte[8];
			byte[] hiByte=new byte[8];
			for (int k=0;k<subTile.length;k++) {
				byte[] tData = new byte[8*8];
				int data=0;
				for (int j=0;j<8;j++) {
					WL2Util.byteToBinary(byteData[pos++],lowByte);
					WL2Util.byteToBinary(byteData[pos++],hiByte);
					for (int row=0;row<8;row++){
						if (lowByte[row]==0) {//00 or 10
							if (hiByte[row]==0) {
								tData[data++]=0x0;
							} else {
								tData[data++]=0x1;
							}
						} else {//01 or 11
							if (hiByte[row]==0) {
								tData[data++]=0x2;
							} else {
								tData[data++]=0x3;
							}
						}
					}
				}
				subTile[k]=new WL2SubTile(tData);
			}
		}
	}
	/**
	 * Writes the encoded set at startByte and returns its encoded length, which callers add to
	 * startByte to find where it ends.
	 */
	private int saveSet(byte[] byteData) {
		ArrayList<Byte> byteList = GetSaveByteData();
		// When the check fails the data is left as it was, yet traces are still rewritten and the
		// full length is still returned.
		if (CheckCompressedSizeLimit(byteList.size())) {
			//Clear End Byte Space
			if (fixedEndByte) {
				// Zeroing up to fixedEndByteAddress removes leftover bytes from an older, longer
				// encoding.
				int k = startByte;
				while (k<fixedEndByteAddress) {
					byteData[k++]=0x00;
				}
			}
			WL2Util.writeBytes(byteData,startByte,byteList);
		}
		// Traces run after startByte is final, so each pointer names the set's current location.
		for (int k=0;k<trace.size();k++) {
			trace.get(k).save(byteData);
		}
		return byteList.size();
	}
	
	/**
	 * Inverse of loadSet: the low-plane bit is 1 for pixel values 2 and 3, the high-plane bit for
	 * 1 and 3. Compressed sets go through WL2Util.compressData; uncompressed ones return 16 bytes
	 * per tile.
	 */
	private ArrayList<Byte> GetSaveByteData() {
		if (compressed) {
			if (alternateLoad) {
				ArrayList<Byte> set = new ArrayList<Byte>();
				byte subByteData;
				byte[] subTileBinaryPlane = new byte[8];
				
				//traverse the data
				for (int t=0;t<subTile.length;t++) {
					int pos = 0;
					for (int row=0;row<8;row++){
						//Traverse tile data on a row basis
						for (int col=0;col<8;col++){
							//check bits
							subByteData = subTile[t].data[pos++];
							if (subByteData==0||subByteData==1) {
								subTileBinaryPlane[col]=0;
							} else {
								subTileBinaryPlane[col]=1;
							}
						}
						set.add(WL2Util.binaryToByte(subTileBinaryPlane));
					}
				}
				// Second pass appends every tile's high planes after all low planes, matching the
				// k1/k2 split in loadSet.
				for (int t=0;t<subTile.length;t++) {
					int pos = 0;
					for (int row=0;row<8;row++){
						//Traverse tile data on a row basis
						for (int col=0;col<8;col++){
							//check bits
							subByteData = subTile[t].data[pos++];
							if (subByteData==0||subByteData==2) {
								subTileBinaryPlane[col]=0;
							} else {
								subTileBinaryPlane[col]=1;
							}
						}
						set.add(WL2Util.binaryToByte(subTileBinaryPlane));
					}
				}
				return WL2Util.compressData(set);
			} else {
				ArrayList<Byte> set = new ArrayList<Byte>();
				byte subByteData;
				byte[] subTileBinaryLo = new byte[8];
				byte[] subTileBinaryHi = new byte[8];
				
				//traverse the data
				for (int t=0;t<subTile.length;t++) {
					int pos = 0;
					for (int row=0;row<8;row++){
						//Traverse tile data on a row basis
						for (int col=0;col<8;col++){
							//check bits
							subByteData = subTile[t].data[pos++];
							if (subByteData==0||subByteData==1) {
								subTileBinaryLo[col]=0;
							} else {
								subTileBinaryLo[col]=1;
							}
							if (subByteData==0||subByteData==2) {
								subTileBinaryHi[col]=0;
							} else {
								subTileBinaryHi[col]=1;
							}
						}
						set.add(WL2Util.binaryToByte(subTileBinaryLo));
						set.add(WL2Util.binaryToByte(subTileBinaryHi));
					}
				}
				return WL2Util.compressData(set);
			}
			
		} else {
			ArrayList<Byte> set = new ArrayList<Byte>();
			byte subByteData;
			byte[] subTileBinaryLo = new byte[8];
			byte[] subTileBinaryHi = new byte[8];
			
			//traverse the data
			for (int t=0;t<subTile.length;t++) {
				int pos = 0;
				for (int row=0;row<8;row++){
					//Traverse tile data on a row basis
					for (int col=0;col<8;col++){
						//check bits
						subByteData = subTile[t].data[pos++];
						if (subByteData==0||subByteData==1) {
							subTileBinaryLo[col]=0;
						} else {
							subTileBinaryLo[col]=1;
						}
						if (subByteData==0||subByteData==2) {
							subTileBinaryHi[col]=0;
						} else {
							subTileBinaryHi[col]=1;
						}
					}
					set.add(WL2Util.binaryToByte(subTileBinaryLo));
					set.add(WL2Util.binaryToByte(subTileBinaryHi));
				}
			}
			return set;
		}
	}
	/**
	 * Only fixed-size sets have a limit, max = fixedEndByteAddress - startByte. Example: the set
	 * at 0x9771 bounded by 0xABC0 may use 5199 bytes, so a 5300-byte encoding reports 101 bytes
	 * too large. Oversize is rejected only while WL2Editor.isSavingFile() is true.
	 */
	private boolean CheckCompressedSizeLimit(int size) {
		if (fixedEndByte) {
			int max = fixedEndByteAddress-startByte;
			if (size>max&&WL2Editor.isSavingFile()) {
				JOptionPane.showMessageDialog(WL2Editor.me, "Tile set is "+(size-max)+" bytes too large.");
				return false;
			}
			return true;
		} else {
			return true;
		}
	}
	
	//orientation 8x8 draws the tiles in rows of 16, 8x16 draws them in pairs stacked vertically
	public void draw(Graphics g, int scale, int startX, int startY, WL2PaletteSet p, int orientation) {
		// p.color is read as groups of four colours; a preview palette past the last group falls
		// back to that group, or to 0 when there is no full group.
		int palette=WL2Editor.tilePreviewPalette;
		if (palette>=p.color.length/4) {
			palette=Math.max(0,(p.color.length/4)-1);
		}
		if (orientation==WL2Editor.ORIENTATION_8x8) {
			int start = 0;
			int x,y;
			y=0;
			int k = 0;
			// Only full rows of 16 are drawn: 40 tiles give two rows and the last 8 are not shown.
			while (k<subTile.length/16) {
				x=0;
				while (x<16&&start<=subTile.length) {
					subTile[start].draw(g,startX+x*8*scale,startY+y*8*scale,scale,p,palette);
					start++;
					x++;
				}
				k++;
				y++;
			}
		} else if (orientation==WL2Editor.ORIENTATION_8x16) {
			int start = 0;
			int x,y;
			int p2=0;
			y=0;
			x=0;
			// Tiles come in vertical pairs: p2 picks upper or lower, x the pair column, y the band
			// of two tile rows. Example: tile 33 is pair 16, so x 0, y 1, p2 1, drawn in column 0
			// of tile row 3.
			while (start<subTile.length) {
				subTile[start].draw(g,startX+x*8*scale,startY+(y*2+p2)*8*scale,scale,p,palette);
				start++;
				p2++;
				if (p2==2) {
					p2=0;
					x++;
					if (x>=16) {
						y++;
						x=0;
					}
				}
			}
		}
	}
	/**
	 * Returns this so a creation call can be chained with its trace; a location added twice is
	 * written twice on save.
	 */
	public WL2SubTileSet AddTrace(int baseAddress, int fileLocation) {
		trace.add(new WL2SubTileTrace(this,baseAddress,fileLocation));
		return this;
	}
	/**
	 * Re-encodes, and for compressed sets recompresses, on every call.
	 */
	public int GetCompressedSize() {
		return GetSaveByteData().size();
	}
	
	//looks up the set referenced at fileSource and registers that reference as a trace
		private static WL2SubTileSet AddTraceToSet(byte[] byteData, int baseAddress, int fileSource)
		{
			// baseAddress resolves the 2-byte pointer stored at fileSource.
			WL2SubTileSet s = get(WL2Util.read2ByteAddress(byteData,baseAddress,fileSource));
			// get returns null when no loaded set starts at the pointer's target, so the target
			// must be loaded before this is called.
			s.AddTrace(baseAddress,fileSource);
			return s;
		}

	/**
	 * Order matters: chunks are repacked first, treasure sets written in place, the free blocks
	 * cleared, cutscene sets placed, and fixed-size sets written last at their own addresses.
	 */
	public static void save(byte[] byteData) {
		for (int k=0;k<chunk.size();k++) {
			chunk.get(k).save(byteData);
		}
		for (int k=0;k<treasureSubTileSet.size();k++) {
				treasureSubTileSet.get(k).saveSet(byteData);
		}
		
		
		//Erase Free space in between Sub Tile Sets
			WL2FreeSpaceManager fsm = new WL2FreeSpaceManager();
			// These two ranges form the pool that getNextFreeSpace below hands out to compressed
			// cutscene sets.
			fsm.addBlock(0x443E8,0x4752F);
			fsm.addBlock(0x47980, 0x48000);
			fsm.clearSpace(byteData);
			
			ArrayList<WL2SubTileSet> set = new ArrayList<WL2SubTileSet>(WL2SubTileSet.cutsceneSubTileSet);
			// Scratch buffer the size of the ROM, used only to measure a set's encoded length
			// without touching byteData.
			byte[] bytes=new byte[byteData.length];
			WL2SubTileSet largest;
			// Picks the largest tile count first, ties going to the earlier entry; uncompressed
			// sets are written back at their current startByte.
			while (set.size()>0) {
				largest=set.get(0);
				for (int k=1;k<set.size();k++) {
					if (set.get(k).subTile.length>largest.subTile.length) {
						largest=set.get(k);
					}
				}
				if (!largest.compressed) {
					largest.saveSet(byteData);
					set.remove(largest);
				} else {
					// The measuring save also runs the traces, but they write into the scratch
					// buffer; the real pointers come from the second save.
					largest.startByte=0;//measure the size by saving into a scratch buffer
					// Three bytes are added so the 0x02 marker and the two bytes after it fit in
					// the requested space.
					int pos=fsm.getNextFreeSpace(3+largest.saveSet(bytes));//3 extra bytes for "metacode" spacing
					largest.startByte=pos;//Find a free spot to save to
					pos+=largest.saveSet(byteData);
					
					
					//write meta code~  we use the 02 byte process as a guide as well as 00 00 for end byte
					byteData[pos++]=0x02;
					pos+=2;
					largest.endByte=pos;
				
					set.remove(largest);
				}
			}
			// Written in place; CheckCompressedSizeLimit decides whether each one still fits.
			for (int k=0;k<fixedSizeSubTileSet.size();k++) {
				fixedSizeSubTileSet.get(k).saveSet(byteData);
			}
	}
	
}
