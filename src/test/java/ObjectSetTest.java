/*
 * Each test opens its own ROM copy and edits object-set data through one tab. It then checks the
 * static tables WL2ObjectSet.objectSet and the WL2SubTileSet lists, both directly and again after
 * saveAndReopen. Fields are found by their label text and committed with Enter through the
 * harness, and one Enter is expected to read every field of the tab. colourButtons is also used by
 * TabsTest.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Object sets through the Objects, Object Sets, Palette Sets and Regions tabs. */
class ObjectSetTest {
	@TempDir
	Path dir;
	File rom;

	@BeforeEach
	void start() throws Throwable {
		rom = EditorHarness.rom(dir, "objects.gbc");
		EditorHarness.start(rom);
	}

	@Test
	void theObjectsTabNamesTheTypeOfAPickedSlot() throws Throwable {
		Container tab = (Container) EditorHarness.tab("Objects");
		Component picker = EditorHarness.panel(tab, "WL2ObjectPanelSelect");
		// The picker works in 32-pixel slots, so (100, 36) is column 3 of the second row, and
		// paintObject is expected to become 11.
		EditorHarness.stroke(picker, MouseEvent.BUTTON1, 3 * 32 + 4, 32 + 4);
		assertEquals(11, WL2Editor.paintObject);
		// The label must name the type held in slot 3 of the region's object set.
		int type = WL2ObjectSet.objectSet[WL2Editor.currentRegion.objectSet].object[3];
		assertTrue(EditorHarness.all(tab, JLabel.class).stream().anyMatch(l -> WL2Object.object[type].name.equals(l.getText())));
		// Column 6 of the first row leaves the pick at 11.
		EditorHarness.stroke(picker, MouseEvent.BUTTON1, 6 * 32 + 4, 4);
		assertEquals(11, WL2Editor.paintObject, "slot 6 cannot be picked");
	}

	@Test
	void anObjectTypeChangeIsCommittedAndSaved() throws Throwable {
		Container tab = (Container) EditorHarness.tab("Object Sets");
		int set = WL2Editor.currentRegion.objectSet;
		EditorHarness.stroke(EditorHarness.panel(tab, "WL2ObjectPanelSelect"), MouseEvent.BUTTON1, 2 * 32 + 4, 4);
		int before = WL2ObjectSet.objectSet[set].object[2];
		// Choosing index 30 writes straight into slot 2 of the set, with no Enter or Apply.
		EditorHarness.edt(() -> EditorHarness.find(tab, JComboBox.class).setSelectedIndex(30));
		assertEquals(30, WL2ObjectSet.objectSet[set].object[2]);
		EditorHarness.menu("Undo");
		assertEquals(before, WL2ObjectSet.objectSet[set].object[2]);
		EditorHarness.menu("Redo");
		EditorHarness.saveAndReopen(rom);
		assertEquals(30, WL2ObjectSet.objectSet[set].object[2]);
	}

	@Test
	void subTilesAreClampedAndSaved() throws Throwable {
		Container tab = (Container) EditorHarness.tab("Object Sets");
		EditorHarness.enter(EditorHarness.field(tab, "object set: ", JTextField.class), "7");
		JTextField first = EditorHarness.field(tab, "subtiles 1: ", JTextField.class);
		// Set without Enter; only the Enter in subtiles 1 below commits all three fields.
		EditorHarness.edt(() -> {
			EditorHarness.field(tab, "subtiles 2: ", JTextField.class).setText("99");
			EditorHarness.field(tab, "Wario subtiles: ", JTextField.class).setText("5");
		});
		EditorHarness.enter(first, "2");
		WL2ObjectSet set = WL2ObjectSet.objectSet[7];
		assertSame(WL2SubTileSet.objectSubTileSet1.get(2), set.subTileSet1);
		// 99 clamps to the last entry and the field is rewritten as 3, so this list holds four
		// sets.
		assertSame(WL2SubTileSet.objectSubTileSet2.get(WL2SubTileSet.objectSubTileSet2.size() - 1), set.subTileSet2);
		assertEquals("3", EditorHarness.field(tab, "subtiles 2: ", JTextField.class).getText());

		EditorHarness.saveAndReopen(rom);
		set = WL2ObjectSet.objectSet[7];
		assertEquals(2, WL2SubTileSet.objectSubTileSet1.indexOf(set.subTileSet1));
		assertEquals(3, WL2SubTileSet.objectSubTileSet2.indexOf(set.subTileSet2));
		assertEquals(5, set.warioGraphicsIndex);
	}

	@Test
	void aSubTilesFieldWithLettersGivesZero() throws Throwable {
		Container tab = (Container) EditorHarness.tab("Object Sets");
		EditorHarness.enter(EditorHarness.field(tab, "object set: ", JTextField.class), "9");
		WL2ObjectSet set = WL2ObjectSet.objectSet[9];
		// Set 9's first subtile set is not entry 0, so a fall to 0 shows up.
		assertNotSame(WL2SubTileSet.objectSubTileSet1.get(0), set.subTileSet1);
		WL2SubTileSet second = set.subTileSet2;
		int wario = set.warioGraphicsIndex;
		EditorHarness.enter(EditorHarness.field(tab, "subtiles 1: ", JTextField.class), "abc");
		assertSame(WL2SubTileSet.objectSubTileSet1.get(0), set.subTileSet1);
		assertSame(second, set.subTileSet2, "the other fields are still read");
		assertEquals(wario, set.warioGraphicsIndex);
		assertEquals("0", EditorHarness.field(tab, "subtiles 1: ", JTextField.class).getText());
	}

	@Test
	void anObjectPaletteColourIsSaved() throws Throwable {
		Container tab = (Container) EditorHarness.tab("Palette Sets");
		EditorHarness.edt(() -> EditorHarness.field(tab, "palette type: ", JComboBox.class).setSelectedIndex(1));
		EditorHarness.enter(EditorHarness.field(tab, "set: ", JTextField.class), "5");
		// get(0) is expected to edit colour 1 of palette 2, which is index 2*4+1 = 9 in the set's
		// array of four colours per palette.
		JButton colour = colourButtons(tab, "palette 2:").get(0);
		EditorHarness.click(colour, EditorHarness.chooseColor(new Color(0x10, 0x80, 0xF8)));
		// Stored as opaque ARGB: alpha FF over red 10, green 80, blue F8.
		assertEquals(0xFF1080F8, WL2ObjectSet.objectSet[5].paletteSet.color[2 * 4 + 1]);
		EditorHarness.saveAndReopen(rom);
		assertEquals(0xFF1080F8, WL2ObjectSet.objectSet[5].paletteSet.color[2 * 4 + 1]);
	}

	static List<JButton> colourButtons(Container tab, String palette) {
		// get() throws if no label has exactly this text; the colour swatches are told apart from
		// other buttons by their empty text and come in component order.
		JLabel label = EditorHarness.all(tab, JLabel.class).stream().filter(l -> palette.equals(l.getText())).findFirst().get();
		return EditorHarness.all(label.getParent(), JButton.class).stream().filter(b -> b.getText().isEmpty()).toList();
	}

	@Test
	void theRegionsTabRedrawsItsPreviewForANewObjectSet() throws Throwable {
		Container tab = (Container) EditorHarness.tab("Regions");
		Component preview = EditorHarness.panel(tab, "WL2RegionPanelTilePreview");
		BufferedImage before = render(preview);
		// The next object set number is entered, and the preview's pixels must differ afterwards.
		EditorHarness.enter(EditorHarness.field(tab, "object set: ", JTextField.class), Integer.toString(WL2Editor.currentRegion.objectSet + 1));
		assertFalse(Arrays.equals(pixels(before), pixels(render(preview))));
	}

	private static BufferedImage render(Component c) throws Exception {
		BufferedImage image = new BufferedImage(600, 300, BufferedImage.TYPE_INT_ARGB);
		// Sized and painted on the event thread, so both renders cover the same 600 by 300 area.
		EditorHarness.edt(() -> { c.setSize(600, 300); c.paint(image.getGraphics()); });
		return image;
	}

	private static int[] pixels(BufferedImage i) {
		// Every row of the image as one packed ARGB array, compared whole by Arrays.equals.
		return i.getRGB(0, 0, i.getWidth(), i.getHeight(), null, 0, i.getWidth());
	}
}
