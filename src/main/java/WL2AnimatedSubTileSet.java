import java.util.ArrayList;

/**
 * Sixteen 8x8 two-bit subtiles, read from and written back to one 256-byte block of gameExe.
 */
public class WL2AnimatedSubTileSet 
{
	public int startByte;
	public WL2SubTile[] subTile;
	
	public static ArrayList<WL2AnimatedSubTileSet> animatedSubTileSet;
	
	public static void initialize(byte[] gameExe)
	{
		animatedSubTileSet = new ArrayList<WL2AnimatedSubTileSet>();
		
		// Each set is 16 subtiles of 16 bytes, so the 24 sets sit back to back. The last starts at
		// 0x2E800 + 23 * 256 = 0x2FF00 and ends at 0x2FFFF.
		for (int a = 0; a < 24; a++)
		{
			animatedSubTileSet.add(new WL2AnimatedSubTileSet(gameExe, 0x2E800 + (a * 256)));
		}
	}
	
	private WL2AnimatedSubTileSet(byte[] gameExe, int initStartByte)
	{
		startByte = initStartByte;
		
		subTile = new WL2SubTile[16];
		
		int b = 0;
		
		byte[] b1 = new byte[8];
		byte[] b2 = new byte[8];
		
		int pos = startByte;
		
		for (int a = 0; a < subTile.length; a++)
		{
			byte[] data = new byte[8 * 8];

			for (int c = 0; c < 8; c++)
			{
				WL2Util.byteToBinary(gameExe[pos++], b1);
				WL2Util.byteToBinary(gameExe[pos++], b2);
				
				for (int d = 0; d < 8; d++)
				{
					// Each row is two bytes. The first byte supplies the pixel's high bit and the
					// second its low bit, so b1 = 1 and b2 = 0 gives 2.
					if (b1[d] == 0 && b2[d] == 0)
					{
						data[b++] = 0;
					}
					else if (b1[d] == 0 && b2[d] == 1)
					{
						data[b++] = 1;
					}
					else if (b1[d] == 1 && b2[d] == 0)
					{
						data[b++] = 2;
					}
					else
					{
						data[b++] = 3;
					}
				}
			}
			
			subTile[a] = new WL2SubTile(data);
			
			// Reset so the next subtile fills its own 64-entry array from index 0.
			b = 0;
		}
	}
	
	public static void save(byte[] gameExe)
	{
		for (int a = 0; a < animatedSubTileSet.size(); a++)
		{
			animatedSubTileSet.get(a).saveSubTiles(gameExe);
		}
	}
	
	private void saveSubTiles(byte[] gameExe)
	{
		byte[] b1;
		byte[] b2;
		int d = startByte;
				
		int a;
		int b;
		int c;
		byte e;
		
		b1 = new byte[8];
		b2 = new byte[8];
		
		for (a = 0; a < subTile.length; a++)
		{
			e = 0;
			
			for (c = 0; c < 8; c++)
			{
				for (b = 0; b < 8; b++)
				{
					// Any value other than 0, 1 or 2 sets both bits and is written as 3.
					if (subTile[a].data[e] == 0 || subTile[a].data[e] == 1) b1[b] = 0; else b1[b] = 1;
					if (subTile[a].data[e] == 0 || subTile[a].data[e] == 2) b2[b] = 0; else b2[b] = 1;

					e++;
				}
								
				gameExe[d] = WL2Util.binaryToByte(b1);
				gameExe[d + 1] = WL2Util.binaryToByte(b2);
				
				d += 2;
			}
		}
	}
}
