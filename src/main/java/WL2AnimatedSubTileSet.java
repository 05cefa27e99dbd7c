/*
 * Decodes 24 consecutive 256-byte blocks of the ROM image, from 0x2E800 up to just before 0x30000,
 * into sets of sixteen 8x8 subtiles with pixel values 0 to 3, and encodes them back in place.
 * initialize must run before save, because save walks the static list that initialize fills. Each
 * set writes back at the same startByte it was read from.
 */
import java.util.ArrayList;

/**
 * Sixteen 8x8 two-bit subtiles, read from and written back to one 256-byte block of the ROM image.
 */
public class WL2AnimatedSubTileSet 
{
	public int startByte;
	public WL2SubTile[] subTile;
	
	public static ArrayList<WL2AnimatedSubTileSet> animatedSubTileSet;
	
	public static void initialize(byte[] data)
	{
		animatedSubTileSet = new ArrayList<WL2AnimatedSubTileSet>();
		
		// Each block is 256 bytes, so set 1 starts at 0x2E900 and set 23 at 0x2FF00.
		for (int i = 0; i < 24; i++)
		{
			animatedSubTileSet.add(new WL2AnimatedSubTileSet(data, 0x2E800 + (i * 256)));
		}
	}
	
	private WL2AnimatedSubTileSet(byte[] data, int initStartByte)
	{
		startByte = initStartByte;
		
		subTile = new WL2SubTile[16];
		
		int pixel = 0;
		
		byte[] b1 = new byte[8];
		byte[] b2 = new byte[8];
		
		int pos = startByte;
		
		for (int t = 0; t < subTile.length; t++)
		{
			byte[] tileData = new byte[8 * 8];

			// Each row takes two bytes, so one subtile uses 16 bytes and sixteen subtiles fill the
			// 256-byte block.
			for (int row = 0; row < 8; row++)
			{
				WL2Util.byteToBinary(data[pos++], b1);
				WL2Util.byteToBinary(data[pos++], b2);
				
				for (int col = 0; col < 8; col++)
				{
					// The pixel value is 2 * b1 + b2, so b1 = 1 with b2 = 0 gives 2.
					if (b1[col] == 0 && b2[col] == 0)
					{
						tileData[pixel++] = 0;
					}
					else if (b1[col] == 0 && b2[col] == 1)
					{
						tileData[pixel++] = 1;
					}
					else if (b1[col] == 1 && b2[col] == 0)
					{
						tileData[pixel++] = 2;
					}
					else
					{
						tileData[pixel++] = 3;
					}
				}
			}
			
			subTile[t] = new WL2SubTile(tileData);
			
			// Each subtile gets a fresh 64-entry array, so the index restarts at 0.
			pixel = 0;
		}
	}
	
	public static void save(byte[] data)
	{
		for (int i = 0; i < animatedSubTileSet.size(); i++)
		{
			animatedSubTileSet.get(i).saveSubTiles(data);
		}
	}
	
	private void saveSubTiles(byte[] data)
	{
		byte[] b1;
		byte[] b2;
		int pos = startByte;
				
		int t;
		int col;
		int row;
		byte pixel;
		
		b1 = new byte[8];
		b2 = new byte[8];
		
		for (t = 0; t < subTile.length; t++)
		{
			pixel = 0;
			
			for (row = 0; row < 8; row++)
			{
				for (col = 0; col < 8; col++)
				{
					// A pixel value outside 0 to 3 sets both bits and is read back as 3.
					if (subTile[t].data[pixel] == 0 || subTile[t].data[pixel] == 1) b1[col] = 0; else b1[col] = 1;
					if (subTile[t].data[pixel] == 0 || subTile[t].data[pixel] == 2) b2[col] = 0; else b2[col] = 1;

					pixel++;
				}
								
				data[pos] = WL2Util.binaryToByte(b1);
				data[pos + 1] = WL2Util.binaryToByte(b2);
				
				pos += 2;
			}
		}
	}
}
