import java.awt.Component;
import java.awt.Container;
import java.awt.DefaultKeyboardFocusManager;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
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

	public static Reply press(String button) {
		return new Reply(JOptionPane.class, d -> {
			for (AbstractButton b : all(d, AbstractButton.class)) if (button.equals(b.getText())) { b.doClick(); return; }
			throw new AssertionError("no button " + button);
		});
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
