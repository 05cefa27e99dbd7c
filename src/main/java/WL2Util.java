import java.util.ArrayList;

/**
 * This class holds utility functions that are used many (or all) over the program.
 *
 */
public class WL2Util
{
	/**
	 * This function converts a set of binary digits to a byte.
	 * @param b - array of binary digits (size 8).
	 * @return - byte made from binary digit array.
	 */
	public static byte binaryToByte(byte[] b)
	{
		//convert binary digit array to byte value
		byte b2 = 0;
		// b[0] is the most significant bit and any nonzero entry counts as 1; b needs at least 8
		// entries. Example: {1,0,0,0,0,1,0,1} gives 0x85, stored as -123.
		for(int i = 0; i < 8; i ++)
		{
			b2 <<= 1;
			if(b[i] != 0)
				b2 ++;
		}
		return b2;
	}
	
	/**
	 * This function converts a byte to a set of binary digits.
	 * @param b - the byte to convert to a binary array.
	 * @param b2 - converted binary array of size 8.
	 */
	public static void byteToBinary(byte b, byte[] b2)
	{
		//convert byte value to binary digit array
		int count = 0;
		// b2[0] receives bit 7; for a negative b the sign-extended int still has bit 7 set, so the
		// test gives 1. b2 needs at least 8 entries.
		for(int i = 7; i >= 0; i --)
			b2[count ++] = ((b & (1 << i)) > 0) ? (byte)1 : (byte)0;
	}
	
	/**
	 * This function converts a byte to its unsigned integer equivalent.
	 * @param b - the byte to convert.
	 * @return - integer unsigned equivalent of byte.
	 */
	public static int byteToUnsignedInt(byte b)
	{
		// Masking removes the sign extension: -1 becomes 255, -128 becomes 128.
		return b & 0xff;
	}
	
	/**
	 * This function compresses the given array of data.
	 * @param data - data to compress.
	 * @return - compressed data.
	 */
	public static ArrayList<Byte> compressData(ArrayList<Byte> data)
	{
		//create new array for compressed data
		ArrayList<Byte> compressedData = new ArrayList<Byte>();
		
		//attempt to compress the raw data
		int offset = 0;
		// Output is a series of commands: 0x81-0xFF is followed by (command - 0x80) raw bytes,
		// 1-127 by one byte repeated that many times. No terminating zero is added, and empty
		// input gives an empty list. Example: 5,5,5,5,1,2 becomes 04 05 82 01 02.
		while(true)
		{
			int startOffset = offset;
			int verbatimBytes = 0;
			int runOffset = offset;
			int runBytes = 0;
			if(offset >= data.size())
				return compressedData;
			byte currentByte = data.get(offset);
			
			//scan up to 127 bytes, gathering short runs as verbatim bytes until a run of three or more ends
			int scanned = 0;
			// A run longer than two ends the scan at the next different byte; shorter runs are
			// folded into verbatimBytes. One command never covers more than 127 input bytes.
			for(; scanned < 127 && offset < data.size(); offset ++, scanned ++)
			{
				if(data.get(offset) == currentByte)
				{
					runBytes ++;
				}
				else
				{
					if(runBytes > 2)
					{
						break;
					}
					verbatimBytes += runBytes;
					runOffset = offset;
					currentByte = data.get(offset);
					runBytes = 1;
				}
			}
			
			boolean reachedEnd = (offset >= data.size());
			// Here verbatimBytes only marks that the tail must go out verbatim; the real count is
			// set below.
			if(reachedEnd && (runBytes <= 2))
				verbatimBytes = 2;
			
			//verbatim command
			if(verbatimBytes > 0)
			{
				if(runBytes <= 2)
				{
					if(reachedEnd)
					{
						// The verbatim command takes every byte left from startOffset.
						verbatimBytes = data.size() - startOffset;
						offset = data.size();
					}
					// A full 127-byte scan with no long run ends exactly 127 bytes past
					// startOffset.
					if(scanned == 127)
						verbatimBytes = 127;
				}
				else
				{
					//leave the trailing run for the next command
					offset = runOffset;
				}
				// Adds 0x80 in int arithmetic before narrowing: 3 becomes 0x83, 127 becomes 0xFF.
				compressedData.add((byte)(verbatimBytes + 0x80));
				for(int i = startOffset; i < startOffset + verbatimBytes; i ++)
					compressedData.add(data.get(i));
				continue;
			}
			
			//run-length command
			compressedData.add((byte)runBytes);
			compressedData.add(currentByte);
			
			//handle termination
			if(reachedEnd)
				return compressedData;
		}
	}
	
	/**
	 * This function decompresses the given array of data and writes it to the given array.
	 * @param offset - offset in data -> where the decompressed data starts.
	 * @param outLen - length of decompressed data array -> AKA the size of the raw data.
	 * @param data - array that holds compressed data.
	 * @param writeArray - output array that decompressed data is written to.
	 */
	public static void decompressData(int offset, int outLen, byte[] data, byte[] writeArray)
	{
		//set up variables
		int inOffset = offset;
		// Command bytes are read signed: 1-127 repeat the next byte, -128 to -1 copy (len + 0x80)
		// raw bytes, and 0 fills the rest of the output.
		int outOffset = 0;
		int len;
		byte repeatByte = 0;
		boolean repeat = true;
		
		//decompress the data!
		while(outOffset < outLen)
		{
			//get the length
			len = data[inOffset ++];
			
			//determine if repeating or not
			if(len <= 0)
			{
				// The fill uses the last byte written, or 0 if nothing was written yet.
				if(len == 0)		//termination command
				{
					//fill the rest of the output with the last byte
					while(outOffset < outLen)
						writeArray[outOffset ++] = repeatByte;
					return;
				}
				// Maps -128..-1 to 0..127, e.g. 0x83 (-125) to 3.
				len += 0x80;
				repeat = false;
			}
			else
			{
				repeat = true;
			}
			
			//stop if the command would overflow the output array
			if((outOffset + len) > outLen)
			{
				// A command that would pass outLen ends decoding without writing it, leaving the
				// rest of writeArray as it was.
				break;
			}
			
			//write bytes to output array
			if(repeat == true)
			{
				//repeat byte
				repeatByte = data[inOffset ++];
				for(int i = 0; i < len; i ++)
					writeArray[outOffset ++] = repeatByte;
			}
			else
			{
				//write verbatim bytes
				for(int i = 0; i < len; i ++)
				{
					repeatByte = data[inOffset ++];
					writeArray[outOffset ++] = repeatByte;
				}
			}
		}
	}
	
	/**
	 * This function decompresses the given array of data and writes it to the given array.
	 * @param offset - offset in data -> where the decompressed data starts.
	 * @param data - array that holds compressed data.
	 * @param writeArray - output array that decompressed data is written to.
	 * @return - ending offset of decompressed data.
	 */
	public static int decompressData(int offset, byte[] data, ArrayList<Byte> writeArray)
	{
		//set up variables
		int inOffset = offset;
		// Same command format, but the output is unbounded: only a 0 command stops decoding.
		// Example: 03 07 00 read from offset 10 appends 7,7,7 and returns 13.
		int len;
		byte repeatByte = 0;
		boolean repeat = true;
		
		//decompress the data!
		while(true)
		{
			//get the length
			len = data[inOffset ++];
			
			//determine if repeating or not
			if(len <= 0)
			{
				if(len == 0)		//termination command
					break;
				len += 0x80;
				repeat = false;
			}
			else
			{
				repeat = true;
			}
			
			//write bytes to output array
			if(repeat == true)
			{
				//repeat byte
				repeatByte = data[inOffset ++];
				for(int i = 0; i < len; i ++)
					writeArray.add(repeatByte);
			}
			else
			{
				//write verbatim bytes
				for(int i = 0; i < len; i ++)
				{
					repeatByte = data[inOffset ++];
					writeArray.add(repeatByte);
				}
			}
		}
		
		// Points just past the terminating zero.
		return inOffset;
	}
	
	/**
	 * This function searches a map sector for two byte address offsets (NOT contained within compressed data).
	 * @param data - byte array containing map sector data.
	 * @param baseAddr - variable address at which the real data starts (in bytes).
	 * @param addr - variable address to search for (in bytes).
	 */
	public static void find2ByteAddress(byte[] data, int baseAddr, int addr)
	{
		// data.length - 3 is the last start index checked by default.
		find2ByteAddress(data, baseAddr, addr, 0, data.length - 3);
	}
	
	/**
	 * This function searches a map sector for two byte address offsets (NOT contained within compressed data).
	 * @param data - byte array containing map sector data.
	 * @param baseAddr - variable address at which the real data starts (in bytes).
	 * @param addr - variable address to search for (in bytes).
	 * @param dataStart - starting offset to search through array.
	 * @param dataLen - last offset to search (inclusive).
	 */
	public static void find2ByteAddress(byte[] data, int baseAddr, int addr, int dataStart, int dataLen)
	{
		//get address bytes
		int addrNum = (addr - baseAddr);
		// Stored low byte first and relative to baseAddr; only the low 16 bits are searched.
		// Example: addr 0x4123 with base 0x4000 looks for 23 01.
		int addrByte = addrNum & 0x00ff;
		int addrByte2 = (addrNum & 0xff00) >> 8;
		
		//search for those two bytes
		System.out.println("searching address: 0x" + Integer.toHexString(addr).toUpperCase() + " (base address: 0x" + Integer.toHexString(baseAddr).toUpperCase() + ")");
		int count = 0;
		for(int i = dataStart; i <= dataLen; i ++)
		{
			if((byteToUnsignedInt(data[i]) == addrByte) && (byteToUnsignedInt(data[i + 1]) == addrByte2))
			{
				System.out.println("found address: 0x" + Integer.toHexString(i).toUpperCase());
				
				//timeout code (just in case there are a lot of results)
				count ++;
				// Stops after printing the 101st match.
				if(count > 100)
					return;
			}
		}
	}
	
	/**
	 * This function searches a map sector for three byte address offsets (contained within compressed data).
	 * @param data - byte array containing map sector data.
	 * @param addr - variable address to search for (in bytes).
	 */
	public static void find3ByteAddress(byte[] data, int addr)
	{
		// Stored as bank, low byte, high byte, with 0x4000 added to the in-bank offset. Example:
		// 0x12345 gives bank 4 and offset 0x6345, so 04 45 63 is searched.
		int addrByte = addr / 0x4000;
		int addrNum = addr - ((addrByte - 1) * 0x4000);
		int addrByte2 = addrNum & 0x00ff;
		int addrByte3 = (addrNum & 0xff00) >> 8;
		System.out.println("searching address: 0x" + Integer.toHexString(addr));
		for(int i = 0; i < (data.length - 2); i ++)
		{
			if((byteToUnsignedInt(data[i]) == addrByte) && (byteToUnsignedInt(data[i + 1]) == addrByte2) && (byteToUnsignedInt(data[i + 2]) == addrByte3))
			{
				System.out.println("found address: 0x" + Integer.toHexString(i));
			}
		}
	}

	/**
	 * This function retrieves a two byte address offset number (NOT contained within compressed data).
	 * @param data - byte array containing map sector data.
	 * @param baseAddr - variable address at which the real data starts (in bytes).
	 * @param offset - offset to retrieve address from.
	 * @return - variable map sector address.
	 */
	public static int read2ByteAddress(byte[] data, int baseAddr, int offset)
	{
		// Low byte first, then added to baseAddr: bytes 23 01 with base 0x4000 give 0x4123.
		return baseAddr + (WL2Util.byteToUnsignedInt(data[offset + 1]) << 8) + WL2Util.byteToUnsignedInt(data[offset]);
	}
	
	/**
	 * This function retrieves a three byte address (contained within compressed data).
	 * @param data - byte array containing map sector data.
	 * @param offset - offset to retrieve address from.
	 * @return - variable map sector address.
	 */
	public static int read3ByteAddress(byte[] data, int offset)
	{
		// Inverse of write3ByteAddress: 04 45 63 gives 3 * 0x4000 + 0x6345 = 0x12345.
		return ((WL2Util.byteToUnsignedInt(data[offset]) - 1) * 0x4000) + (WL2Util.byteToUnsignedInt(data[offset + 2]) << 8) + WL2Util.byteToUnsignedInt(data[offset + 1]);
	}
	
	/**
	 * This function reads a chunk of data from the given byte array.
	 * @param data - array to read from.
	 * @param offset - offset to start read from.
	 * @param end - offset to stop reading at (exclusive).
	 * @return - list of data that was read.
	 */
	public static ArrayList<Byte> readBytes(byte[] data, int offset, int end)
	{
		// end is exclusive; offset >= end gives an empty list.
		ArrayList<Byte> readData = new ArrayList<Byte>();
		for(int i = offset; i < end; i ++)
			readData.add(data[i]);
		return readData;
	}
	
	/**
	 * This function rounds a standard RGB value to the precision of its closest 16-bit SNES equivalent.
	 * @param color - 32 bit color value.
	 * @return - opaque 32 bit color value with the low three bits of each channel cleared.
	 */
	public static int to16BitColor(int color)
	{
		int color16 = 0;
		// Each channel is truncated, not rounded, to a multiple of 8, keeping its top five bits;
		// the input alpha is ignored.
		final int r = (((color & 0x00ff0000) >> 16));
		final int g = (((color & 0x0000ff00) >> 8));
		final int b = (((color & 0x000000ff)));
		// (255 << 8) + r, shifted by 16, puts an opaque alpha in the top byte. Example: 0x123456
		// becomes 0xFF103050.
		color16 += ((255 << 8) + ((r / 8) * 8)) << 16;
		color16 += ((g / 8) * 8) << 8;
		color16 += (b / 8) * 8;
		return color16;
	}
	
	/**
	 * This function writes a two byte address offset (NOT contained within compressed data).
	 * @param data - byte array containing map sector data.
	 * @param baseAddr - variable address at which the real data starts (in bytes).
	 * @param addr - address to convert and then write.
	 * @param offset - offset to write address to.
	 */
	public static void write2ByteAddress(byte[] data, int baseAddr, int addr, int offset)
	{
		// Only the low 16 bits of addr - baseAddr are written, low byte first, matching
		// read2ByteAddress.
		final int realAddr = addr - baseAddr;
		data[offset + 1] = (byte)(realAddr >> 8);
		data[offset] = (byte)(realAddr & 0x00ff);
	}
	
	/**
	 * This function writes a three byte address (contained within compressed data).
	 * @param data - byte array containing map sector data.
	 * @param addr - address to convert and then write.
	 * @param offset - offset to write address to.
	 */
	public static void write3ByteAddress(byte[] data, int addr, int offset)
	{
		//append bank value
		data[offset] = (byte)(addr / 0x4000);
		
		//write lower two variables address bytes
		data[offset + 2] = (byte)((addr - (addr / 0x4000) * 0x4000) >> 8);
		// Adding 0x40 to the high byte stores the in-bank offset plus 0x4000, as read3ByteAddress
		// expects; for 0x12345 the high byte 0x23 becomes 0x63.
		data[offset + 2] += 0x40;
		data[offset + 1] = (byte)(addr & 0x00ff);
	}
	
	/**
	 * This function writes a list of bytes to the given existing array.
	 * @param data - array to write to.
	 * @param offset - offset to start write to.
	 * @param toWrite - data to write.
	 */
	public static void writeBytes(byte[] data, int offset, ArrayList<Byte> toWrite)
	{
		// data must have room for offset + toWrite.size() bytes; a null element throws when
		// unboxed.
		for(int i = 0; i < toWrite.size(); i ++)
			data[offset + i] = toWrite.get(i);
	}

}
