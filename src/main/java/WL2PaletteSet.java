/*
 * Converts palettes in the ROM byte array between stored 15-bit BGR pairs and 0xAARRGGBB ints,
 * four colors per palette. initialize() must run before the static sets are used. save() clears
 * the palette area and writes every set back, and also writes the Wario palette to two more
 * offsets.
 */
import java.util.ArrayList;

public class WL2PaletteSet {
	public int startByte;
	int [] color;
	
	//copied palette colors
	public static int [] copyColor = new int [4];
	
	public static ArrayList<WL2PaletteSet> paletteSet;
	public static WL2PaletteSet warioPaletteSet;
	public static WL2PaletteSet temporaryCoinsPaletteSet;
	public static WL2PaletteSet blackAndWhitePalette;

	// initialize palette sets from the ROM data
	public static void initialize(byte b []) {
		paletteSet = new ArrayList<WL2PaletteSet>();
		// Each step is 0x40 bytes: 8 palettes of 4 colors at 2 bytes each.
		for (int x = 0x070D06; x < 0x073FC0; x += 0x40) {
			paletteSet.add(new WL2PaletteSet(b, x, 8));
		}
		warioPaletteSet = new WL2PaletteSet(b, 0x0703F8, 1);
		temporaryCoinsPaletteSet = new WL2PaletteSet(b, 0x0703F0, 1);
		blackAndWhitePalette = new WL2PaletteSet(0xFFAFAFAF, 0xFFFFFFFF, 0xFF5F5F5F, 0xFF000000);
	}
	
	//initialize single palette from specified offset
	public WL2PaletteSet(byte b [], int startByte, int length) {
		this.startByte = startByte;
		color = new int[length * 4];

		// create colors
		int o = 0;
		// The low byte c comes first. Each 5-bit channel is multiplied by 8, giving 0 to 248; c
		// 0x1F with d 0x00 gives 0xFFF80000.
		for (int x = startByte; x < startByte + color.length * 2; x += 2) {
			int c = WL2Util.byteToUnsignedInt(b[x]);
			int d = WL2Util.byteToUnsignedInt(b[x + 1]);

			// initialize 0xAARRGGBB
			// bgr -> 0bb bbb ggg | 00g ggr rrr
			color[o++] = (255 << 24) | ((((c & 0x1F)) * 8) << 16)
					| (((((c & 0xE0) >> 5) | ((d & 0x03) << 3)) * 8) << 8)
					| ((((d & 0x7C) >> 2)) * 8);
		}
	}
	
	//create custom palette
	public WL2PaletteSet(int i, int j, int k, int l) {
		color = new int [4];
		
		for (int x = 0; x < color.length; x++) {
			if (x == 0) {
				color[x] = i;
			}
			else if (x == 1) {
				color[x] = j;
			}
			else if (x == 2) {
				color[x] = k;
			}
			else {
				color[x] = l;
			}
		}
	}
	
	public WL2PaletteSet(WL2PaletteSet ps) {
		color = new int[ps.color.length];
		set(ps);
	}
	
	public void savePalette(byte b []) {
		savePalette(b, startByte);
	}

	public void savePalette(byte b [], int p) {
		int i = p;
		for (int x = 0; x < color.length; x++) {
			int r = ((color[x] & (0xFF << 16)) >> 16);
			int g = (((color[x] & (0xFF << 8)) >> 8));
			int bl = (color[x] & 0xFF);
			// This reverses the read. Dividing by 8 drops the low three bits of each channel, so
			// 248 is stored as 31.
			b[i] = (byte)((r / 8) | (g / 8) << 5);
			b[i + 1] = (byte)((g / 8) >> 3 | (bl / 8) << 2);
			i += 2;
		}
	}
	
	public void set(WL2PaletteSet ps) {
		// Copies only as many colors as both palettes hold, so palettes of different lengths never
		// overflow.
		for (int x = 0; x < Math.min(color.length, ps.color.length); x++) {
			color[x] = ps.color[x];
		}
	}
	public static void save(byte b []) {
		// clear paletteSet colors
		for (int x = 0x070D06; x < 0x074000; x++) {
			b[x] = 0;
		}
		// set paletteSet colors
		for (int x = 0; x < paletteSet.size(); x++) {
			paletteSet.get(x).savePalette(b);
		}
		warioPaletteSet.savePalette(b);
		warioPaletteSet.savePalette(b, 0x0532B4);
		warioPaletteSet.savePalette(b, 0x0534A4);
		temporaryCoinsPaletteSet.savePalette(b);
	}
}
