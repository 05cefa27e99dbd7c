/*
 * Loads fixed-size tile type sets from the data, each an entrance value followed by 128 tile type
 * indices resolved through WL2TileType.getType. It records which set each level uses and writes
 * all sets back in save. WL2TileType.initialize must run first, because the constructor and save
 * both use its table and map.
 */
import java.util.ArrayList;

public class WL2TileTypeSet {
	public int startByte;
	public int[] tileType;
	public int entranceValue;
	public static ArrayList<WL2TileTypeSet> tileTypeSet;
	private static ArrayList<WL2TileTypeSet> levelToTypeSet;
	
	public static void initialize(byte[] data) {
		tileTypeSet = new ArrayList<WL2TileTypeSet>();
		levelToTypeSet = new ArrayList<WL2TileTypeSet>();
		// Each record takes 2 + 128 * 2 = 258 bytes. These bounds give 40 records, the last one
		// ending at 0x83FB6.
		for (int n = 0x81766; n < 0x83efe; n += 258) {
			tileTypeSet.add(new WL2TileTypeSet(data, n));
		}
		for (int level = 0; level < WL2Editor.LEVEL_TOTAL; level++) {
			// get returns null when no loaded set starts at the value read, so levelToTypeSet can
			// hold null entries.
			WL2TileTypeSet typeSet = get(WL2Util.read2ByteAddress(data, 0x7c000, 0x81700 + level * 2));
			levelToTypeSet.add(typeSet);
		}
	}
	
	public static WL2TileTypeSet get(int startByte) {
		for (int s = 0; s < tileTypeSet.size(); s++) {
			if (tileTypeSet.get(s).startByte == startByte) {
				return tileTypeSet.get(s);
			}
		}
		return null;
	}

	public static WL2TileTypeSet getSetFromLevelIndex(int n) {
		return levelToTypeSet.get(n);
	}
	
	private WL2TileTypeSet(byte[] data, int startByte) {
		this.startByte = startByte;
		tileType = new int[128];
		entranceValue = WL2Util.read2ByteAddress(data, 0x7c000, startByte);
		int pos = startByte + 2;
		for (int t = 0; t < 128; t++) {
			int addr = WL2Util.read2ByteAddress(data, 0x7c000, pos);
			tileType[t] = WL2TileType.getType(addr);
			pos += 2;
		}
	}

	public static void save(byte[] data) {
		// The whole region is cleared before rewriting, so any bytes past the last record end up
		// as zero.
		for (int n = 0x81766; n < 0x84000; n++) {
			data[n] = 0;
		}
		for (int n = 0; n < tileTypeSet.size(); n++) {
			WL2TileTypeSet typeSet = tileTypeSet.get(n);
			int pos = typeSet.startByte;
			WL2Util.write2ByteAddress(data, 0x7c000, typeSet.entranceValue, pos);
			pos += 2;
			for (int t = 0; t < 128; t++) {
				int i = typeSet.tileType[t];
				if (i == WL2TileType.UNKNOWN) {
					data[pos] = 0x00;
					data[pos + 1] = 0x00;
				} else {
					WL2Util.write2ByteAddress(data, 0x7c000, WL2TileType.tileType[i].startByte, pos);
				}
				pos += 2;
			}
		}
	}
}
