/*
 * Builds a modal font picker for JFontChooser from a list of the installed font families, a style
 * combo and a size spinner, all feeding one preview label that is redrawn whenever any of the
 * three changes. The controls start from the chooser's initial font, or 12-point plain Dialog when
 * it has none. Only Aceptar hands the composed font back through setSelectedFont before closing,
 * while Cancelar just disposes the dialog.
 */
package com;

import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

/**
 * Diálogo modal de JFontChooser para elegir familia, estilo y tamaño de la letra. Aceptar guarda
 * la fuente en el JFontChooser; Cancelar lo deja sin fuente seleccionada.
 */
@SuppressWarnings("serial")
class FontChooserDialog extends JDialog {
	// Ordered as the Font style constants: PLAIN, BOLD, ITALIC, BOLD|ITALIC.
	private static final String[] STYLES = { "Normal", "Negrita", "Cursiva", "Negrita cursiva" };

	private JList<String> listFamilies;
	private JComboBox<String> comboStyle;
	private JSpinner spinnerSize;
	private JLabel labelPreview;

	public FontChooserDialog(Frame owner, String title, JFontChooser fontChooser) {
		super(owner, title, true);
		Font initial = fontChooser.getInitialFont() != null ? fontChooser.getInitialFont() : new Font(Font.DIALOG, Font.PLAIN, 12);
		getContentPane().setLayout(new MigLayout("", "[grow][][]", "[][grow][][]"));

		getContentPane().add(new JLabel("Fuente"), "cell 0 0");
		getContentPane().add(new JLabel("Estilo"), "cell 1 0");
		getContentPane().add(new JLabel("Tamaño"), "cell 2 0");

		listFamilies = new JList<String>(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
		// If the initial family is not among the installed names, no family is selected and
		// getFontSelected falls back to Dialog.
		listFamilies.setSelectedValue(initial.getFamily(), true);
		getContentPane().add(new JScrollPane(listFamilies), "cell 0 1,grow,w 200,h 200");

		comboStyle = new JComboBox<String>(STYLES);
		// The style value works directly as an index because PLAIN 0, BOLD 1, ITALIC 2 and
		// BOLD|ITALIC 3 line up with STYLES.
		comboStyle.setSelectedIndex(initial.getStyle());
		getContentPane().add(comboStyle, "cell 1 1,aligny top");

		// Sizes run from 1 to 200 in steps of 1, and SpinnerNumberModel rejects an initial size
		// outside that range.
		spinnerSize = new JSpinner(new SpinnerNumberModel(initial.getSize(), 1, 200, 1));
		getContentPane().add(spinnerSize, "cell 2 1,aligny top");

		labelPreview = new JLabel("AaBbCc ÁÉÍÓÚ ñÑ 123");
		getContentPane().add(labelPreview, "cell 0 2 3 1,h 60");

		JButton buttonAccept = new JButton("Aceptar");
		buttonAccept.addActionListener(e -> {
			fontChooser.setSelectedFont(getFontSelected());
			dispose();
		});
		getContentPane().add(buttonAccept, "cell 0 3 3 1,alignx right");

		JButton buttonCancel = new JButton("Cancelar");
		buttonCancel.addActionListener(e -> dispose());
		// It shares the Aceptar cell, so MigLayout places the two buttons side by side in the
		// bottom row.
		getContentPane().add(buttonCancel, "cell 0 3 3 1");

		listFamilies.addListSelectionListener(e -> updatePreview());
		comboStyle.addActionListener(e -> updatePreview());
		spinnerSize.addChangeListener(e -> updatePreview());
		// Draws the preview once with the initial font, since the listeners only fire on later
		// changes.
		updatePreview();

		pack();
		setLocationRelativeTo(owner);
	}

	private Font getFontSelected() {
		String family = listFamilies.getSelectedValue() != null ? listFamilies.getSelectedValue() : Font.DIALOG;
		// The combo index doubles as the Font style constant, and the spinner's number model holds
		// Integer values, so the cast holds.
		return new Font(family, comboStyle.getSelectedIndex(), (Integer) spinnerSize.getValue());
	}

	private void updatePreview() {
		labelPreview.setFont(getFontSelected());
	}
}
