/*
 * Drives the spell checker end to end from the editor's menu, where each check fills the text
 * area, opens Corregir texto and keeps the checker dialog's word field and suggestion list. The
 * helpers click the dialog's buttons, pick suggestions or type into the word field, then wait for
 * the dialog to close and compare the whole text. The last tests correct a single file and a
 * folder by writing UTF-8 input and reading the -new.txt output back as ISO-8859-1 lines.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.text.Highlighter;

import org.junit.Test;

/**
 * The spell checker: Corregir texto through JChecker, CheckerDialog and CheckerController with the
 * dialog's buttons clicked, and the automatic corrections of other documents.
 */
public class CheckerTest extends EditorTestSupport {
	/**
	 * It holds three misspelt words, gatp, pezcado and csa, in that order, and every other word is
	 * expected to be in the copied dictionary.
	 */
	private static final String TEXT = "El gatp come pezcado y la csa es roja.";

	private JDialog checker;
	private JTextField word;
	private JList<?> suggestions;

	private void check(String text) throws Exception {
		setText(text);
		menu("Corregir texto");
		checker = dialog();
		// Takes the first text field and the first list found in the dialog's component tree, and
		// the tests rely on these being the ones holding the current word and its suggestions.
		word = find(checker, JTextField.class, f -> true);
		suggestions = find(checker, JList.class, l -> true);
	}

	private void press(String button, String nextWord) throws Exception {
		click(checker, button);
		// After each button the field must already show the next misspelt word, which pins down
		// both the order of the words and that the click moved on.
		assertEquals(nextWord, word.getText());
	}

	private void select(String suggestion) throws Exception {
		onEdt(() -> suggestions.setSelectedValue(suggestion, false));
	}

	private void type(String typed) throws Exception {
		onEdt(() -> {
			word.setText("");
			for (char c : typed.toCharArray()) {
				// KEY_TYPED events go through the field's normal key handling, as a real keystroke
				// would, rather than through setText.
				word.dispatchEvent(new KeyEvent(word, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
			}
		});
	}

	private void finished(String expected) throws Exception {
		waitFor(() -> !checker.isShowing());
		// An empty task on the event thread lets any edit queued as the dialog closed reach the
		// text area before it is read.
		onEdt(() -> {});
		assertEquals(expected, textArea.getText());
	}

	private List<Object> shown() {
		List<Object> shown = new ArrayList<Object>();
		for (int i = 0; i < suggestions.getModel().getSize(); i++) {
			shown.add(suggestions.getModel().getElementAt(i));
		}
		return shown;
	}

	private AbstractButton button(String text) {
		return find(checker, AbstractButton.class, b -> text.equals(b.getText()));
	}

	@Test
	public void omitirStepsThroughEachMisspeltWordInContext() throws Exception {
		check(TEXT);
		assertEquals("gatp", word.getText());
		assertEquals("gato", suggestions.getModel().getElementAt(0));
		// Asking for the suggestions again gives the same five, not the candidates twice.
		assertEquals(Arrays.asList(errorCaseList.getErrorCaseList().getListaSugerencias()), shown());
		Highlighter.Highlight mark = find(checker, JTextPane.class, p -> true).getHighlighter().getHighlights()[0];
		// Offsets 3 to 7 cover gatp in "El gatp": E and l take 0 and 1, the space takes 2 and the
		// four letters take 3 to 6, with the end exclusive.
		assertEquals(3, mark.getStartOffset());
		assertEquals(7, mark.getEndOffset());

		press("Omitir", "pezcado");
		// The next word arrives with pescado already selected, which is what the later Cambiar
		// tests use without a select call.
		assertEquals("pescado", suggestions.getSelectedValue());
		press("Omitir", "csa");
		// Fewer than five known words at distance 1, so distance 2 fills the list.
		assertEquals(Arrays.asList("casa", "cosa", "esa", "usa", "sé"), shown());
		click(checker, "Omitir");
		finished(TEXT);

		// A word with brackets is replaced as plain text, not as a pattern.
		check("Ver [nota] abajo.");
		assertEquals("[nota]", word.getText());
		click(checker, "Omitir");
		finished("Ver [nota] abajo.");
	}

	@Test
	public void cambiarTakesTheSelectedSuggestion() throws Exception {
		check(TEXT);
		select("gato");
		press("Cambiar", "pezcado");
		press("Cambiar", "csa");
		click(checker, "Cambiar");
		finished("El gato come pescado y la casa es roja.");
	}

	@Test
	public void cambiarWithNothingSelectedOmitsOnlyThatWord() throws Exception {
		check(TEXT);
		// Nothing is selected for gatp, so it stays, while pezcado and csa arrive with a
		// suggestion selected and are changed.
		press("Cambiar", "pezcado");
		press("Cambiar", "csa");
		click(checker, "Cambiar");
		finished("El gatp come pescado y la casa es roja.");

		check(TEXT);
		// Cambiar Todas with nothing selected also leaves the word unchanged.
		press("Cambiar Todas", "pezcado");
		press("Omitir", "csa");
		click(checker, "Omitir");
		finished(TEXT);
	}

	@Test
	public void cambiarTodasAndOmitirTodasCoverEveryOccurrence() throws Exception {
		check("El gatp come pezcado y el gatp come pezcado.");
		select("gato");
		press("Cambiar Todas", "pezcado");
		// Omitir todas on pezcado skips its second occurrence too, so the dialog closes with no
		// further word.
		click(checker, "Omitir todas");
		finished("El gato come pezcado y el gato come pezcado.");
	}

	@Test
	public void anadirADiccionarioAppendsToNewWordsAndReloads() throws Exception {
		check("El michino come pescado.");
		assertEquals("michino", word.getText());
		click(checker, "Añadir a diccionario");
		finished("El michino come pescado.");
		// The whole file is expected to hold only the new word with a trailing newline, read as
		// ISO-8859-1 as Dictionary.load reads it.
		assertEquals("michino\n", new String(Files.readAllBytes(new File(data, "NewWords.txt").toPath()), StandardCharsets.ISO_8859_1));
		assertTrue(Dictionary.getDictionary().search("michino"));
	}

	@Test
	public void typedWordReplacesTheMisspeltOne() throws Exception {
		check(TEXT);
		type("gato");
		assertEquals("gato", word.getText());
		// Omitir todas is off while the field holds a typed word and back on once the next word is
		// shown.
		assertFalse(button("Omitir todas").isEnabled());
		press("Cambiar", "pezcado");
		assertTrue(button("Omitir todas").isEnabled());
		press("Omitir", "csa");
		click(checker, "Omitir");
		finished("El gato come pezcado y la csa es roja.");
	}

	@Test
	public void deshacerEdicionThenCambiarTakesTheSuggestion() throws Exception {
		check(TEXT);
		type("gatos");
		// Deshacer Edición puts the misspelt word back in the field, after which a selected
		// suggestion is used again.
		press("Deshacer Edición", "gatp");
		select("gata");
		press("Cambiar", "pezcado");
		press("Omitir", "csa");
		click(checker, "Omitir");
		finished("El gata come pezcado y la csa es roja.");
	}

	@Test
	public void emptyTextSaysNoHayTexto() throws Exception {
		setText("");
		menu("Corregir texto");
		assertEquals("No hay texto", answer(JOptionPane.OK_OPTION, null));
	}

	private List<String> lines(File f) throws Exception {
		return Files.readAllLines(f.toPath(), StandardCharsets.ISO_8859_1);
	}

	@Test
	public void corregirOtroDocumentoWritesTheCorrectedLines() throws Exception {
		File doc = new File(tmp, "carta.txt");
		Files.write(doc.toPath(), (TEXT + "\nLa casa es roja.\n").getBytes(StandardCharsets.UTF_8));
		for (int run = 0; run < 2; run++) {
			// A second run replaces the earlier output instead of adding to it.
			menu("Corregir otro documento");
			// Dismisses the message shown before the file chooser opens.
			answer(JOptionPane.OK_OPTION, null);
			choose(doc);
			assertEquals("Operación realizada con éxito", answer(JOptionPane.OK_OPTION, null));
			// The output goes beside the input as carta-new.txt, with one corrected line for each
			// input line.
			assertEquals(Arrays.asList("El gato come pescado y la casa es roja.", "La casa es roja."),
					lines(new File(tmp, "carta-new.txt")));
		}
	}

	@Test
	public void corregirColeccionCorrectsEveryTextOfTheFolder() throws Exception {
		File folder = new File(tmp, "coleccion");
		folder.mkdir();
		Files.write(new File(folder, "a.txt").toPath(), "El gatp come pescado.\n".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(folder, "b.txt").toPath(), "La csa es roja.\n".getBytes(StandardCharsets.UTF_8));
		menu("Corregir colección");
		choose(folder);
		// Here the chooser comes first and the confirmation after, and each .txt in the folder
		// gets its own -new.txt.
		answer(JOptionPane.OK_OPTION, null);
		assertEquals(Arrays.asList("El gato come pescado."), lines(new File(folder, "a-new.txt")));
		assertEquals(Arrays.asList("La casa es roja."), lines(new File(folder, "b-new.txt")));

		menu("Corregir colección");
		// Cancelling the folder chooser ends in an error message instead of a correction.
		cancelChooser();
		assertEquals("Error en la elección de la carpeta", answer(JOptionPane.OK_OPTION, null));
	}
}
