import java.awt.Component;
import java.awt.Container;
import java.awt.DefaultKeyboardFocusManager;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Starts the real editor the way a user does and answers its dialogs: the stand-in ROM comes from
 * stubs/MakeRom.java, run as the README runs it.
 */
public class EditorHarness {
	private static Path template;

	public interface Action { void run() throws Exception; }

	/** A fresh copy of the stand-in ROM in dir. */
	public static synchronized File rom(Path dir, String name) throws Exception {
		if (template == null) {
			template = Files.createTempFile("stand-in", ".gbc");
			Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "stubs/MakeRom.java", template.toString()).inheritIO().start();
			if (p.waitFor() != 0) throw new IOException("stub generator failed");
		}
		Path out = dir.resolve(name);
		Files.copy(template, out, StandardCopyOption.REPLACE_EXISTING);
		return out.toFile();
	}

	/** Runs the editor's constructor, choosing file in its open dialog. */
	public static WL2Editor start(File file) throws Throwable {
		// earlier editors in this JVM leave their key dispatchers behind; a new manager drops them
		SwingUtilities.invokeAndWait(() -> KeyboardFocusManager.setCurrentKeyboardFocusManager(new DefaultKeyboardFocusManager()));
		Answer a = answer(chooseFile(file));
		edt(() -> new WL2Editor());
		a.await();
		return WL2Editor.me;
	}

	public static void edt(Action action) throws Exception {
		Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try { action.run(); } catch (Exception e) { failure[0] = e; }
		});
		if (failure[0] != null) throw failure[0];
	}

	/** What to do with the next dialog that holds a component of the given kind. */
	public static class Reply {
		final Class<? extends Component> kind;
		final Consumer<JDialog> action;
		Reply(Class<? extends Component> kind, Consumer<JDialog> action) { this.kind = kind; this.action = action; }
	}

	public static Reply chooseFile(File file) {
		return new Reply(JFileChooser.class, d -> { JFileChooser c = find(d, JFileChooser.class); c.setSelectedFile(file); c.approveSelection(); });
	}

	public static Reply cancelChooser() {
		return new Reply(JFileChooser.class, d -> find(d, JFileChooser.class).cancelSelection());
	}

	public static Reply chooseColor(java.awt.Color color) {
		return new Reply(JColorChooser.class, d -> { find(d, JColorChooser.class).setColor(color); pressIn(d, "OK"); });
	}

	public static Reply cancelColor() {
		return new Reply(JColorChooser.class, d -> pressIn(d, "Cancel"));
	}

	private static void pressIn(JDialog d, String button) {
		for (AbstractButton b : all(d, AbstractButton.class)) if (button.equals(b.getText())) { b.doClick(); return; }
		throw new AssertionError("no button " + button);
	}

	/** Clicks a button that opens a dialog, then answers it. */
	public static String click(AbstractButton button, Reply reply) throws Throwable {
		Answer a = answer(reply);
		SwingUtilities.invokeLater(button::doClick);
		String text = a.await();
		edt(() -> {});
		return text;
	}

	/** The panel of this (nested) class inside c. */
	public static Component panel(Container c, String simpleName) {
		for (Component p : all(c, Component.class)) if (p.getClass().getSimpleName().equals(simpleName)) return p;
		throw new AssertionError("no " + simpleName);
	}

	public static Reply press(String button) {
		return new Reply(JOptionPane.class, d -> pressIn(d, button));
	}

	/** Waits in the background for the next dialog to show, records its text and acts on it. */
	public static Answer answer(Reply reply) {
		Answer a = new Answer();
		List<Window> showing = new ArrayList<Window>();
		for (Window w : Window.getWindows()) if (w.isShowing()) showing.add(w);
		a.thread = new Thread(() -> {
			long end = System.currentTimeMillis() + 20000;
			while (System.currentTimeMillis() < end) {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing() && !showing.contains(w) && !all((JDialog) w, reply.kind).isEmpty()) {
						JDialog d = (JDialog) w;
						try {
							Thread.sleep(200);
							SwingUtilities.invokeAndWait(() -> {
								StringBuilder s = new StringBuilder();
								for (JOptionPane p : all(d, JOptionPane.class)) s.append(p.getMessage());
								for (JLabel l : all(d, JLabel.class)) s.append(l.getText()).append('\n');
								a.text = s.toString();
								reply.action.accept(d);
							});
						} catch (Exception e) {
							a.failure = e;
						}
						return;
					}
				}
				try { Thread.sleep(50); } catch (InterruptedException e) { return; }
			}
			a.failure = new AssertionError("no dialog showed");
		});
		a.thread.start();
		return a;
	}

	public static class Answer {
		Thread thread;
		volatile String text;
		volatile Throwable failure;

		public String await() throws Throwable {
			thread.join();
			if (failure != null) throw failure;
			return text;
		}
	}

	/** Clicks the menu item with this text, as a user does; a dialog it opens must be answered first. */
	public static void menu(String text) throws Exception {
		edt(() -> menuItem(text).doClick());
	}

	private static JMenuItem menuItem(String text) {
		for (JMenuItem item : all(WL2Editor.me.getJMenuBar(), JMenuItem.class)) {
			if (item.getText().equals(text)) return item;
			if (item instanceof JMenu) for (Component c : ((JMenu) item).getMenuComponents()) {
				if (c instanceof JMenu) for (Component d : ((JMenu) c).getMenuComponents()) if (d instanceof JMenuItem && ((JMenuItem) d).getText().equals(text)) return (JMenuItem) d;
				if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(text)) return (JMenuItem) c;
			}
		}
		throw new AssertionError("no menu item " + text);
	}

	/**
	 * Clicks a menu item that opens a file dialog, answers it, then fails with the text of any
	 * message the editor shows afterwards (closing it).
	 */
	public static void menuWithFile(String text, Reply reply) throws Throwable {
		Answer a = answer(reply);
		SwingUtilities.invokeLater(() -> menuItem(text).doClick());
		a.await();
		edt(() -> {});
		String message = null;
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing() && !all((JDialog) w, JOptionPane.class).isEmpty()) {
				message = String.valueOf(find((JDialog) w, JOptionPane.class).getMessage());
				JDialog d = (JDialog) w;
				edt(() -> all(d, AbstractButton.class).get(0).doClick());
			}
		}
		if (message != null) throw new AssertionError(message);
	}

	/** Opens the tab with this title and returns its panel. */
	public static Component tab(String title) throws Exception {
		Component[] panel = new Component[1];
		edt(() -> {
			JTabbedPane tabs = find(WL2Editor.topPanel, JTabbedPane.class);
			tabs.setSelectedIndex(tabs.indexOfTab(title));
			panel[0] = tabs.getSelectedComponent();
		});
		return panel[0];
	}

	/** The control beside the label with this text. */
	public static <T> T field(Container c, String label, Class<T> type) {
		for (JLabel l : all(c, JLabel.class)) {
			if (label.equals(l.getText())) {
				Component[] siblings = l.getParent().getComponents();
				for (int i = 0; i < siblings.length - 1; i++) if (siblings[i] == l) return type.cast(siblings[i + 1]);
			}
		}
		throw new AssertionError("no field " + label);
	}

	/** Types text into a field and presses Enter. */
	public static void enter(JTextField f, String text) throws Exception {
		edt(() -> { f.setText(text); f.postActionEvent(); });
	}

	/** A click of button at (x, y), or a press there, drags through the further points and a release. */
	public static void stroke(Component c, int button, int... xy) throws Exception {
		int mask = button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : button == MouseEvent.BUTTON2 ? InputEvent.BUTTON2_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
		edt(() -> {
			long t = System.currentTimeMillis();
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, t, mask, xy[0], xy[1], 1, false, button));
			for (int i = 2; i < xy.length; i += 2) c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, t, mask, xy[i], xy[i + 1], 0, false, 0));
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, t, 0, xy[xy.length - 2], xy[xy.length - 1], 1, false, button));
			if (xy.length == 2) c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, t, 0, xy[0], xy[1], 1, false, button));
		});
	}

	/** Saves with File > Save and opens the saved file again with File > Open... */
	public static void saveAndReopen(File file) throws Throwable {
		menu("Save");
		menuWithFile("Open...", chooseFile(file));
	}

	public static <T> T find(Container c, Class<T> type) {
		List<T> found = all(c, type);
		if (found.isEmpty()) throw new AssertionError("no " + type.getSimpleName());
		return found.get(0);
	}

	public static <T> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		collect(c, type, found);
		return found;
	}

	private static <T> void collect(Component c, Class<T> type, List<T> found) {
		if (type.isInstance(c)) found.add(type.cast(c));
		if (c instanceof Container) for (Component child : ((Container) c).getComponents()) collect(child, type, found);
	}
}
