/*
 * startEditor copies the data files into a fresh temporary folder, runs TPEditor.main on that
 * folder and waits for the new window, and closeEditor disposes every window after each test. The
 * helpers split the work between the test thread and the Swing event thread. Menu clicks are
 * queued with invokeLater so that a modal dialog they open does not block the test, while dialog()
 * and waitFor poll until that dialog or result appears. answer, choose and cancelChooser then act
 * on the dialog through onEdt.
 */
package com;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

/**
 * Starts the editor through TPEditor.main on a copy of diccionario/ and drives it as a user would:
 * menu items are clicked and the modal dialogs they open are answered from the test thread.
 */
public abstract class EditorTestSupport {
	protected File data;
	protected File tmp;
	protected JFrame frame;
	protected JTextArea textArea;

	@Before
	public void startEditor() throws Exception {
		tmp = Files.createTempDirectory("tpeditor").toFile();
		data = new File(tmp, "datos");
		data.mkdir();
		// Because the editor runs on this copy, Añadir a diccionario and Ampliar diccionario write
		// to the copied NewWords.txt.
		for (File f : new File(System.getProperty("basedir"), "diccionario").listFiles()) {
			Files.copy(f.toPath(), new File(data, f.getName()).toPath());
		}
		// Dictionary is a singleton whose load only adds, so words loaded by earlier tests in the
		// same JVM stay in it.
		TPEditor.main(new String[] { data.getPath() });
		frame = waitFor(() -> {
			for (Frame f : Frame.getFrames()) {
				// The Sin Título title and isShowing tell the new window apart from disposed
				// frames left by earlier tests.
				if (f.isShowing() && "COM - Sin Título".equals(f.getTitle())) {
					return (JFrame) f;
				}
			}
			return null;
		});
		textArea = find(frame, JTextArea.class, t -> true);
	}

	@After
	public void closeEditor() throws Exception {
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}

	protected static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	protected static <T> T waitFor(Supplier<T> s) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			T t = s.get();
			// Null and Boolean.FALSE both mean not ready, and any other value ends the wait and is
			// returned.
			if (t != null && !Boolean.FALSE.equals(t)) {
				return t;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// The test fails after 20 seconds of polling every 50 ms.
		fail("timed out");
		return null;
	}

	protected static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
		for (Component c : root.getComponents()) {
			// The search is depth-first: a component is tested before its children, and the first
			// match in that order wins.
			if (type.isInstance(c) && test.test(type.cast(c))) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container) c, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	protected JMenuItem item(String text) {
		JMenuBar bar = frame.getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			for (Component c : bar.getMenu(i).getMenuComponents()) {
				// The cast holds because the menus built by TPEditor.createMenu hold only
				// JMenuItems.
				if (((JMenuItem) c).getText().equals(text)) {
					return (JMenuItem) c;
				}
			}
		}
		throw new AssertionError("no menu item " + text);
	}

	/** Clicks a menu item later on the EDT, so the test thread can answer the dialogs it opens. */
	protected void menu(String text) {
		SwingUtilities.invokeLater(item(text)::doClick);
	}

	/** The modal dialog now showing. */
	protected static JDialog dialog() {
		return waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
					return (JDialog) w;
				}
			}
			return null;
		});
	}

	protected static void click(Container root, String text) throws Exception {
		AbstractButton b = find(root, AbstractButton.class, x -> text.equals(x.getText()));
		onEdt(b::doClick);
	}

	/** Answers the JOptionPane now showing with the given value and returns its message. */
	protected static Object answer(Object value, Object input) throws Exception {
		JOptionPane pane = find(dialog(), JOptionPane.class, p -> true);
		Object message = pane.getMessage();
		onEdt(() -> {
			if (input != null) {
				pane.setInputValue(input);
			}
			// Setting the value closes the option pane's dialog and becomes the result its show
			// method returns, and the input value is set first so that it is read along with it.
			pane.setValue(value);
		});
		return message;
	}

	protected static void choose(File f) throws Exception {
		JFileChooser fc = find(dialog(), JFileChooser.class, c -> true);
		onEdt(() -> {
			fc.setSelectedFile(f);
			fc.approveSelection();
		});
	}

	protected static void cancelChooser() throws Exception {
		onEdt(find(dialog(), JFileChooser.class, c -> true)::cancelSelection);
	}

	protected void setText(String text) throws Exception {
		onEdt(() -> textArea.setText(text));
	}
}
