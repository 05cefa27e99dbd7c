/*
 * Loads and writes back tables of 128 four-byte entries from data offsets 0x18000 up to 0x1C000,
 * one table every 0x200 bytes, which gives 32 tables. initialize must run before get or save, as
 * both read the static list.
 */
import java.util.ArrayList;

public class WL2MetaTileSet {

	public int startByte;
	public int[][] metaTile;
	public static ArrayList<WL2MetaTileSet> metaTileSet;


	public static void initialize(byte[] data)
	{

		metaTileSet = new ArrayList<WL2MetaTileSet>();
		for (int i = 0x18000; i < 0x1C000; i += 0x200)
		{
			metaTileSet.add(new WL2MetaTileSet(data, i));
		}
	}

	/**
	 * Finds a table by its start offset; returns null if none starts there, such as 0x18100.
	 */
	public static WL2MetaTileSet get(int startByte)
	{
		for (int i = 0; i < metaTileSet.size(); i++)
		{
			if (metaTileSet.get(i).startByte == startByte)
			{
				return metaTileSet.get(i);
			}
		}

		return null;
	}


	private WL2MetaTileSet(byte[] data, int startByte)
	{
		this.startByte = startByte;
		metaTile = new int[128][4];

		int t = startByte;
		for (int i = 0; i < 128; i++)
		{
			for (int j = 0; j < 4; j++)
			{
				metaTile[i][j] = WL2Util.byteToUnsignedInt(data[t++]);
			}
		}
	}


	/**
	 * Clears the whole region, then writes each int back as its low 8 bits.
	 */
	public static void save(byte[] data)
	{

		for (int i = 0x18000; i < 0x1C000; i++)
		{
			data[i] = 0;
		}

		for (int i = 0; i < metaTileSet.size(); i++)
		{
			WL2MetaTileSet set = metaTileSet.get(i);
			int t = set.startByte;

			for (int j = 0; j < 128; j++)
			{
				for (int k = 0; k < 4; k++)
				{
					data[t++] = (byte) set.metaTile[j][k];
				}
			}
		}

	}

}
