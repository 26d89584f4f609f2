/*
 * Drives the spell-check dialog's buttons. Each action records a decision on the current case of
 * the shared errorCaseList. It then moves on to the next case whose election is "<void>" and loads
 * that case's word, suggestions and context into the CheckerDialog. When no case is left, it makes
 * the collected changes and closes the dialog. The dialog and the edit flag are static, so the
 * constructor must run before any action, which CheckerDialog ensures by creating this controller
 * first. The edit flag is set by typing in the word field and decides whether a change uses the
 * typed text or the selected suggestion.
 */
package com;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.text.BadLocationException;

public class CheckerController {
	/**
	 * Static but assigned by the constructor, so every action uses the dialog most recently passed
	 * in; it is null until a controller has been built.
	 */
	private static CheckerDialog checkerDialog;
	/**
	 * True after the user types in the word field; cleared once typed text is applied or the edit
	 * is undone.
	 */
	private static boolean editado = false;
	
	public CheckerController(CheckerDialog checkerDialog) {
		this.checkerDialog = checkerDialog;
	}
	
	public static void actionOmit() throws IOException, BadLocationException {
		boolean siguiente=false;
		errorCaseList.getErrorCaseList().omit();
		// Skips cases whose election is not "<void>" and stops at the first one that is, showing
		// it. When addIndex reports no further case, the changes are made and the dialog is
		// disposed, which ends the modal setVisible in the caller. The context text is set before
		// highlight because highlight searches the pane's text for the word.
		while(!siguiente) {
			if(errorCaseList.getErrorCaseList().addIndex()) {
				if(errorCaseList.getErrorCaseList().getElection().equals("<void>")){
					siguiente=true;
					checkerDialog.setJTextField(errorCaseList.getErrorCaseList().getWrongWord());
					checkerDialog.setJScrollPane(errorCaseList.getErrorCaseList().getListaSugerencias());
					checkerDialog.setJTextFieldInContext(errorCaseList.getErrorCaseList().getContext());
					checkerDialog.highlight(errorCaseList.getErrorCaseList().getWrongWord());
				}
			}
			else {
				siguiente=true;
				errorCaseList.getErrorCaseList().makeChanges();
				checkerDialog.finish();
			}
		}
	}
	
	public static void actionOmitAll() throws IOException, BadLocationException {
		boolean siguiente=false;
		errorCaseList.getErrorCaseList().omitAll();
		while(!siguiente) {
			if(errorCaseList.getErrorCaseList().addIndex()) {
				if(errorCaseList.getErrorCaseList().getElection().equals("<void>")){
					siguiente=true;
					checkerDialog.setJTextField(errorCaseList.getErrorCaseList().getWrongWord());
					checkerDialog.setJScrollPane(errorCaseList.getErrorCaseList().getListaSugerencias());
					checkerDialog.setJTextFieldInContext(errorCaseList.getErrorCaseList().getContext());
					checkerDialog.highlight(errorCaseList.getErrorCaseList().getWrongWord());
				}
			}
			else {
				siguiente=true;
				errorCaseList.getErrorCaseList().makeChanges();
				checkerDialog.finish();
			}
		}
	}
	
	public static void actionChange() throws IOException, BadLocationException {
		boolean siguiente=false;
		// Not editing, so the selected suggestion is used. It is empty when nothing is selected,
		// as with an empty suggestion list or the first case, whose list starts without a
		// selection.
		if(editado==false) {
			if(checkerDialog.getSelectedWord().equals("")==false) {
				errorCaseList.getErrorCaseList().change(checkerDialog.getSelectedWord()); //cambia el word en erroWord list
			}
			else {
				// With no suggestion selected, the case is omitted rather than changed. actionOmit
				// already moves on to the next case, so this must not move again.
				actionOmit();
				return;
			}
		}
		else {
			// Editing, so the typed text replaces the word; leaving edit mode here restores the
			// omit button and the bulk actions before the next case is shown.
			errorCaseList.getErrorCaseList().change(checkerDialog.getJTextField().getText());
			editado=false;
			checkerDialog.setNormalAppearance();
		}
		
		while(!siguiente) {
			if(errorCaseList.getErrorCaseList().addIndex()) {
				if(errorCaseList.getErrorCaseList().getElection().equals("<void>")){
					siguiente=true;
					checkerDialog.setJTextField(errorCaseList.getErrorCaseList().getWrongWord());
					checkerDialog.setJScrollPane(errorCaseList.getErrorCaseList().getListaSugerencias());
					checkerDialog.setJTextFieldInContext(errorCaseList.getErrorCaseList().getContext());
					checkerDialog.highlight(errorCaseList.getErrorCaseList().getWrongWord());
				}
			}
			else {
				siguiente=true;
				errorCaseList.getErrorCaseList().makeChanges();
				checkerDialog.finish();
			}
		}
	}
	
	public static void actionChangeAll() throws IOException, BadLocationException {
		boolean siguiente=false;
		
		// Same choice as in actionChange, applied through changeAll; with no suggestion selected
		// it falls back to omitting only this case, not all of them.
		if(editado==true) {
			errorCaseList.getErrorCaseList().changeAll(checkerDialog.getJTextField().getText());
			editado=false;
			checkerDialog.setNormalAppearance();
		}
		else {
			if(checkerDialog.getSelectedWord().equals("")==false) {//escogio una palabra de las sugerencias
				errorCaseList.getErrorCaseList().changeAll(checkerDialog.getSelectedWord());
			}
			else {
				actionOmit();
				return;
			}
		}
		
		while(!siguiente) {
			if(errorCaseList.getErrorCaseList().addIndex()) {
				if(errorCaseList.getErrorCaseList().getElection().equals("<void>")){
					siguiente=true;
					checkerDialog.setJTextField(errorCaseList.getErrorCaseList().getWrongWord());
					checkerDialog.setJScrollPane(errorCaseList.getErrorCaseList().getListaSugerencias());
					checkerDialog.setJTextFieldInContext(errorCaseList.getErrorCaseList().getContext());
					checkerDialog.highlight(errorCaseList.getErrorCaseList().getWrongWord());
				}
			}
			else {
				siguiente=true;
				errorCaseList.getErrorCaseList().makeChanges();
				checkerDialog.finish();
			}
		}
	}
	
	public static void actionChangeAppearance() {
		System.out.println("Entra a actionChangeAppearance de CheckerController");
		checkerDialog.setEditAppearance();
		editado=true;
	}
	
	public static void actionUndo() {
		// Discards the typed text by putting the case's wrong word back in the field.
		checkerDialog.setJTextField(errorCaseList.getErrorCaseList().getWrongWord());
		checkerDialog.getJTextField().setEditable(true);
		// Leaves edit mode, so the next change takes the selected suggestion.
		editado=false;
		checkerDialog.setNormalAppearance();
	}
	
	public static void actionAddDictionary() throws IOException, BadLocationException {
		//agregarlo en un txt y leerlo, no hacerlo a mano
		boolean siguiente=false;
		
		// The word is appended, lower-cased, one per line in ISO-8859-1, to NewWords.txt in the
		// dictionary's source directory. That file is then loaded so later lookups see the word,
		// after the case has been marked with omitAll.
		String finalSource = Dictionary.getDictionary().getSource() + "/" + "NewWords.txt"  ;
		
		errorCaseList.getErrorCaseList().omitAll();
		
		BufferedWriter out = null;
        // A write error reaches the caller, so the dictionary is not reloaded and the case stays shown.
        try{
        	out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(finalSource,true), "ISO-8859-1"));
            out.write(errorCaseList.getErrorCaseList().getWrongWord().toLowerCase());
            out.newLine();
        }finally{
            if(out!=null) {
            	out.close();   
            }
        }
        
        Dictionary.getDictionary().load(finalSource);
		
		while(!siguiente) {
			if(errorCaseList.getErrorCaseList().addIndex()) {
				if(errorCaseList.getErrorCaseList().getElection().equals("<void>")){
					siguiente=true;
					checkerDialog.setJTextField(errorCaseList.getErrorCaseList().getWrongWord());
					checkerDialog.setJScrollPane(errorCaseList.getErrorCaseList().getListaSugerencias());
					checkerDialog.setJTextFieldInContext(errorCaseList.getErrorCaseList().getContext());
					checkerDialog.highlight(errorCaseList.getErrorCaseList().getWrongWord());
				}
			}
			else {
				siguiente=true;
				errorCaseList.getErrorCaseList().makeChanges();
				checkerDialog.finish();
			}
		}
	}
}
