package com;

import java.awt.Frame;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.text.BadLocationException;

public class JChecker extends JComponent   { 
	
	private final String initialText;
	
	private String text;
	
	public JChecker(String initialText) {
		this.initialText = initialText;
	}
	
	/**
	 * Returns null for null or blank text without opening the dialog. Otherwise it blocks on the
	 * modal dialog, then reads the result.
	 */
	public static String showDialog(Frame owner, String title,String initialText) throws IOException, BadLocationException {
		System.out.println(initialText);
		
		if(initialText==null || initialText.trim().isEmpty()) {
			return null;
		}
		else {
			JChecker checker = new JChecker(initialText);
			JDialog dialog = new CheckerDialog(owner, title, checker,initialText);
			dialog.setVisible(true);
			// The corrected text is built only when addIndex returns false. Otherwise text stays
			// null and null is returned.
			if(errorCaseList.getErrorCaseList().addIndex()==false) {
				checker.setCorrectedText();
			}
			return checker.getCorrectedText();
		}
			
	}
	
	

	/**
	 * Gets the initial text given to this {@link JChecker}.
	 * 
	 * @return the initial text of this {@link JChecker}
	 */
	public String getInitialText() {
		return this.initialText;
	}
	

	public void setCorrectedText() {
		// A null result from makeChanges leaves text null.
		if(errorCaseList.getErrorCaseList().makeChanges()==null) {
			this.text = null;
		}
		else {
			this.text = errorCaseList.getErrorCaseList().makeChanges();
		}
	}
	

	/**
	 * Gets the corrected text.
	 * 
	 * @return the corrected text (may be {@code null})
	 * @see #getInitialText()
	 */
	public String getCorrectedText() {
		System.out.println("El texto final es: " + this.text);
		return this.text;
	}
}
