import java.util.ArrayList;

/**
 *
 * Represents the tile color data that defines the color and priority of the tiles.
 *
 * Notes:
 *  - data stored 0F0000 - 0F3FFF, 0x200 bytes per set
 */
public class WL2TileColorSet {
	/**
	 * Offset of this set's first byte. get() matches on it, and save() writes the set back there.
	 */
	public int startByte;
	public int[][] tileColor;
	public boolean[][] flipX; // flip the tile along the y axis
	public boolean[][] flipY; // flip the tile along the x axis
	public boolean[][] foreground;

	public static ArrayList<WL2TileColorSet> tileColorSet;
	
	/**
	 * 
	 * Read in all the tile color data.
	 * 
	 * @param data the ROM image
	 */
	public static void initialize(byte[] data) {
		tileColorSet = new ArrayList<WL2TileColorSet>();
		
		// 0x4000 bytes at 0x200 bytes per set gives 32 sets, kept in address order.
		for (int n = 0x0F0000; n < 0x0F4000; n = n + 0x200) {
			tileColorSet.add(new WL2TileColorSet(data, n));
		}
	}
	
	/**
	 * Linear search by start address. Returns null when no set starts there, and the WL2TileSet
	 * reader turns that into an exception.
	 */
	public static WL2TileColorSet get(int startByte) {
		for (int n = 0; n < tileColorSet.size(); n++) {
			if (tileColorSet.get(n).startByte == startByte) {
				return tileColorSet.get(n);
			}
		}
		
		return null;
	}
	
	/**
	 * 
	 * Reads one tile color set of 128 tiles with 4 sub tiles each.
	 * 
	 * @param data
	 * @param startByte
	 * 
	 * @see #initialize(byte[])
	 * @see WL2TileColorSet#tileColorSet
	 */
	private WL2TileColorSet(byte[] data, int startByte) {
		this.startByte = startByte;
		tileColor = new int[128][4];
		flipX = new boolean[128][4];
		flipY = new boolean[128][4];
		foreground = new boolean[128][4];
		
		int byteToRead = startByte;
		
		for (int i = 0; i < 128; i++) { // for every tile
			for (int n = 0; n < 4; n++) { // for every sub tile
				int byte1 = WL2Util.byteToUnsignedInt(data[byteToRead]);
				
				// Bits 3 and 4 are not kept, so save() writes them back as zero.
				tileColor[i][n] = byte1 & 0x07; // take in bits 0-2
				flipX[i][n] = (byte1 & 0x20) != 0; // just checks bit 5
				flipY[i][n] = (byte1 & 0x40) != 0; // just checks bit 6
				foreground[i][n] = (byte1 & 0x80) != 0; // just checks bit 7;
				
				byteToRead++;
			}
		}
	}
	
	/**
	 * 
	 * Write all useful data back to the ROM image.
	 * 
	 * @param data
	 */
	public static void save(byte[] data) {
		// clear all data
		for (int n = 0x0F0000; n < 0x0F4000; n++) {
			// Clearing first leaves any byte not covered by a set in the list at zero.
			data[n] = 0x00;
		}
		
		for (int i = 0; i < tileColorSet.size(); i++) {
			WL2TileColorSet tcs = tileColorSet.get(i);
			int byteToWrite = tcs.startByte;
			
			for (int n = 0; n < 128; n++) { // for every tile
				for (int m = 0; m < 4; m++) { // for every sub tile
					int byte1;
					
					// tileColor must stay within 0-7. A larger value would be ORed into the flip
					// and priority bits.
					byte1 = tcs.tileColor[n][m] | ((tcs.flipX[n][m]) ? 0x20 : 0) | ((tcs.flipY[n][m]) ? 0x40 : 0) | ((tcs.foreground[n][m]) ? 0x80 : 0);
					
					data[byteToWrite] = (byte)byte1;
					
					byteToWrite++;
				}
			}
		}
	}

}
