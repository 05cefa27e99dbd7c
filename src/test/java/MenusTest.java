/*
 * Each test starts the editor on its own ROM copy in a temporary folder and edits the current
 * level through the Tiles tab. It then drives Save, Save as, Open, Undo, Redo, the Level menu or
 * the window's close event, and checks the title's leading * mark, the files on disk and tile
 * values read back after Open. The paint and tile helpers both work on row 2, so a value painted
 * at column x is read back from the same cell. Editor state sits in static fields of WL2Editor,
 * which the assertions read after each harness call.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The File, Edit and Level menus, their key strokes and closing the window. */
class MenusTest {
	@TempDir
	Path dir;
	File rom;
	WL2Editor editor;

	@BeforeEach
	void start() throws Throwable {
		rom = EditorHarness.rom(dir, "menus.gbc");
		editor = EditorHarness.start(rom);
	}

	/** Paints tile value at (x, 2) of the current level with a left click in the Tiles tab. */
	private void paint(int x, int value) throws Exception {
		EditorHarness.tab("Tiles");
		WL2Editor.paintTile = (byte) value;
		// Tiles are 16 pixels square here, and +4 aims inside the cell, so column 7 is clicked at
		// (116, 36).
		EditorHarness.stroke(EditorHarness.find(WL2Editor.bottomPanel, WL2LevelViewer.class), MouseEvent.BUTTON1, x * 16 + 4, 2 * 16 + 4);
	}

	private static int tile(int x) {
		// The level is 160 tiles wide, so row 2, column x is index 320 + x.
		return WL2Editor.currentLevel.tile[2 * 160 + x];
	}

	private void key(int code, int modifiers) throws Exception {
		// Sends a KEY_PRESSED with the given modifiers to the content pane on the event thread;
		// the tests rely on this reaching the Ctrl+S, Ctrl+Z and Ctrl+Y shortcuts.
		EditorHarness.edt(() -> editor.getContentPane().dispatchEvent(new KeyEvent(editor.getContentPane(), KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, code, KeyEvent.CHAR_UNDEFINED)));
	}

	@Test
	void saveMarksAndClearsTheTitleAndKeepsTheEdit() throws Throwable {
		// Read before painting, so the next check proves the edit stays in memory until it is
		// saved.
		byte[] original = Files.readAllBytes(rom.toPath());
		paint(7, 26);
		assertTrue(editor.getTitle().startsWith("*"));
		assertArrayEquals(original, Files.readAllBytes(rom.toPath()), "nothing written before saving");
		key(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK);
		assertFalse(editor.getTitle().startsWith("*"));
		// Open reloads from disk, so 26 at column 7 proves Ctrl+S wrote the edit.
		EditorHarness.menuWithFile("Open...", EditorHarness.chooseFile(rom));
		assertEquals(26, tile(7));

		// a name with an upper-case extension is saved to itself, not to a new file
		File upper = EditorHarness.rom(dir, "UPPER.GBC");
		EditorHarness.menuWithFile("Open...", EditorHarness.chooseFile(upper));
		paint(7, 27);
		key(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK);
		// Only menus.gbc and UPPER.GBC are here; a third file would mean the save went to another
		// name.
		assertEquals(2, dir.toFile().list().length);
		EditorHarness.menuWithFile("Open...", EditorHarness.chooseFile(upper));
		assertEquals(27, tile(7));
	}

	@Test
	void saveAsAddsTheExtensionAndCancelWritesNothing() throws Throwable {
		paint(7, 26);
		EditorHarness.menuWithFile("Save as...", EditorHarness.cancelChooser());
		assertEquals(1, dir.toFile().list().length);
		assertTrue(editor.getTitle().startsWith("*"));
		EditorHarness.menuWithFile("Save as...", EditorHarness.chooseFile(dir.resolve("copy").toFile()));
		// The name was chosen without an extension, so the file is expected as copy.gbc.
		File copy = dir.resolve("copy.gbc").toFile();
		assertTrue(copy.isFile());
		assertFalse(editor.getTitle().startsWith("*"));
		// Painted after Save as and never saved, so reopening copy.gbc shows column 7 but not
		// column 8.
		paint(8, 26);
		EditorHarness.menuWithFile("Open...", EditorHarness.chooseFile(copy));
		assertEquals(26, tile(7));
		assertNotEquals(26, tile(8));
	}

	@Test
	void openReplacesTheLevelsAndCancelKeepsThem() throws Throwable {
		int original = tile(7);
		paint(7, 26);
		EditorHarness.menuWithFile("Save as...", EditorHarness.chooseFile(dir.resolve("other.gbc").toFile()));
		EditorHarness.menuWithFile("Open...", EditorHarness.chooseFile(rom));
		assertEquals(original, tile(7));
		// The array reference is kept so a cancelled Open can be shown to keep the very same
		// levels and a completed Open to replace them.
		WL2Level[] levels = WL2Editor.level;
		EditorHarness.menuWithFile("Open...", EditorHarness.cancelChooser());
		assertSame(levels, WL2Editor.level);
		EditorHarness.menuWithFile("Open...", EditorHarness.chooseFile(dir.resolve("other.gbc").toFile()));
		assertNotSame(levels, WL2Editor.level);
		assertEquals(26, tile(7));
	}

	@Test
	void undoAndRedoStepThroughAtMostTenEdits() throws Throwable {
		JMenuItem undo = menuItem("Undo"), redo = menuItem("Redo");
		assertFalse(undo.isEnabled());
		assertFalse(redo.isEnabled());
		// Twelve edits on columns 20 to 31, two more than the ten steps that undo keeps.
		for (int i = 0; i < 12; i++) paint(20 + i, 26);
		assertTrue(undo.isEnabled());
		// Ten undos restore columns 31 down to 22 and use up the history, while columns 20 and 21
		// still hold 26.
		for (int i = 0; i < 10; i++) key(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK);
		assertFalse(undo.isEnabled());
		assertEquals(26, tile(21), "the two oldest edits are past the ten steps");
		assertNotEquals(26, tile(22));
		EditorHarness.menu("Undo");
		assertNotEquals(26, tile(22));
		assertTrue(redo.isEnabled());
		key(KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK);
		assertEquals(26, tile(22));
		assertNotEquals(26, tile(23));
		EditorHarness.menu("Redo");
		assertEquals(26, tile(23));
		paint(100, 26);
		assertFalse(redo.isEnabled());
		assertTrue(undo.isEnabled());
	}

	private static JMenuItem menuItem(String text) {
		// Every component of menu 1, the Edit menu, is cast to JMenuItem, so that menu is expected
		// to hold items only.
		for (Component c : WL2Editor.me.getJMenuBar().getMenu(1).getMenuComponents())
			if (((JMenuItem) c).getText().equals(text)) return (JMenuItem) c;
		throw new AssertionError(text);
	}

	@Test
	void closingAsksToSaveOnlyWithUnsavedChanges() throws Throwable {
		byte[] original = Files.readAllBytes(rom.toPath());
		paint(7, 26);
		close(EditorHarness.press("Cancel"));
		assertTrue(editor.isDisplayable());
		close(EditorHarness.press("No"));
		assertFalse(editor.isDisplayable());
		assertArrayEquals(original, Files.readAllBytes(rom.toPath()), "No does not save");

		editor = EditorHarness.start(rom);
		paint(7, 26);
		close(EditorHarness.press("Yes"));
		assertFalse(editor.isDisplayable());
		editor = EditorHarness.start(rom);
		assertEquals(26, tile(7), "Yes saves");
		EditorHarness.edt(() -> editor.dispatchEvent(new WindowEvent(editor, WindowEvent.WINDOW_CLOSING)));
		assertFalse(editor.isDisplayable(), "no question without unsaved changes");
	}

	private void close(EditorHarness.Reply reply) throws Throwable {
		EditorHarness.Answer a = EditorHarness.answer(reply);
		// Posted with invokeLater and not waited for, so this thread can go on to wait for the
		// dialog's text while the modal question is showing.
		SwingUtilities.invokeLater(() -> editor.dispatchEvent(new WindowEvent(editor, WindowEvent.WINDOW_CLOSING)));
		assertTrue(a.await().contains("Do you want to save before exiting?"));
		EditorHarness.edt(() -> {});
	}

	@Test
	void theLevelMenuHoldsElevenChaptersAndShowsTheChosenLevel() throws Throwable {
		JMenu levelMenu = WL2Editor.me.getJMenuBar().getMenu(3);
		assertEquals(11, levelMenu.getItemCount());
		for (int c = 0; c < 11; c++) {
			JMenu chapter = (JMenu) levelMenu.getItem(c);
			assertEquals(WL2Editor.level[c * 5].chapterName.trim(), chapter.getText().trim());
			// Chapter c starts at level c*5; ten chapters of five and a last chapter of one make
			// the 51 levels.
			assertEquals(c < 10 ? 5 : 1, chapter.getItemCount());
			assertEquals(WL2Editor.level[c * 5].name.trim(), chapter.getItem(0).getText().trim());
		}
		EditorHarness.tab("Regions");
		// A click at tile row 40 in the Regions tab selects a region other than the first, so the
		// menu pick below must reset it.
		EditorHarness.stroke(EditorHarness.find(WL2Editor.bottomPanel, WL2LevelViewer.class), MouseEvent.BUTTON1, 10, 40 * 16);
		assertNotSame(WL2Editor.currentLevel.region.get(0), WL2Editor.currentRegion);
		// Chapter 4, item 3 is level 4*5+3 = 23, whose name is expected to begin with Level 24.
		EditorHarness.edt(() -> ((JMenu) levelMenu.getItem(4)).getItem(3).doClick());
		WL2Level level = WL2Editor.level[23];
		assertSame(level, WL2Editor.currentLevel);
		assertSame(level.region.get(0), WL2Editor.currentRegion);
		assertSame(level.sector[0], WL2Editor.currentSector);
		assertTrue(editor.getTitle().endsWith(level.chapterName + ": " + level.name));
		assertTrue(level.name.startsWith("Level 24 "));
	}
}
