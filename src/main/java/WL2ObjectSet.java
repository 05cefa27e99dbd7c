import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * An object set, chosen by a region's objectSet byte: the 8 object types of level object values
 * 8 to 15, the two sub tile sets their graphics use, a Wario graphics index and 4 object palettes.
 *
 * The layout is inferred; no other code names where object sets are kept. 0x100 records of 0x35
 * bytes from 0x0F8700, record i being object set i:
 *   +0x00 eight 2-byte pointers (base 0x0F4000) to object records, see WL2Object.getObject
 *   +0x10 subTileSet1 pointer, +0x12 subTileSet2 pointer (base 0x03C000 and 0x0F0000 below set
 *         0x80, base 0x0DC000 for the boss sets 0x80 and up)
 *   +0x14 Wario graphics index
 *   +0x15 four palettes (0x20 bytes)
 */
public class WL2ObjectSet {
	private static final int START = 0x0F8700;
	private static final int SIZE = 0x35;

	public int index;
	public int[] object;
	public WL2SubTileSet subTileSet1;
	public WL2SubTileSet subTileSet2;
	public WL2PaletteSet paletteSet;
	public int warioGraphicsIndex;

	public static WL2ObjectSet[] objectSet;

	/**
	 * One placeholder image per level object value: 0 nothing, 1-5 Wario entrances, 6-7 unused and
	 * 8-15 the slots of the region's object set. No art exists, so each is a coloured square with
	 * its number.
	 */
	public static Image[] image = new Image[16];

	static {
		for (int i = 0; i < image.length; i++) {
			BufferedImage b = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
			Graphics g = b.getGraphics();
			g.setColor(i == 0 ? new Color(0x80808080, true) : Color.getHSBColor(i / 16.0f, 0.8f, 0.9f));
			g.fillRect(1, 1, 14, 14);
			g.setColor(Color.black);
			g.drawRect(0, 0, 15, 15);
			g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 9));
			g.drawString(Integer.toString(i), i < 10 ? 5 : 2, 12);
			g.dispose();
			image[i] = b;
		}
	}

	public static void initialize(byte[] data) {
		objectSet = new WL2ObjectSet[0x100];
		for (int i = 0; i < objectSet.length; i++) {
			objectSet[i] = new WL2ObjectSet(data, i);
		}
	}

	private WL2ObjectSet(byte[] data, int index) {
		this.index = index;
		int pos = START + index * SIZE;
		object = new int[8];
		for (int k = 0; k < object.length; k++) {
			object[k] = WL2Object.getObject(WL2Util.read2ByteAddress(data, 0x0F4000, pos + k * 2));
		}
		subTileSet1 = WL2SubTileSet.get(WL2Util.read2ByteAddress(data, base1(), pos + 0x10));
		subTileSet2 = WL2SubTileSet.get(WL2Util.read2ByteAddress(data, base2(), pos + 0x12));
		warioGraphicsIndex = WL2Util.byteToUnsignedInt(data[pos + 0x14]);
		paletteSet = new WL2PaletteSet(data, pos + 0x15, 4);
	}

	private int base1() {
		return index < 0x80 ? 0x03C000 : 0x0DC000;
	}

	private int base2() {
		return index < 0x80 ? 0x0F0000 : 0x0DC000;
	}

	/**
	 * Runs after the sub tile sets are repacked, so the pointers get their new start bytes.
	 */
	public static void save(byte[] data) {
		for (int i = 0; i < objectSet.length; i++) {
			WL2ObjectSet set = objectSet[i];
			int pos = START + i * SIZE;
			for (int k = 0; k < set.object.length; k++) {
				WL2Util.write2ByteAddress(data, 0x0F4000, WL2Object.object[set.object[k]].startByte, pos + k * 2);
			}
			WL2Util.write2ByteAddress(data, set.base1(), set.subTileSet1.startByte, pos + 0x10);
			WL2Util.write2ByteAddress(data, set.base2(), set.subTileSet2.startByte, pos + 0x12);
			data[pos + 0x14] = (byte) set.warioGraphicsIndex;
			set.paletteSet.savePalette(data);
		}
	}

	/**
	 * Draws subTileSet1 and below it subTileSet2, 16 tiles wide, in the given orientation.
	 */
	public void drawSubTiles(Graphics g, int scale, int x, int y, WL2PaletteSet palette, int orientation) {
		subTileSet1.draw(g, scale, x, y, palette, orientation);
		int rows;
		if (orientation == WL2Editor.ORIENTATION_8x8) {
			rows = subTileSet1.subTile.length / 16;
		} else {
			rows = ((subTileSet1.subTile.length + 31) / 32) * 2;
		}
		subTileSet2.draw(g, scale, x, y + rows * 8 * scale, palette, orientation);
	}
}
