/*
 * Each test opens its own ROM copy, makes an edit at the end or edge of saved data, then saves,
 * reopens and checks that the edit and its neighbours survived. The graphics test leaves subtile
 * 79, the last of 80, as a long run of 1 ending in a single 0. The objects test fills the last
 * cell, column 159 of row 47. The tiles test paints column 88 on rows 12 and 44 and saves twice.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Path;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Edits whose saved form used to lose data or fail to reopen. */
class SaveSlipsTest {
	@TempDir
	Path dir;
	File rom;

	@BeforeEach
	void start() throws Throwable {
		rom = EditorHarness.rom(dir, "slips.gbc");
		EditorHarness.start(rom);
	}

	@Test
	void graphicsEndingInA127ByteRunKeepTheirLastByte() throws Throwable {
		Component tab = EditorHarness.tab("Graphics");
		EditorHarness.edt(() -> EditorHarness.field((java.awt.Container) tab, "type: ", JComboBox.class).setSelectedIndex(0));
		EditorHarness.enter(EditorHarness.field((java.awt.Container) tab, "set: ", JTextField.class), "0");
		WL2GraphicsEditor editor = EditorHarness.find(WL2Editor.bottomPanel, WL2GraphicsEditor.class);
		int z = WL2GraphicsEditor.zoom;
		WL2SubTile[] tiles = WL2SubTileSet.primarySubTileSet.get(0).subTile;
		// pick colours 0 and 1 with the right button from pixels that hold them
		int[] zero = pixelOf(tiles, 0), one = pixelOf(tiles, 1);
		// Brush size 8 fills a whole 8 by 8 subtile with one click.
		EditorHarness.enter(EditorHarness.field((java.awt.Container) tab, "brush size: ", JTextField.class), "8");
		EditorHarness.stroke(editor, MouseEvent.BUTTON3, zero[0] * z, zero[1] * z);
		// Sheet column 15, row 3 of a sheet 16 subtiles wide is subtile 3*16+15 = 63.
		EditorHarness.stroke(editor, MouseEvent.BUTTON1, 15 * 8 * z, 3 * 8 * z); // tile 63 all 0
		EditorHarness.stroke(editor, MouseEvent.BUTTON3, one[0] * z, one[1] * z);
		// Subtiles 64 to 79: 16 tiles of 64 pixels each give 1024 pixels of colour 1.
		for (int c = 0; c < 16; c++) EditorHarness.stroke(editor, MouseEvent.BUTTON1, c * 8 * z, 4 * 8 * z); // tiles 64-79 all 1
		// Colour 0 is picked back from subtile 63, which is now all 0.
		EditorHarness.stroke(editor, MouseEvent.BUTTON3, 15 * 8 * z, 3 * 8 * z);
		EditorHarness.enter(EditorHarness.field((java.awt.Container) tab, "brush size: ", JTextField.class), "1");
		// Pixel (127, 39) is pixel (7, 7) of subtile 79, data index 63.
		EditorHarness.stroke(editor, MouseEvent.BUTTON1, (15 * 8 + 7) * z, (4 * 8 + 7) * z); // last pixel 0

		EditorHarness.saveAndReopen(rom);
		WL2SubTile[] saved = WL2SubTileSet.primarySubTileSet.get(0).subTile;
		assertEquals(80, saved.length);
		assertEquals(0, saved[79].data[63]);
		assertEquals(1, saved[79].data[62]);
		assertEquals(0, saved[63].data[60]);
	}

	private static int[] pixelOf(WL2SubTile[] tiles, int value) {
		// Only the first 48 subtiles, rows 0 to 2, are searched, clear of the rows painted later;
		// for example tile 17, pixel 10 gives sheet point (10, 9).
		for (int t = 0; t < 48; t++)
			for (int p = 0; p < 64; p++)
				if (tiles[t].data[p] == value) return new int[] {(t % 16) * 8 + p % 8, (t / 16) * 8 + p / 8};
		throw new AssertionError("no pixel of " + value);
	}

	@Test
	void anObjectInTheLastRunOfALevelIsKept() throws Throwable {
		EditorHarness.tab("Objects");
		WL2Editor.paintObject = 9;
		WL2LevelViewer viewer = EditorHarness.find(WL2Editor.bottomPanel, WL2LevelViewer.class);
		// Cell (159, 47) is object index 47*160+159 = 7679.
		EditorHarness.stroke(viewer, MouseEvent.BUTTON1, 159 * 16 + 3, 47 * 16 + 3);
		EditorHarness.saveAndReopen(rom);
		assertEquals(9, WL2Editor.level[0].object[47 * 160 + 159]);
	}

	@Test
	void paintingOverTheTileSetDoorsStillReopensAfterTwoSaves() throws Throwable {
		EditorHarness.tab("Tiles");
		WL2Editor.paintTile = 0;
		WL2LevelViewer viewer = EditorHarness.find(WL2Editor.bottomPanel, WL2LevelViewer.class);
		EditorHarness.stroke(viewer, MouseEvent.BUTTON1, 88 * 16, 12 * 16);
		EditorHarness.stroke(viewer, MouseEvent.BUTTON1, 88 * 16, 44 * 16);
		EditorHarness.saveAndReopen(rom);
		// The second round starts from the file the first round wrote.
		EditorHarness.saveAndReopen(rom);
		assertTrue(WL2Editor.me.isDisplayable());
		assertEquals(0, WL2Editor.level[0].tile[12 * 160 + 88]);
		assertSame(WL2SubTileSet.primarySubTileSet.get(1), WL2TileSet.alternateTileSet.get(1).primarySubTileSet);
	}
}
