/*
 * Opens a fresh ROM copy and checks the start state: 51 levels, level 0 current and named in the
 * title, and no * mark. Also checks that a file of 100 x characters shows the read error and
 * closes the window.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OpenRomTest {
	@TempDir
	Path dir;

	@Test
	void openingTheStandInRomShowsLevelZero() throws Throwable {
		WL2Editor editor = EditorHarness.start(EditorHarness.rom(dir, "demo.gbc"));
		assertTrue(editor.isShowing());
		assertEquals(51, WL2Editor.level.length);
		assertSame(WL2Editor.level[0], WL2Editor.currentLevel);
		assertEquals("Chapter One", WL2Editor.level[0].chapterName.trim());
		assertEquals("Level 1 Woods", WL2Editor.level[0].name.trim());
		assertTrue(editor.getTitle().endsWith(" - " + WL2Editor.level[0].chapterName + ": " + WL2Editor.level[0].name), editor.getTitle());
		assertFalse(editor.getTitle().startsWith("*"));
	}

	@Test
	void aFileThatIsNotARomShowsTheErrorAndCloses() throws Throwable {
		File text = dir.resolve("notes.gbc").toFile();
		Files.writeString(text.toPath(), "x".repeat(100));
		// fileData is static and would still hold the last test's ROM, so a blank 0x200000-byte
		// buffer is put back first.
		WL2Editor.fileData = new byte[0x200000]; // as at program start
		EditorHarness.Answer error = EditorHarness.answer(EditorHarness.press("OK"));
		WL2Editor editor = EditorHarness.start(text);
		assertTrue(error.await().contains("Error reading file. Program will now close."));
		assertFalse(editor.isDisplayable());
	}
}
