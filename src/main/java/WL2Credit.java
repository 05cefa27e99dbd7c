/*
 * Builds a fixed table of sixteen big letters and a list of credits whose lines point at fixed ROM
 * offsets, reads the bytes found there, and on save writes them back to the same offsets. A line's
 * big letter is one byte that indexes the static bigLetter table, so initialize fills that table
 * before any line is built. Small letters are unsigned byte codes read up to, but not including, a
 * 128 terminator. getName turns a line into a string, while save writes the stored codes and table
 * index, not that string.
 */
import java.util.ArrayList;

/**
 * Credit text read from the ROM image. Each credit holds lines, and each line has an optional big first
 * letter and an optional run of small letters.
 */
public class WL2Credit 
{
	public static void initialize(byte[] data)
	{
		// The index in this table is the byte stored at a line's big-letter address. Each entry
		// lists width times height tile numbers, which is why the 3x2 'M' has six.
		bigLetter = new WL2CreditBigLetter[16];
		bigLetter[0] = new WL2CreditBigLetter(2, 2, new int[] {0x44, 0x45, 0x46, 0x47}, 'W');
		bigLetter[1] = new WL2CreditBigLetter(2, 2, new int[] {0x1C, 0x1D, 0x60, 0x61}, 'L');
		bigLetter[2] = new WL2CreditBigLetter(2, 2, new int[] {0x66, 0x67, 0x68, 0x69}, '2');
		bigLetter[3] = new WL2CreditBigLetter(2, 2, new int[] {0x00, 0x01, 0x02, 0x03}, 'U');
		bigLetter[4] = new WL2CreditBigLetter(3, 2, new int[] {0x28, 0x29, 0x2A, 0x2B, 0x2C, 0x2D}, 'M');
		bigLetter[5] = new WL2CreditBigLetter(2, 2, new int[] {0x04, 0x05, 0x06, 0x07}, 'H');
		bigLetter[6] = new WL2CreditBigLetter(2, 2, new int[] {0x08, 0x09, 0x0A, 0x0B}, 'K');
		bigLetter[7] = new WL2CreditBigLetter(2, 2, new int[] {0x40, 0x41, 0x42, 0x43}, 'S');
		bigLetter[8] = new WL2CreditBigLetter(2, 2, new int[] {0x48, 0x49, 0x34, 0x35}, 'E');
		bigLetter[9] = new WL2CreditBigLetter(2, 2, new int[] {0x36, 0x37, 0x38, 0x39}, 'D');
		bigLetter[10] = new WL2CreditBigLetter(2, 2, new int[] {0x78, 0x79, 0x7A, 0x7B}, 'I');
		bigLetter[11] = new WL2CreditBigLetter(2, 2, new int[] {0x62, 0x63, 0x64, 0x65}, 'T');
		bigLetter[12] = new WL2CreditBigLetter(2, 2, new int[] {0x6A, 0x6B, 0x6C, 0x6D}, 'O');
		bigLetter[13] = new WL2CreditBigLetter(2, 2, new int[] {0x7C, 0x7D, 0x7E, 0x7F}, 'N');
		bigLetter[14] = new WL2CreditBigLetter(2, 2, new int[] {0x80, 0x81, 0x76, 0x77}, 'Y');
		bigLetter[15] = new WL2CreditBigLetter(2, 2, new int[] {0xA0, 0xA1, 0xA2, 0xA3}, ' ');
		
		credit = new ArrayList<WL2Credit>();
		
		WL2Credit newCredit;
		
		newCredit = new WL2Credit();

		// The first address is the small-letter text and the second the big letter; -1 marks a
		// line without that part.
		newCredit.line.add(new WL2CreditLine(data, 0x5AFD1, 0x5B287));
		newCredit.line.add(new WL2CreditLine(data, 0x5AFD7, 0x5B28C));
		newCredit.line.add(new WL2CreditLine(data, -1, 0x5B291));
		newCredit.line.add(new WL2CreditLine(data, 0x5AFDC, -1));
		
		credit.add(newCredit);
		
		newCredit = new WL2Credit();

		newCredit.line.add(new WL2CreditLine(data, 0x5AFE3, -1));
		newCredit.line.add(new WL2CreditLine(data, 0x5AFED, 0x5B2D8));
		newCredit.line.add(new WL2CreditLine(data, 0x5AFF6, 0x5B2D7));
		
		credit.add(newCredit);
		
		newCredit = new WL2Credit();

		newCredit.line.add(new WL2CreditLine(data, 0x5AFFF, -1));
		newCredit.line.add(new WL2CreditLine(data, 0x5B006, -1));
		newCredit.line.add(new WL2CreditLine(data, 0x5B012, 0x5B463));
		newCredit.line.add(new WL2CreditLine(data, 0x5B01B, 0x5B462));
			
		credit.add(newCredit);
		
		newCredit = new WL2Credit();

		newCredit.line.add(new WL2CreditLine(data, 0x5B022, -1));
		
		credit.add(newCredit);
		
		newCredit = new WL2Credit();

		newCredit.line.add(new WL2CreditLine(data, 0x5B02E, 0x5B487));
		newCredit.line.add(new WL2CreditLine(data, 0x5B035, 0x5B486));
		
		credit.add(newCredit);
		
		newCredit = new WL2Credit();

		newCredit.line.add(new WL2CreditLine(data, 0x5B03D, 0x5B49F));
		newCredit.line.add(new WL2CreditLine(data, 0x5B043, 0x5B49E));
		
		credit.add(newCredit);
		
		newCredit = new WL2Credit();

		newCredit.line.add(new WL2CreditLine(data, 0x5B04C, -1));
		newCredit.line.add(new WL2CreditLine(data, 0x5B058, -1));
		newCredit.line.add(new WL2CreditLine(data, 0x5B062, 0x5B4C3));
		newCredit.line.add(new WL2CreditLine(data, 0x5B06B, 0x5B4C2));
		
		credit.add(newCredit);
		
		newCredit = new WL2Credit();

		newCredit.line.add(new WL2CreditLine(data, 0x5B072, -1));
		newCredit.line.add(new WL2CreditLine(data, 0x5B083, -1));
		newCredit.line.add(new WL2CreditLine(data, 0x5B08D, 0x5B564));
		newCredit.line.add(new WL2CreditLine(data, 0x5B092, 0x5B563));

		credit.add(newCredit);
		
		newCredit = new WL2Credit();

		newCredit.line.add(new WL2CreditLine(data, 0x5B099, -1));
		newCredit.line.add(new WL2CreditLine(data, 0x5B0A6, 0x5B593));
		newCredit.line.add(new WL2CreditLine(data, 0x5B0B0, 0x5B592));

		credit.add(newCredit);
		
		newCredit = new WL2Credit();

		newCredit.line.add(new WL2CreditLine(data, 0x5B0B8, -1));
		newCredit.line.add(new WL2CreditLine(data, 0x5B0C9, -1));
		newCredit.line.add(new WL2CreditLine(data, 0x5B0D9, 0x5B5B7));
		newCredit.line.add(new WL2CreditLine(data, 0x5B0E2, 0x5B5B6));
		
		credit.add(newCredit);
		
		newCredit = new WL2Credit();

		newCredit.line.add(new WL2CreditLine(data, 0x5B162, -1));
		
		credit.add(newCredit);
		
		newCredit = new WL2Credit();

		newCredit.line.add(new WL2CreditLine(data, 0x5B172, -1));
		newCredit.line.add(new WL2CreditLine(data, 0x5B17F, -1));
		newCredit.line.add(new WL2CreditLine(data, 0x5B192, -1));
		
		credit.add(newCredit);
		
		newCredit = new WL2Credit();

		newCredit.line.add(new WL2CreditLine(data, 0x5B1A4, -1));
		newCredit.line.add(new WL2CreditLine(data, 0x5B1B1, -1));
		newCredit.line.add(new WL2CreditLine(data, 0x5B1C3, -1));
		
		credit.add(newCredit);
		
		newCredit = new WL2Credit();

		newCredit.line.add(new WL2CreditLine(data, 0x5B1D0, -1));
		newCredit.line.add(new WL2CreditLine(data, 0x5B1DE, -1));

		credit.add(newCredit);
		
		newCredit = new WL2Credit();

		newCredit.line.add(new WL2CreditLine(data, 0x5B1F0, -1));
		newCredit.line.add(new WL2CreditLine(data, 0x5B1FD, -1));
		
		credit.add(newCredit);
		
		newCredit = new WL2Credit();

		// The list order sets the credit order; the addresses of this credit come before those of
		// the five credits added ahead of it.
		newCredit.line.add(new WL2CreditLine(data, 0x5B113, -1));
		newCredit.line.add(new WL2CreditLine(data, 0x5B11D, 0x5B5DB));
		newCredit.line.add(new WL2CreditLine(data, 0x5B124, 0x5B5DA));

		credit.add(newCredit);
		
		newCredit = new WL2Credit();

		newCredit.line.add(new WL2CreditLine(data, 0x5B20E, -1));
		newCredit.line.add(new WL2CreditLine(data, 0x5B219, -1));
		
		credit.add(newCredit);
	}
	
	public static class WL2CreditLine
	{
		public int smallLetterAddress;
		public int[] smallLetter;
		public int bigLetterAddress;
		public WL2CreditBigLetter bigLetter;
		
		public WL2CreditLine(byte[] data, int initSmallLetterAddress, int initBigLetterAddress)
		{
			smallLetter = null;
			bigLetter = null;
			
			smallLetterAddress = initSmallLetterAddress;
			
			// The test is greater than zero, so -1 leaves smallLetter null.
			if (smallLetterAddress > 0) 
			{
				// the text runs until a 128 terminator byte
				int len = smallLetterAddress;
				
				// If no 128 byte follows, the scan reaches the end of data and throws
				// ArrayIndexOutOfBoundsException.
				while (WL2Util.byteToUnsignedInt(data[len]) != 128)
				{
					len++;
				}
				
				// The terminator is not kept: if the 128 byte sat at 0x5AFD6, a line starting at
				// 0x5AFD1 would hold 5 codes.
				smallLetter = new int[len - smallLetterAddress];
								
				for (int a = 0; a < smallLetter.length; a++)
				{
					smallLetter[a] = WL2Util.byteToUnsignedInt(data[smallLetterAddress + a]);
				}
			}
			
			bigLetterAddress = initBigLetterAddress;
			
			if (bigLetterAddress > 0) 
			{
				// A byte of 0 selects the 'W' entry; a byte of 16 or more is past the table and
				// throws ArrayIndexOutOfBoundsException.
				bigLetter = WL2Credit.bigLetter[WL2Util.byteToUnsignedInt(data[bigLetterAddress])];
			}
		}
		
		public String getName()
		{
			int curByte;

			String newName = new String();
			
			// The big letter, when present, comes first in the string, followed by the decoded
			// small letters.
			if (bigLetterAddress > 0)
			{
				newName = newName + bigLetter.letter;
			}
			
			if (smallLetterAddress > 0)
			{
				for (int a = 0; a < smallLetter.length; a++)
				{
					curByte = smallLetter[a];
					
					// Codes 0x50 to 0x59 are digits, so 0x53 gives '3'.
					if (curByte >= 0x50 && curByte <= 0x59)
					{
						curByte = curByte - 0x50;
						newName = newName + (char)(0x30 + curByte);
					}
					else if (curByte >= 0x60 && curByte <= 0x79)
					{
						curByte = curByte - 0x60;
						if (curByte == 0x10)
						{
							newName = newName + "1";
						}
						else if (curByte == 0x15)
						{
							newName = newName + "c";
						}
						else if (curByte == 0x17)
						{
							newName = newName + ":";
						}
						else
						{
							// For example 0x62 gives 'C' and 0x79 gives 'Z'.
							newName = newName + (char)(0x41 + curByte);
						}
					}
					else if (curByte == 0x1F)
					{
						newName = newName + " ";
					}
					else if (curByte == 0x7F)
					{
						newName = newName + "%";
					}
					else
					{
						// Every other code shows as '*', so the string cannot be turned back into
						// codes.
						newName = newName + "*";
					}
				}	
			}
			
			return newName;
		}
	}
	
	public static class WL2CreditBigLetter
	{
		/**
		 * Width and height are counts of tiles.
		 */
		public int width;
		public int height;
		public int[] tile;
		public char letter;
		
		public WL2CreditBigLetter(int initWidth, int initHeight, int[] initTiles, char initLetter)
		{
			width = initWidth;
			height = initHeight;
			tile = initTiles;
			letter = initLetter;
		}
	}
	
	/**
	 * The lines of one credit, in the order initialize added them.
	 */
	public ArrayList<WL2CreditLine>  line;
	
	/**
	 * Filled by initialize; save walks it in order.
	 */
	public static ArrayList<WL2Credit> credit;
	
	public static WL2CreditBigLetter[] bigLetter;
	
	public WL2Credit()
	{
		line = new ArrayList<WL2CreditLine>();
	}
	
	public static void save(byte[] data)
	{
		WL2Credit credit;
		WL2CreditLine line;
		
		for (int a = 0; a < WL2Credit.credit.size(); a++)
		{
			credit = WL2Credit.credit.get(a);
			
			for (int b = 0; b < credit.line.size(); b++)
			{
				line = credit.line.get(b);
				
				if (line.bigLetter != null)
				{
					// The index is found by reference, since each line holds an object from this
					// table; a big letter not found in the table leaves its byte unchanged.
					for (int c = 0; c < bigLetter.length; c++)
					{
						if (bigLetter[c] == line.bigLetter)
						{
							data[line.bigLetterAddress] = (byte) c;
							break;
						}
					}
				}
				
				if (line.smallLetter != null)
				{
					// Writes smallLetter.length bytes from the line's start address and does not
					// rewrite the 128 terminator.
					for (int c = 0; c < line.smallLetter.length; c++)
					{
						// The cast keeps the low 8 bits, so codes 0 to 255 are written back as the
						// same bytes that were read.
						data[line.smallLetterAddress + c] = (byte)line.smallLetter[c];
					}
				}
			}
		}
	}
}
