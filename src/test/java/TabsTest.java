/*
 * Each test opens its own ROM copy and works one tab of the lower half through labelled fields,
 * combo boxes, check boxes and mouse strokes. It then checks the static model:
 * WL2Editor.currentLevel, currentRegion and currentSector, and the set tables. Most tests call
 * saveAndReopen and check again, fetching level, region, sector and set references afresh after it
 * rather than reusing the old ones. Out-of-range numbers are expected to clamp, and letters to
 * give 0 or a lowest value. text and box find controls by label or caption, buttonOf finds a
 * palette row's C and P buttons, and ObjectSetTest.colourButtons finds its swatches.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The jobs of the tabs and their editors in the lower half, each checked after Save and reopen. */
class TabsTest {
	@TempDir
	Path dir;
	File rom;

	@BeforeEach
	void start() throws Throwable {
		rom = EditorHarness.rom(dir, "tabs.gbc");
		EditorHarness.start(rom);
	}

	private static JTextField text(Container tab, String label) {
		// The label text includes its trailing space, as in "region: ".
		return EditorHarness.field(tab, label, JTextField.class);
	}

	private static JCheckBox box(Container c, String text) {
		// get() throws if no check box has exactly this caption.
		return EditorHarness.all(c, JCheckBox.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
	}

	@Test
	void regionsAreChosenDuplicatedDeletedAndChanged() throws Throwable {
		Container tab = (Container) EditorHarness.tab("Regions");
		WL2Level level = WL2Editor.currentLevel;
		EditorHarness.enter(text(tab, "region: "), "9");
		// 9 is past the end; this level has two regions, so region 1 is chosen.
		assertSame(level.region.get(1), WL2Editor.currentRegion, "clamped to the last region");
		EditorHarness.enter(text(tab, "region: "), "one");
		assertSame(level.region.get(0), WL2Editor.currentRegion, "letters give 0");

		JButton duplicate = EditorHarness.all(tab, JButton.class).stream().filter(b -> b.getText().equals("duplicate")).findFirst().get();
		JButton delete = EditorHarness.all(tab, JButton.class).stream().filter(b -> b.getText().equals("delete")).findFirst().get();
		// The copy is added at the end, index 2, and becomes the current region.
		EditorHarness.edt(duplicate::doClick);
		assertEquals(3, level.region.size());
		assertSame(level.region.get(2), WL2Editor.currentRegion);
		EditorHarness.edt(delete::doClick);
		EditorHarness.edt(delete::doClick);
		assertEquals(1, level.region.size());
		// Deleting the only region is refused with a message, and click returns that message's
		// text.
		assertTrue(EditorHarness.click(delete, EditorHarness.press("OK")).contains("There must be at least one region"));
		assertEquals(1, level.region.size());
		EditorHarness.menu("Undo");
		EditorHarness.menu("Undo");
		// Three undos reverse the two deletes and the duplicate, going from 1 to 2 to 3 to 2
		// regions; the refused delete added no step.
		EditorHarness.menu("Undo");
		assertEquals(2, WL2Editor.currentLevel.region.size());

		EditorHarness.enter(text(tab, "region: "), "0");
		EditorHarness.enter(text(tab, "palette set: "), "999");
		// Index 2 of the scroll type box is SCROLL_TYPE_LOCK_X, which is checked after reopen.
		EditorHarness.edt(() -> EditorHarness.field(tab, "scroll type: ", JComboBox.class).setSelectedIndex(2));
		EditorHarness.enter(text(tab, "animated subtiles: "), "99");
		EditorHarness.enter(text(tab, "animation speed: "), "x");
		EditorHarness.enter(text(tab, "object set: "), "300");
		EditorHarness.edt(() -> text(tab, "width: ").setText("6"));
		EditorHarness.enter(text(tab, "height: "), "2");
		// Expected results of the entries above: 999 clamps to 202, 99 to 23, x to 1 and 300 to
		// 255, and width 6, set without Enter, is read when height's Enter commits.
		WL2Region region = WL2Editor.currentRegion;
		assertEquals(202, region.palette);
		assertEquals(23, region.animatedSubTileSet);
		assertEquals(1, region.animationSpeed);
		assertEquals(255, region.objectSet);
		assertEquals(6, region.right);
		assertEquals(2, region.top - region.bottom);

		EditorHarness.saveAndReopen(rom);
		// The region is found again by point (0, 0), and getRegion(100, 0) is expected to be null
		// once it is 6 wide.
		region = WL2Editor.currentLevel.getRegion(0, 0);
		assertEquals(202, region.palette);
		assertEquals(WL2Editor.SCROLL_TYPE_LOCK_X, region.scrollType);
		assertEquals(23, region.animatedSubTileSet);
		assertEquals(1, region.animationSpeed);
		assertEquals(255, region.objectSet);
		assertEquals(6, region.right);
		assertNull(WL2Editor.currentLevel.getRegion(100, 0));
	}

	@Test
	void anAlternateTileSetIsChosenForARegion() throws Throwable {
		Container tab = (Container) EditorHarness.tab("Regions");
		EditorHarness.enter(text(tab, "region: "), "1");
		assertTrue(box(tab, "use alternate tile set:").isSelected());
		List<JTextField> fields = EditorHarness.all(tab, JTextField.class);
		// The alternate tile set field has no label of its own, so it is found as the text field
		// after palette set.
		EditorHarness.enter(fields.get(fields.indexOf(text(tab, "palette set: ")) + 1), "200");
		// 200 clamps to 63, the last alternate tile set.
		assertSame(WL2TileSet.alternateTileSet.get(63), WL2Editor.currentRegion.alternateTileSet, "clamped");
		EditorHarness.tab("Tile Set");
		assertSame(WL2Editor.currentRegion.alternateTileSet, WL2TileSetEditor.tileSet, "the Tile Set tab edits the region's tile set");
		EditorHarness.tab("Regions");
		EditorHarness.saveAndReopen(rom);
		// After reopen, region 1 is found again as the one covering point (0, 40).
		assertSame(WL2TileSet.alternateTileSet.get(63), WL2Editor.currentLevel.getRegion(0, 40).alternateTileSet);

		// a region that never had one gets the first, and the Tiles tab draws with it
		EditorHarness.enter(text(tab, "region: "), "0");
		// Region 0 had no alternate set; ticking the box gives it set 0 and makes that the current
		// tile set.
		EditorHarness.edt(box(tab, "use alternate tile set:")::doClick);
		assertSame(WL2TileSet.alternateTileSet.get(0), WL2Editor.currentTileSet);
		Container tiles = (Container) EditorHarness.tab("Tiles");
		Component select = EditorHarness.panel(tiles, "WL2TileSelectPanel");
		// Painting the tile picker with that set is expected to run without an exception.
		EditorHarness.edt(() -> select.paint(new BufferedImage(600, 300, BufferedImage.TYPE_INT_ARGB).getGraphics()));
	}

	@Test
	void warpOverridesAreSetAndRowsFollowTheSector() throws Throwable {
		// Level menu, chapter 0, item 1: level 1.
		EditorHarness.edt(() -> ((JMenu) WL2Editor.me.getJMenuBar().getMenu(3).getItem(0)).getItem(1).doClick());
		Container tab = (Container) EditorHarness.tab("Warps");
		WL2LevelViewer viewer = EditorHarness.find(WL2Editor.bottomPanel, WL2LevelViewer.class);
		// A click at tile (20, 3), in sector 1, which has no destination, so every override
		// control stays disabled.
		EditorHarness.stroke(viewer, MouseEvent.BUTTON1, 20 * 16, 3 * 16);
		List<JTextField> fields = EditorHarness.all(tab, JTextField.class);
		List<JCheckBox> boxes = EditorHarness.all(tab, JCheckBox.class);
		assertTrue(fields.stream().noneMatch(Component::isEnabled), "sector 1 has no destination");
		assertTrue(boxes.stream().noneMatch(Component::isEnabled));

		// Tile (85, 40) lies in sector 25, which has a destination.
		EditorHarness.stroke(viewer, MouseEvent.BUTTON1, 85 * 16, 40 * 16);
		WL2Sector sector = WL2Editor.currentLevel.sector[25];
		assertSame(sector, WL2Editor.currentSector);
		assertTrue(fields.get(0).isEnabled());
		// Field 0, the destination region, is enabled at once, while field 1 waits for its
		// override box.
		assertFalse(fields.get(1).isEnabled(), "same as target region");
		// 7 clamps to the last region, 1.
		EditorHarness.enter(fields.get(0), "7");
		assertSame(WL2Editor.currentLevel.region.get(1), sector.destinationRegion);
		EditorHarness.enter(fields.get(0), "0");
		// Ticks every override box, which enables the remaining fields.
		for (JCheckBox b : boxes) EditorHarness.edt(b::doClick);
		assertTrue(fields.get(1).isEnabled());
		EditorHarness.enter(fields.get(1), "100");
		// Index 3 is SCROLL_TYPE_LOCK_X_AND_Y.
		EditorHarness.edt(() -> EditorHarness.find(tab, JComboBox.class).setSelectedIndex(3));
		EditorHarness.enter(fields.get(2), "-5");
		EditorHarness.enter(fields.get(3), "500");
		EditorHarness.enter(fields.get(4), "abc");
		// Expected so far: palette 100 clamps to 69, object set -5 becomes 0, and letters give
		// animated subtiles 0. Speed 500 is checked after reopen as 127, and subtiles 99 as 23.
		assertEquals(69, sector.palette);
		assertEquals(0, sector.objectSet);
		assertEquals(0, sector.animatedSubTileSet);
		EditorHarness.enter(fields.get(4), "99");

		EditorHarness.saveAndReopen(rom);
		sector = WL2Editor.currentLevel.sector[25];
		// The destination 0 entered above is now the region covering (0, 0).
		assertSame(WL2Editor.currentLevel.getRegion(0, 0), sector.destinationRegion);
		assertTrue(sector.changePalette && sector.changeScrollType && sector.changeObjectSet && sector.changeAnimationSpeed && sector.changeAnimatedSubTileSet);
		assertEquals(69, sector.palette);
		assertEquals(WL2Editor.SCROLL_TYPE_LOCK_X_AND_Y, sector.scrollType);
		assertEquals(0, sector.objectSet);
		assertEquals(127, sector.animationSpeed);
		assertEquals(23, sector.animatedSubTileSet);
	}

	@Test
	void miscSetsMusicShowsCoinsAndRenamesTheLevel() throws Throwable {
		Container tab = (Container) EditorHarness.tab("Misc.");
		// The Misc. tab's coin label must show the level's count, which must be positive.
		assertEquals(Integer.toString(WL2Editor.currentLevel.getCoinCount()), EditorHarness.field(tab, "coin count: ", javax.swing.JLabel.class).getText());
		assertTrue(WL2Editor.currentLevel.getCoinCount() > 0);
		// Music index 17 is stored straight into the level.
		EditorHarness.edt(() -> EditorHarness.field(tab, "music: ", JComboBox.class).setSelectedIndex(17));
		assertEquals(17, WL2Editor.currentLevel.musicIndex);

		WL2LevelNameEditor names = EditorHarness.find(WL2Editor.bottomPanel, WL2LevelNameEditor.class);
		int glyph = 192 + 'Z' - 'A' - 0x80; // the grid shows bytes 0x80-0xFF first
		// 'Z' is byte 192+25 = 217; less 0x80 gives 89, which is column 9, row 5, clicked at (148,
		// 84).
		EditorHarness.stroke(names, MouseEvent.BUTTON1, (glyph % 16) * 16 + 4, (glyph / 16) * 16 + 4);
		EditorHarness.stroke(names, MouseEvent.BUTTON1, 0xA0 * 2 + 4, 0x40 * 2 + 4); // first letter of the level name
		// The level name, the title and the Level menu item all take the new first letter.
		assertTrue(WL2Editor.currentLevel.name.startsWith("Zevel 1"));
		assertTrue(WL2Editor.me.getTitle().contains(": Zevel 1"));
		JMenu chapter = WL2Editor.me.getJMenuBar().getMenu(3);
		assertTrue(((JMenu) chapter.getItem(0)).getItem(0).getText().startsWith("Zevel 1"));

		EditorHarness.saveAndReopen(rom);
		assertEquals(17, WL2Editor.currentLevel.musicIndex);
		assertTrue(WL2Editor.currentLevel.name.startsWith("Zevel 1"));
	}

	@Test
	void tileSetsAndTheirTilesAreEdited() throws Throwable {
		Container tab = (Container) EditorHarness.tab("Tile Set");
		EditorHarness.enter(text(tab, "primary subtiles: "), "2");
		// 9 clamps to 2, the last secondary subtile set.
		EditorHarness.enter(text(tab, "secondary subtiles: "), "9");
		EditorHarness.enter(text(tab, "tile types: "), "3");
		EditorHarness.enter(text(tab, "metatiles: "), "5");
		EditorHarness.enter(text(tab, "tile colors: "), "6");
		WL2TileSet set = WL2Editor.currentLevel.tileSet;
		assertSame(WL2SubTileSet.secondarySubTileSet.get(2), set.secondarySubTileSet, "clamped");

		// the tile set editor: tile 9, its south east quarter, sub tile 0x21, palette 5, flips, type
		WL2TileSetEditor editor = EditorHarness.find(WL2Editor.bottomPanel, WL2TileSetEditor.class);
		EditorHarness.edt(() -> { WL2Editor.me.setSize(1300, 800); WL2Editor.me.validate(); }); // room for the properties
		Component draw = EditorHarness.panel(editor, "WL2PanelDraw");
		// A click at (309, 37) in the draw panel is expected to pick tile 9.
		EditorHarness.stroke(draw, MouseEvent.BUTTON1, 288 + 16 + 5, 16 + 16 + 5);
		assertEquals(9, WL2TileSetEditor.tile);
		Component top = EditorHarness.panel(editor, "WL2PanelPropertiesTop");
		EditorHarness.edt(() -> ((javax.swing.JComponent) top).paintImmediately(0, 0, top.getWidth(), top.getHeight()));
		// A click 20 pixels right of and below the panel's centre selects sub tile 3.
		EditorHarness.stroke(top, MouseEvent.BUTTON1, top.getWidth() / 2 + 20, top.getHeight() / 2 + 20);
		assertEquals(3, WL2TileSetEditor.subTile);
		// A click in the draw panel at (37, 53), expected to choose the value read after reopen as
		// metaTile[9][3] = 0x21.
		EditorHarness.stroke(draw, MouseEvent.BUTTON1, 16 + 1 * 16 + 5, 16 + 2 * 16 + 5);
		int colour = set.tileColorSet.tileColor[9][3];
		// Drags down the palette column from y 85 to y 181, palettes 2 to 5 in 32-pixel steps;
		// Undo must restore the colour from before the whole drag.
		EditorHarness.stroke(draw, MouseEvent.BUTTON1, 448 + 5, 16 + 2 * 32 + 5, 448 + 5, 16 + 5 * 32 + 5); // dragged from palette 2 to 5
		EditorHarness.menu("Undo");
		assertEquals(colour, WL2Editor.currentLevel.tileSet.tileColorSet.tileColor[9][3], "one stroke is one step");
		EditorHarness.menu("Redo");
		EditorHarness.edt(box(editor, "flip X")::doClick);
		EditorHarness.edt(box(editor, "foreground")::doClick);
		// Tile type 65 for tile 9, read back after reopen as tileType[9].
		EditorHarness.edt(() -> EditorHarness.find((Container) EditorHarness.panel(editor, "WL2PanelPropertiesBottom"), JComboBox.class).setSelectedIndex(65));

		// Switches the tab to alternate tile sets, chooses set 1 and gives it primary subtiles 0,
		// which must leave the level's own set at 2.
		EditorHarness.edt(box(tab, "edit alternate tile sets")::doClick);
		EditorHarness.enter(EditorHarness.all(tab, JTextField.class).get(0), "1");
		EditorHarness.enter(text(tab, "primary subtiles: "), "0");

		EditorHarness.saveAndReopen(rom);
		set = WL2Editor.currentLevel.tileSet;
		assertSame(WL2SubTileSet.primarySubTileSet.get(2), set.primarySubTileSet);
		assertSame(WL2SubTileSet.secondarySubTileSet.get(2), set.secondarySubTileSet);
		assertSame(WL2TileTypeSet.tileTypeSet.get(3), WL2Editor.currentLevel.tileTypeSet);
		assertSame(WL2MetaTileSet.metaTileSet.get(5), set.metaTileSet);
		assertSame(WL2TileColorSet.tileColorSet.get(6), set.tileColorSet);
		assertEquals(0x21, set.metaTileSet.metaTile[9][3]);
		assertEquals(5, set.tileColorSet.tileColor[9][3]);
		assertTrue(set.tileColorSet.flipX[9][3]);
		assertTrue(set.tileColorSet.foreground[9][3]);
		assertEquals(65, WL2Editor.currentLevel.tileTypeSet.tileType[9]);
		assertSame(WL2SubTileSet.primarySubTileSet.get(0), WL2TileSet.alternateTileSet.get(1).primarySubTileSet);
	}

	@Test
	void graphicsArePaintedExportedAndImported() throws Throwable {
		Container tab = (Container) EditorHarness.tab("Graphics");
		// Type index 4 with set 1 edits entry 1 of objectSubTileSet1, the same array the editor
		// holds.
		EditorHarness.edt(() -> EditorHarness.field(tab, "type: ", JComboBox.class).setSelectedIndex(4));
		EditorHarness.enter(text(tab, "set: "), "1");
		WL2SubTile[] tiles = WL2SubTileSet.objectSubTileSet1.get(1).subTile;
		assertSame(tiles, WL2GraphicsEditor.subTiles);
		WL2GraphicsEditor editor = EditorHarness.find(WL2Editor.bottomPanel, WL2GraphicsEditor.class);
		int z = WL2GraphicsEditor.zoom;
		int colour = tiles[0].data[0];
		// A right click at (0, 0) takes the colour of pixel 0 of subtile 0.
		EditorHarness.stroke(editor, MouseEvent.BUTTON3, 0, 0);
		assertEquals(colour, WL2GraphicsEditor.paintColor);
		// dragged a little left of the sheet, then past its right edge, beside the next row's first subtile
		WL2SubTile next = WL2GraphicsEditor.getSubTile(16, 0);
		int py = 0;
		while (next.data[py * 8 + 1] == colour) py++;
		EditorHarness.stroke(editor, MouseEvent.BUTTON3, 0, 0, -z, 0, 16 * 8 * z + z, py * z);
		assertEquals(colour, WL2GraphicsEditor.paintColor);
		WL2SubTile second = WL2GraphicsEditor.getSubTile(2, 0), eighth = WL2GraphicsEditor.getSubTile(7, 0);
		EditorHarness.stroke(editor, MouseEvent.BUTTON1, 20 * z + 1, 3 * z + 1, 21 * z + 1, 3 * z + 1, 22 * z + 1, 3 * z + 1); // third column, row 3, x 4-6
		// Pixel x 21 on row 3 is pixel (5, 3) of subtile 2, index 29.
		assertEquals(colour, second.data[3 * 8 + 5]);

		File png = dir.resolve("set.png").toFile();
		JButton export = EditorHarness.all(tab, JButton.class).stream().filter(b -> b.getText().equals("export...")).findFirst().get();
		JButton importButton = EditorHarness.all(tab, JButton.class).stream().filter(b -> b.getText().equals("import...")).findFirst().get();
		// The chosen name lacks an extension, so set.png is expected.
		EditorHarness.click(export, EditorHarness.chooseFile(dir.resolve("set").toFile()));
		assertTrue(png.isFile());
		byte[] exported = eighth.data.clone();
		EditorHarness.enter(text(tab, "brush size: "), "8");
		// Brush size 8 at x 56z fills subtile 7, so the import below has something to restore.
		EditorHarness.stroke(editor, MouseEvent.BUTTON1, 7 * 8 * z, 0);
		EditorHarness.click(importButton, EditorHarness.chooseFile(png));
		assertArrayEquals(exported, eighth.data);

		File wrong = dir.resolve("wrong.png").toFile();
		// An image of 16 by 16 does not match the set's 128x24, which is 16 by 3 subtiles of 8
		// pixels.
		ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), "png", wrong);
		EditorHarness.stroke(editor, MouseEvent.BUTTON1, 7 * 8 * z, 0);
		byte[] painted = eighth.data.clone();
		assertFalse(java.util.Arrays.equals(exported, painted));
		EditorHarness.Answer message = EditorHarness.answer(EditorHarness.press("OK"));
		EditorHarness.click(importButton, EditorHarness.chooseFile(wrong));
		assertTrue(message.await().startsWith("Expected dimensions 128x24"));
		// The refused import leaves the painted data in place.
		assertArrayEquals(painted, eighth.data);

		EditorHarness.saveAndReopen(rom);
		// The reopened set is read at the same array position the subtile had before.
		int index = java.util.Arrays.asList(tiles).indexOf(eighth);
		assertArrayEquals(painted, WL2SubTileSet.objectSubTileSet1.get(1).subTile[index].data);
		assertEquals(colour, WL2SubTileSet.objectSubTileSet1.get(1).subTile[java.util.Arrays.asList(tiles).indexOf(second)].data[3 * 8 + 5]);
	}

	@Test
	void paletteColoursAreChangedCopiedAndPasted() throws Throwable {
		Container tab = (Container) EditorHarness.tab("Palette Sets");
		EditorHarness.enter(text(tab, "set: "), "3");
		// Four colours per palette sit in one flat array, so colour 1 of palette 0 is index 1.
		int[] colour = WL2PaletteSet.paletteSet.get(3).color;
		int kept = colour[1];
		EditorHarness.click(ObjectSetTest.colourButtons(tab, "palette 0:").get(1), EditorHarness.cancelColor());
		assertEquals(kept, colour[1], "Cancel keeps the colour");
		EditorHarness.click(ObjectSetTest.colourButtons(tab, "palette 0:").get(1), EditorHarness.chooseColor(new Color(0xF8, 0x08, 0x40)));
		assertEquals(0xFFF80840, colour[1]);
		JButton copy = buttonOf(tab, "palette 0:", "C"), paste = buttonOf(tab, "palette 6:", "P");
		EditorHarness.edt(copy::doClick);
		EditorHarness.edt(paste::doClick);
		// Palette 6 starts at 6*4 = 24, so entries 24 to 27 must equal entries 0 to 3.
		for (int i = 0; i < 4; i++) assertEquals(colour[i], colour[6 * 4 + i]);

		// Palette type 2 turns the set field into a combo box, and set 0 there is the Wario
		// palette set.
		EditorHarness.edt(() -> EditorHarness.field(tab, "palette type: ", JComboBox.class).setSelectedIndex(2));
		EditorHarness.edt(() -> EditorHarness.field(tab, "set: ", JComboBox.class).setSelectedIndex(0));
		EditorHarness.click(ObjectSetTest.colourButtons(tab, "palette 0:").get(2), EditorHarness.chooseColor(new Color(0x08, 0xF8, 0x10)));
		// Button 2 of palette 0 is expected to edit colour index 3 here.
		assertEquals(0xFF08F810, WL2PaletteSet.warioPaletteSet.color[3]);

		EditorHarness.saveAndReopen(rom);
		colour = WL2PaletteSet.paletteSet.get(3).color;
		assertEquals(0xFFF80840, colour[1]);
		assertEquals(0xFFF80840, colour[6 * 4 + 1]);
		assertEquals(0xFF08F810, WL2PaletteSet.warioPaletteSet.color[3]);
	}

	private static JButton buttonOf(Container tab, String palette, String text) {
		// Returns the button in the label's parent whose caption matches, such as C (copy) or P
		// (paste), taking the label with exactly the palette text; get() throws if either is
		// missing.
		return EditorHarness.all(EditorHarness.all(tab, javax.swing.JLabel.class).stream().filter(l -> palette.equals(l.getText())).findFirst().get().getParent(), JButton.class)
				.stream().filter(b -> text.equals(b.getText())).findFirst().get();
	}

	@Test
	void creditLettersAreReplacedKeepingTheLength() throws Throwable {
		Container tab = (Container) EditorHarness.tab("Credits");
		EditorHarness.edt(() -> EditorHarness.field(tab, "credit index:", JComboBox.class).setSelectedIndex(2));
		WL2CreditsEditor editor = EditorHarness.find(WL2Editor.bottomPanel, WL2CreditsEditor.class);
		WL2Credit.WL2CreditLine line = WL2Credit.credit.get(2).line.get(0);
		// Kept to check after reopen that the line length is unchanged.
		int length = line.smallLetter.length;
		int letter = 0x6B; // small letters are listed from row 14, 16 a row
		// 0x6B = 107 is column 11, row 14+6 = 20, clicked at (180, 324).
		EditorHarness.stroke(editor, MouseEvent.BUTTON1, (letter % 16) * 16 + 4, (14 + letter / 16) * 16 + 4);
		EditorHarness.stroke(editor, MouseEvent.BUTTON1, 17 * 16 + 4, 4);
		assertEquals(letter, line.smallLetter[0]);
		EditorHarness.stroke(editor, MouseEvent.BUTTON1, 4 * 16 + 4, 3 * 16 + 4); // big letter 5
		EditorHarness.stroke(editor, MouseEvent.BUTTON1, 17 * 16 + 4, 4 * 16 + 4);
		assertSame(WL2Credit.bigLetter[5], WL2Credit.credit.get(2).line.get(2).bigLetter);

		// an edit after the save is dropped by the reopen, and the credit index box follows the reload
		EditorHarness.menu("Save");
		// After the menu save, another letter is placed and never saved.
		EditorHarness.stroke(editor, MouseEvent.BUTTON1, 4, 14 * 16 + 4);
		EditorHarness.stroke(editor, MouseEvent.BUTTON1, 17 * 16 + 4, 4);
		JComboBox<?> index = EditorHarness.field(tab, "credit index:", JComboBox.class);
		Object dropped = index.getSelectedItem();
		// Opening the saved file drops that letter; the combo box must be rebuilt from the
		// reloaded lines, with each name followed by a space.
		EditorHarness.menuWithFile("Open...", EditorHarness.chooseFile(rom));
		StringBuilder names = new StringBuilder();
		for (WL2Credit.WL2CreditLine reloaded : WL2Credit.credit.get(2).line) names.append(reloaded.getName()).append(' ');
		assertEquals(names.toString(), index.getSelectedItem());
		assertNotEquals(dropped, index.getSelectedItem());
		line = WL2Credit.credit.get(2).line.get(0);
		assertEquals(length, line.smallLetter.length);
		assertEquals(letter, line.smallLetter[0]);
		assertSame(WL2Credit.bigLetter[5], WL2Credit.credit.get(2).line.get(2).bigLetter);
	}
}
