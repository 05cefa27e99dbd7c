/*
 * Hands out consecutive offsets from a list of [start, end) byte ranges, using them in the order
 * added. clearSpace zeroes every range and rewinds all cursors to the first block.
 * getNextFreeSpace advances the current block's cursor by the request; if that passes the block's
 * end it moves on to the next block and retries, leaving the skipped block's remaining space
 * unused. With blocks 100 to 110 and 200 to 300, a request of 8 returns 100 and a second returns
 * 200. Once every block is used up, block.get throws IndexOutOfBoundsException.
 */
import java.util.ArrayList;

public class WL2FreeSpaceManager
{
	private class WL2FreeSpaceBlock
	{
		int start;
		int end;
		int currentByte;

		public WL2FreeSpaceBlock(int start, int end)
		{
			this.start = start;
			this.end = end;
			currentByte = start;
		}
	}

	private ArrayList<WL2FreeSpaceBlock> block;
	int currentBlockIndex;

	public WL2FreeSpaceManager()
	{
		block = new ArrayList<WL2FreeSpaceBlock>();
		currentBlockIndex = 0;
	}

	public void addBlock(int start, int end)
	{
		block.add(new WL2FreeSpaceBlock(start, end));
	}

	public void clearSpace(byte[] data)
	{
		/* Erase everything */
		for(int i = 0; i < block.size(); i++)
		{
			int start = block.get(i).start;
			int end = block.get(i).end;

			for(int k = start; k < end; k++)
				data[k] = 0;

			block.get(i).currentByte = block.get(i).start;
		}

		currentBlockIndex = 0;
	}

	public int getNextFreeSpace(int length)
	{
		WL2FreeSpaceBlock currentBlock = block.get(currentBlockIndex);
		int returnByte = currentBlock.currentByte;
		currentBlock.currentByte += length;

		// The test is >, so an allocation ending exactly at end still fits its block.
		if(currentBlock.currentByte > currentBlock.end)
		{
			currentBlockIndex++;
			return getNextFreeSpace(length);
		}

		return returnByte;
	}
}
