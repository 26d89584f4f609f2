/*
 * Checks each editor job through the real window: every test clicks a menu item, answers the
 * dialogs it opens from the test thread, then waits for the text area, title, status bar or
 * written files to show the result. Files are written into the temporary folder and read back as
 * UTF-8 unless a test says otherwise. Because menu clicks run later on the event thread, the
 * checks either poll with waitFor or flush that thread with an empty onEdt first.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Test;

/**
 * The editor jobs, each through the menu of the window that TPEditor.main opens.
 */
public class EditorTest extends EditorTestSupport {

	private String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void nuevoAsksToSaveChanges() throws Exception {
		setText("hola");
		menu("Nuevo");
		// Cancel on the save question aborts Nuevo and leaves the text in place.
		assertEquals("¿Desea guardar los cambios?", answer(JOptionPane.CANCEL_OPTION, null));
		onEdt(() -> {});
		assertEquals("hola", textArea.getText());

		// Sí, then cancelling Guardar como, keeps the text.
		menu("Nuevo");
		answer(JOptionPane.YES_OPTION, null);
		cancelChooser();
		onEdt(() -> {});
		assertEquals("hola", textArea.getText());

		menu("Nuevo");
		answer(JOptionPane.YES_OPTION, null);
		File f = new File(tmp, "nuevo.txt");
		choose(f);
		// The save to nuevo.txt happens before the area is cleared and the title goes back to Sin
		// Título.
		waitFor(() -> textArea.getText().isEmpty());
		assertEquals("hola", read(f));
		assertEquals("COM - Sin Título", frame.getTitle());

		// The cleared document counts as unchanged, so a second Nuevo asks nothing.
		menu("Nuevo");
		onEdt(() -> {});
		for (Window w : Window.getWindows()) {
			assertFalse(w instanceof JDialog && w.isShowing());
		}
	}

	@Test
	public void abrirDetectsUtf8AndIsoLatin1() throws Exception {
		File utf = new File(tmp, "utf.txt");
		Files.write(utf.toPath(), "La canción del niño".getBytes(StandardCharsets.UTF_8));
		File iso = new File(tmp, "iso.txt");
		Files.write(iso.toPath(), "Años de pingüinos".getBytes(StandardCharsets.ISO_8859_1));

		menu("Abrir");
		choose(utf);
		waitFor(() -> frame.getTitle().equals("COM - utf.txt"));
		assertEquals("La canción del niño", textArea.getText());
		// The size label counts bytes on disk, not characters: 19 characters, with ó and ñ taking
		// two bytes each in UTF-8, give 21.
		assertEquals("21 bytes", sizeLabel());

		menu("Abrir");
		choose(iso);
		waitFor(() -> frame.getTitle().equals("COM - iso.txt"));
		assertEquals("Años de pingüinos", textArea.getText());
		// In ISO-8859-1 each of the 17 characters is one byte, so the label shows 17 bytes.
		assertEquals("17 bytes", sizeLabel());
		// The opened document records its edits for Deshacer too.
		assertFalse(item("Deshacer").isEnabled());
		onEdt(() -> textArea.append("!"));
		assertTrue(item("Deshacer").isEnabled());
	}

	private String sizeLabel() {
		return find(frame, JLabel.class, l -> l.getText() != null && l.getText().endsWith("bytes")).getText();
	}

	@Test
	public void guardarFallsThroughToGuardarComo() throws Exception {
		setText("primera");
		menu("Guardar");
		File f = new File(tmp, "texto.txt");
		choose(f);
		// With no current file, Guardar opens the chooser and the title takes the chosen file's
		// name.
		waitFor(() -> frame.getTitle().equals("COM - texto.txt"));
		assertEquals("primera", read(f));

		setText("segunda versión");
		menu("Guardar");
		waitFor(() -> {
			try {
				// A read error counts as not yet written, so the poll keeps going until the
				// content matches.
				return read(f).equals("segunda versión");
			} catch (Exception e) {
				return false;
			}
		});

		menu("Guardar como");
		File g = new File(tmp, "copia.txt");
		choose(g);
		waitFor(() -> frame.getTitle().equals("COM - copia.txt"));
		assertEquals("segunda versión", read(g));
	}

	@Test
	public void imprimirSendsTheTextToThePrinter() throws Exception {
		File pdfs = new File(System.getProperty("user.home"), "PDF");
		// Counts the files in the PDF folder of the user's home before printing, and the test
		// passes once a new one appears there, so it needs a default printer that writes PDFs to
		// that folder.
		int before = pdfs.exists() ? pdfs.list().length : 0;
		setText("Texto impreso por el editor.");
		menu("Imprimir");
		JDialog printDialog = dialog();
		onEdt(() -> printDialog.getRootPane().getDefaultButton().doClick());
		waitFor(() -> pdfs.exists() && pdfs.list().length > before);
	}

	@Test
	public void deshacerAndRehacerFollowTheEdits() throws Exception {
		JMenuItem undo = item("Deshacer");
		JMenuItem redo = item("Rehacer");
		assertFalse(undo.isEnabled());
		onEdt(() -> textArea.append("hola"));
		assertTrue(undo.isEnabled());

		menu("Deshacer");
		waitFor(() -> textArea.getText().isEmpty());
		assertTrue(redo.isEnabled());
		// One undo empties the area here, so the appended text forms a single recorded edit.
		assertFalse(undo.isEnabled());

		menu("Rehacer");
		waitFor(() -> textArea.getText().equals("hola"));
		assertFalse(redo.isEnabled());
	}

	@Test
	public void buscarAndBuscarSiguiente() throws Exception {
		setText("uno dos uno tres uno");
		menu("Buscar");
		answer(JOptionPane.OK_OPTION, "uno");
		waitFor(() -> textArea.getSelectionStart() == 0 && textArea.getSelectionEnd() == 3);
		menu("Buscar siguiente");
		// In "uno dos uno tres uno" the matches start at 0, 8 and 17, and each Buscar siguiente
		// moves to the next match after the current selection.
		waitFor(() -> textArea.getSelectionStart() == 8);
		menu("Buscar siguiente");
		waitFor(() -> textArea.getSelectionStart() == 17);
	}

	@Test
	public void irALaLineaCountsFromZeroAndIgnoresText() throws Exception {
		setText("uno\ndos\ntres");
		onEdt(() -> textArea.setCaretPosition(0));
		menu("Ir a la línea");
		answer(JOptionPane.OK_OPTION, "2");
		waitFor(() -> textArea.getCaretPosition() == 8);

		menu("Ir a la línea");
		answer(JOptionPane.OK_OPTION, "dos");
		onEdt(() -> {});
		// A non-numeric answer leaves the caret where the previous jump put it.
		assertEquals(8, textArea.getCaretPosition());
	}

	@Test
	public void fuenteDeLetraThroughFontChooserDialog() throws Exception {
		menu("Fuente de letra");
		JDialog d = dialog();
		assertTrue(d instanceof FontChooserDialog);
		onEdt(() -> {
			find(d, JList.class, l -> true).setSelectedValue("Serif", true);
			find(d, JComboBox.class, c -> true).setSelectedIndex(Font.BOLD);
			find(d, JSpinner.class, s -> true).setValue(20);
		});
		click(d, "Aceptar");
		waitFor(() -> textArea.getFont().getSize() == 20);
		// Family, style and size all come from the dialog controls, with the combo index used as
		// the style constant.
		assertEquals(new Font("Serif", Font.BOLD, 20), textArea.getFont());

		menu("Fuente de letra");
		JDialog d2 = dialog();
		onEdt(() -> find(d2, JSpinner.class, s -> true).setValue(30));
		click(d2, "Cancelar");
		onEdt(() -> {});
		// The spinner change only affects the dialog preview, so Cancelar leaves the text area at
		// 20 points.
		assertEquals(20, textArea.getFont().getSize());
	}

	@Test
	public void colorDeLetraAndColorDeFondo() throws Exception {
		menu("Color de letra");
		pickColor(Color.RED);
		waitFor(() -> textArea.getForeground().equals(Color.RED));
		// The caret color is expected to follow the chosen text color.
		assertEquals(Color.RED, textArea.getCaretColor());

		menu("Color de fondo");
		pickColor(Color.YELLOW);
		waitFor(() -> textArea.getBackground().equals(Color.YELLOW));
	}

	private void pickColor(Color color) throws Exception {
		JDialog d = dialog();
		onEdt(() -> find(d, JColorChooser.class, c -> true).setColor(color));
		// Clicks the color dialog's OK button by the look and feel's own label, so the test does
		// not depend on the language of that text.
		click(d, UIManager.getString("ColorChooser.okText"));
	}

	@Test
	public void ampliarDiccionarioAppendsNewPlainWords() throws Exception {
		File words = new File(tmp, "palabras.txt");
		Files.write(words.toPath(), "Perro\nxilófono\nhola mundo\nfin.\nMurciélago\n".getBytes(StandardCharsets.UTF_8));
		menu("Ampliar diccionario");
		answer(JOptionPane.OK_OPTION, null);
		choose(words);
		assertEquals("Operación realizada con éxito", answer(JOptionPane.OK_OPTION, null));
		// Only xilófono and Murciélago, the latter in lower case, are expected, while Perro, the
		// line with a space and the line ending in a period are not appended.
		assertEquals("xilófono\nmurciélago\n",
				new String(Files.readAllBytes(new File(data, "NewWords.txt").toPath()), StandardCharsets.ISO_8859_1));
	}

	@Test
	public void salirAndClosingTheWindowAskToSave() throws Exception {
		setText("cambios");
		menu("Salir");
		assertEquals("¿Desea guardar los cambios?", answer(JOptionPane.CANCEL_OPTION, null));
		onEdt(() -> {});
		assertTrue(frame.isShowing());

		// Sí, then cancelling Guardar como, does not exit.
		menu("Salir");
		answer(JOptionPane.YES_OPTION, null);
		cancelChooser();
		onEdt(() -> {});
		assertTrue(frame.isShowing());

		// Sent through invokeLater like a menu click, so the test thread is free to answer the
		// question that windowClosing raises.
		SwingUtilities.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		assertEquals("¿Desea guardar los cambios?", answer(JOptionPane.CANCEL_OPTION, null));
		onEdt(() -> {});
		assertTrue(frame.isShowing());
	}
}
