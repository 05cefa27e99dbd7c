import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The level view: drawing and the mouse edits of each tab. */
class LevelViewerTest {
	/**
	 * A new directory for each test, so each ROM copy starts unchanged.
	 */
	@TempDir
	Path dir;
	File rom;
	WL2LevelViewer viewer;

	@BeforeEach
	void start() throws Throwable {
		rom = EditorHarness.rom(dir, "viewer.gbc");
		// Each test runs against a new editor with the ROM already open.
		EditorHarness.start(rom);
		viewer = EditorHarness.find(WL2Editor.bottomPanel, WL2LevelViewer.class);
	}

	private void click(int button, int x, int y) throws Exception {
		// Turns tile coordinates into pixels at 16 pixels a tile, 5 pixels into the tile; a lone
		// press and release also sends a click.
		EditorHarness.stroke(viewer, button, x * 16 + 5, y * 16 + 5);
	}

	private static int tile(int x, int y) {
		// Tiles are stored row by row, 160 to a row.
		return WL2Editor.currentLevel.tile[y * 160 + x];
	}

	@Test
	void aBrushOfThreeIsClippedAtTheRightEdgeSavedAndUndone() throws Throwable {
		Container tab = (Container) EditorHarness.tab("Tiles");
		EditorHarness.enter(EditorHarness.field(tab, "brush size: ", JTextField.class), "3");
		WL2Editor.paintTile = 25;
		int before = tile(0, 11);
		// The press at tile 158 paints 158 to 160, clipped to 158 and 159, on rows 10 to 12; the
		// drag to 159 adds nothing new. A brush that wrapped would hit index 10 * 160 + 160, which
		// is tile (0, 11).
		EditorHarness.stroke(viewer, MouseEvent.BUTTON1, 158 * 16 + 5, 10 * 16 + 5, 159 * 16 + 5, 10 * 16 + 5);
		for (int y = 10; y < 13; y++) {
			assertEquals(25, tile(158, y));
			assertEquals(25, tile(159, y));
		}
		assertEquals(before, tile(0, 11));
		assertNotEquals(25, tile(157, 10));

		// One stroke is one commit, so a single Undo reverts the whole brush.
		EditorHarness.menu("Undo");
		assertNotEquals(25, tile(159, 12));
		EditorHarness.menu("Redo");
		assertEquals(25, tile(159, 12));

		// Saved into the ROM file and loaded again, the edit must still hold.
		EditorHarness.saveAndReopen(rom);
		assertEquals(25, tile(159, 12));
		assertEquals(before, tile(0, 11));
	}

	@Test
	void theRightButtonPicksTheTileAndItsMatch() throws Throwable {
		Container tab = (Container) EditorHarness.tab("Tiles");
		// A right click picks the tile and shows its type name in the tab.
		click(MouseEvent.BUTTON3, 88, 12);
		assertEquals(tile(88, 12), WL2Editor.paintTile);
		String type = WL2TileType.tileType[WL2Editor.currentLevel.tileTypeSet.tileType[WL2Editor.paintTile]].name;
		assertTrue(EditorHarness.all(tab, JLabel.class).stream().anyMatch(l -> type.equals(l.getText())), type);

		// the picked tile is the match value: only with tile match on are its places outlined
		BufferedImage plain = render();
		WL2Editor.viewTileMatch = true;
		BufferedImage matched = render();
		// 0xFFFFC800 is Color.orange; this point lies on the left edge of the outline around tile
		// (88, 12).
		assertEquals(0xFFFFC800, matched.getRGB(88 * 16, 12 * 16 + 8));
		assertNotEquals(plain.getRGB(88 * 16, 12 * 16 + 8), matched.getRGB(88 * 16, 12 * 16 + 8));

		// a tile picked in the picker while the box is off is outlined on screen once the box is ticked
		WL2Editor.viewTileMatch = false;
		EditorHarness.stroke(EditorHarness.panel(tab, "WL2TileSelectPanel"), MouseEvent.BUTTON1, 32 + 8, 8);
		assertEquals(1, WL2Editor.paintTile);
		assertEquals(1, tile(0, 13));
		JCheckBox box = EditorHarness.field(tab, "tile match: ", JCheckBox.class);
		// shown captures the real screen, so this checks that ticking the box repaints the view,
		// not just what paint would draw.
		plain = shown();
		EditorHarness.edt(box::doClick);
		// (8, 13 * 16) lies on the top edge of the outline around tile (0, 13).
		assertEquals(0xFFFFC800, shown().getRGB(8, 13 * 16));
		assertNotEquals(0xFFFFC800, plain.getRGB(8, 13 * 16));
		EditorHarness.edt(box::doClick);
		assertTrue(same(plain, shown()), "unticked, the outlines are gone");
	}

	@Test
	void objectsArePlacedPickedAndErased() throws Throwable {
		EditorHarness.tab("Objects");
		WL2Editor.paintObject = 11;
		// A click places object 11; then object 0 erases the entrance at (4, 12).
		click(MouseEvent.BUTTON1, 20, 30);
		WL2Editor.paintObject = 0;
		click(MouseEvent.BUTTON1, 4, 12); // the entrance placed by the ROM
		click(MouseEvent.BUTTON3, 20, 30);
		assertEquals(11, WL2Editor.paintObject);

		// Written straight into the level, so a right click on it tests the picker's exclusion.
		WL2Editor.currentLevel.object[5 * 160 + 5] = 6;
		click(MouseEvent.BUTTON3, 5, 5);
		assertEquals(11, WL2Editor.paintObject, "6 and 7 are never picked");

		EditorHarness.saveAndReopen(rom);
		assertEquals(11, WL2Editor.currentLevel.object[30 * 160 + 20]);
		assertEquals(0, WL2Editor.currentLevel.object[12 * 160 + 4]);
	}

	@Test
	void clicksSelectRegionsAndSectors() throws Throwable {
		EditorHarness.tab("Regions");
		// The region holding (0, 40) is the lower one, and (30, 40) lies in it too.
		WL2Region lower = WL2Editor.currentLevel.getRegion(0, 40);
		click(MouseEvent.BUTTON1, 30, 40);
		assertSame(lower, WL2Editor.currentRegion);
		lower.right = 5; // tiles 80 and on in the lower row now lie in no region
		click(MouseEvent.BUTTON1, 100, 40);
		assertSame(lower, WL2Editor.currentRegion);
		click(MouseEvent.BUTTON1, 100, 3);
		assertSame(WL2Editor.currentLevel.getRegion(100, 3), WL2Editor.currentRegion);
		assertNotSame(lower, WL2Editor.currentRegion);

		EditorHarness.tab("Warps");
		// Tile (40, 20) lies in sector column 2, row 1; with 10 sectors to a row (160 / 16), that
		// is sector 12.
		click(MouseEvent.BUTTON1, 40, 20);
		assertSame(WL2Editor.currentLevel.sector[12], WL2Editor.currentSector);
	}

	@Test
	void aWarpTargetIsSetAndSaved() throws Throwable {
		Container tab = (Container) EditorHarness.tab("Warps");
		click(MouseEvent.BUTTON1, 3, 3);
		assertSame(WL2Editor.currentLevel.sector[0], WL2Editor.currentSector);
		// Switches the warp tab from selecting sectors to setting targets.
		EditorHarness.edt(() -> EditorHarness.all(tab, JRadioButton.class).stream().filter(b -> b.getText().equals("edit warp targets")).findFirst().get().doClick());
		// Points sector 0's warp at sector 12, landing on tile (40, 20).
		click(MouseEvent.BUTTON1, 40, 20);
		WL2Sector sector = WL2Editor.currentLevel.sector[0];
		assertSame(WL2Editor.currentLevel.sector[12], sector.destinationSector);
		assertSame(WL2Editor.currentLevel.getRegion(40, 20), sector.destinationRegion);

		EditorHarness.saveAndReopen(rom);
		sector = WL2Editor.currentLevel.sector[0];
		assertSame(WL2Editor.currentLevel.sector[12], sector.destinationSector);
		// The target click also gave sector 12 a warp tile on the clicked spot.
		assertTrue(WL2Editor.currentLevel.sector[12].hasWarp);
		assertEquals(40, WL2Editor.currentLevel.sector[12].warpX);
		assertEquals(20, WL2Editor.currentLevel.sector[12].warpY);
	}

	@Test
	void aStrokeOutsideTheLevelOrChangingNothingCommitsNothing() throws Throwable {
		EditorHarness.tab("Tiles");
		byte[] before = WL2Editor.currentLevel.tile.clone();
		// Pixel 2564 is tile 160, one past the last column, so the press does nothing.
		EditorHarness.stroke(viewer, MouseEvent.BUTTON1, 160 * 16 + 4, 20);
		// Painting a tile with its own value changes nothing.
		WL2Editor.paintTile = (byte) tile(10, 10);
		click(MouseEvent.BUTTON1, 10, 10);
		assertArrayEquals(before, WL2Editor.currentLevel.tile);
		// The test takes a leading '*' in the title as the unsaved mark; with no change, none may
		// show.
		assertFalse(WL2Editor.me.getTitle().startsWith("*"));
		EditorHarness.menu("Undo");
		// With no commit made, Undo has no earlier level, and the first one stays current.
		assertSame(WL2Editor.level[0], WL2Editor.currentLevel, "no snapshot to undo to");
	}

	@Test
	void eachDrawTypeAndLayerChangesTheDrawnImage() throws Throwable {
		// The default Color draw type.
		BufferedImage color = render();
		for (String item : new String[] {"Tile ID", "Tile Type"}) {
			EditorHarness.menu(item);
			assertFalse(same(color, render()), item);
		}
		EditorHarness.menu("Color");
		assertTrue(same(color, render()));
		// Each layer is switched on, checked and switched off again, so the next one starts from
		// the plain picture.
		for (String item : new String[] {"Background", "Switch", "Sectors", "Warps"}) {
			EditorHarness.menu(item);
			assertFalse(same(color, render()), item);
			EditorHarness.menu(item);
		}
		// the view is laid out at each zoom's size, which sets the scroll range
		EditorHarness.menu("4x zoom");
		// Lets the layout queued by the zoom change run before the size is read.
		EditorHarness.edt(() -> {});
		// At 4x a tile is 64 pixels; at 1/2x it is 8.
		assertEquals(new Dimension(160 * 64, 48 * 64), viewer.getSize());
		EditorHarness.menu("1/2x zoom");
		EditorHarness.edt(() -> {});
		assertEquals(new Dimension(160 * 8, 48 * 8), viewer.getSize());
	}

	private BufferedImage render() throws Exception {
		// Always the 1x size, so at other zooms only the top-left part is kept.
		BufferedImage image = new BufferedImage(160 * 16, 48 * 16, BufferedImage.TYPE_INT_ARGB);
		EditorHarness.edt(() -> viewer.paint(image.getGraphics()));
		return image;
	}

	/** The level view as it stands on the screen, once Swing has painted. */
	private BufferedImage shown() throws Exception {
		// Lets queued events run, then waits for the system to finish drawing before the capture.
		EditorHarness.edt(() -> {});
		Robot robot = new Robot();
		robot.waitForIdle();
		Toolkit.getDefaultToolkit().sync();
		Rectangle[] area = new Rectangle[1];
		// Only the part visible in the scroll pane is captured.
		EditorHarness.edt(() -> area[0] = new Rectangle(viewer.getLocationOnScreen(), viewer.getVisibleRect().getSize()));
		return robot.createScreenCapture(area[0]);
	}

	private static boolean same(BufferedImage a, BufferedImage b) {
		// Pixel-by-pixel equality; images of different sizes compare unequal.
		return Arrays.equals(a.getRGB(0, 0, a.getWidth(), a.getHeight(), null, 0, a.getWidth()), b.getRGB(0, 0, b.getWidth(), b.getHeight(), null, 0, b.getWidth()));
	}
}
