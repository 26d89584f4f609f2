package com;

import java.awt.Font;
import java.awt.Frame;

import javax.swing.JComponent;
import javax.swing.JDialog;

/**
 * JFontChooser is a simple component for choosing a font in a dialog.
 * 
 * <p>
 * You can either use the static convenience method
 * {@link #showDialog(Frame, String, Font)} or get an instance of this component to reuse it in your custom component.
 */
@SuppressWarnings("serial")
public class JFontChooser extends JComponent {
	/** The initial Font. */
	private final Font initialFont;

	/** The selected Font. */
	private Font font;

	/**
	 * Creates a {@link JFontChooser}.
	 */
	public JFontChooser(Font initialFont) {
		// Only the initial font is stored here. The selected font starts null and is tracked
		// separately.
		this.initialFont = initialFont;
	}

	/**
	 * Shows a font chooser in a {@link JDialog}.
	 * 
	 * @return the selected {@link Font} or {@code null}, if none was selected
	 * @param owner
	 *            the frame to use for the parent of the dialog
	 * @param title
	 *            the string to use for the title of the dialog
	 * @param initialFont
	 *            the font to preselect in the font chooser (may be {@code null})
	 */
	public static Font showDialog(Frame owner, String title, Font initialFont) {
		JFontChooser fontChooser = new JFontChooser(initialFont);
		JDialog dialog = new  FontChooserDialog(owner, title, fontChooser);
		dialog.setVisible(true);
		// Read after setVisible returns. The result is null unless setSelectedFont was called on
		// this instance.
		return fontChooser.getSelectedFont();
	}

	/**
	 * Gets the initial font that will be initially selected in this {@link JFontChooser}.
	 * 
	 * @return the initial font that will be initially selected in this {@link JFontChooser} (may be {@code null})
	 * @see #setSelectedFont(Font)
	 */
	public Font getInitialFont() {
		return this.initialFont;
	}

	/**
	 * Gets the selected font.
	 * 
	 * @return the selected font (may be {@code null})
	 * @see #getInitialFont()
	 */
	public Font getSelectedFont() {
		return this.font;
	}
	
	/**
	 * Stores any value, null included. The initial font is not changed.
	 */
	public void setSelectedFont(Font font) {
		this.font = font;
	}
}
