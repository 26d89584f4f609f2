/*
 * Modal dialog that shows one spelling case at a time: the wrong word in an editable field, its
 * surrounding context with the word highlighted, and a list of suggestions, plus buttons for omit,
 * omit all, add to dictionary, change and change all. Button presses and keystrokes go through the
 * inner EventHandler to CheckerController. The controller records each decision in errorCaseList
 * and calls back into this dialog's setters to show the next case or to finish. Typing in the word
 * field switches to an edit appearance where the omit button acts as undo, and applying or undoing
 * the edit switches back.
 */
package com;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

import net.miginfocom.swing.MigLayout;

@SuppressWarnings("serial")
class CheckerDialog extends JDialog {
	private JTextField incorrectWord;
	private JTextPane incorrectWordInContext;
	private JList<String> listSuggestions;  
	private JButton buttonOmit; //omit/undo
	private JButton buttonOmitAll; //omitall
	private JButton buttonAddDictionary; //añadir a diccionario
	private JButton buttonChange; //cambiar
	private JButton buttonChangeAll;  //cambiar todas
	
	/**
	 * Created first in the constructor so the controller's static dialog reference is set before
	 * any listener can fire.
	 */
	private final CheckerController actionPerformer;
	private final EventHandler eventHandler;
	
	public CheckerDialog(Frame owner, String title, JChecker jChecker,String initialText) throws IOException, BadLocationException {
		// Modal: setVisible on this dialog blocks the caller until finish disposes it, so the
		// caller reads the result only after all cases are handled.
		super(owner, title, true);
		this.actionPerformer = new CheckerController(this);
		// The shared case list is reset and rebuilt from the text before any widget is filled,
		// since the context, word and suggestions below read its current case.
		errorCaseList.getErrorCaseList().clear();
		errorCaseList.getErrorCaseList().setInitialText(initialText);
		errorCaseList.getErrorCaseList().createList();
		this.eventHandler = new EventHandler();
		setBounds(100, 100, 450, 300);
		getContentPane().setLayout(new MigLayout("", "[grow]", "[grow]"));
		
		JPanel panel = new JPanel();
		getContentPane().add(panel, "cell 0 0,grow");
		panel.setLayout(new MigLayout("", "[285.00,grow][grow]", "[grow][][][grow]"));
		
		
		//PALABRA EN CONTEXTO
		JPanel panel_2 = new JPanel();
		panel.add(panel_2, "cell 0 0,grow");
		panel_2.setLayout(new MigLayout("", "[grow]", "[][grow][]"));
		
		JLabel lblNewLabel = new JLabel("Palabra en contexto");
		panel_2.add(lblNewLabel, "cell 0 0");
		
		incorrectWordInContext = new JTextPane();
		panel_2.add(incorrectWordInContext, "cell 0 1,grow");
		// With no cases, the context pane is left empty, the word field shows a message and the
		// list is empty, and no highlight is attempted.
		if(errorCaseList.getErrorCaseList().getList().size()==0) {
			incorrectWordInContext.setText("");
		}
		else {
			incorrectWordInContext.setText(errorCaseList.getErrorCaseList().getContext());
			highlight(errorCaseList.getErrorCaseList().getWrongWord());		
		}
		incorrectWordInContext.setEditable(false);
		
		//PALABRA ERRONEA
		JLabel lblNewLabel_1 = new JLabel("Palabra errónea");
		panel_2.add(lblNewLabel_1, "cell 0 2");
		
		JPanel panel_1 = new JPanel();
		panel.add(panel_1, "cell 1 0,grow");
		panel_1.setLayout(new MigLayout("", "[]", "[][][][][]"));
		
		//BOTONES DERECHA
		buttonOmit = new JButton("Omitir");
		panel_1.add(buttonOmit, "cell 0 0");
		
		
		buttonOmitAll = new JButton("Omitir todas");
		
		panel_1.add(buttonOmitAll, "cell 0 1");
		
		buttonAddDictionary = new JButton("Añadir a diccionario");
		
		panel_1.add(buttonAddDictionary, "cell 0 2");
		
		buttonChange = new JButton("Cambiar"); 
		panel_1.add(buttonChange, "cell 0 3");
		
		buttonChangeAll = new JButton("Cambiar Todas");
		
		
		panel_1.add(buttonChangeAll, "cell 0 4");
		
		//PALABRA ERRONEA
		incorrectWord = new JTextField();
		panel.add(incorrectWord, "cell 0 1,growx");
		incorrectWord.setEditable(true);
		incorrectWord.setColumns(10);
		// Every keystroke typed here calls actionChangeAppearance, switching to edit mode so that
		// Change uses this field's text.
		incorrectWord.addKeyListener(eventHandler);
		if(errorCaseList.getErrorCaseList().getList().size()==0) {
			incorrectWord.setText("La lista de palabras erroneas esta vacia");

		}
		else {
			incorrectWord.setText(errorCaseList.getErrorCaseList().getWrongWord());
		}
		incorrectWord.setEditable(true);
		
		
		//LISTA DE SUGERENCIAS
		JLabel lblNewLabel_2 = new JLabel("Sugerencias");
		panel.add(lblNewLabel_2, "cell 0 2");
		
		
		
		if(errorCaseList.getErrorCaseList().getList().size()==0) {
			listSuggestions = new JList<String>();
		}
		else {
			// Built without a selection, so for the first case getSelectedWord returns empty until
			// the user clicks a suggestion; later cases get index 0 preselected by setJScrollPane.
			listSuggestions = new JList<String>(errorCaseList.getErrorCaseList().getListaSugerencias());			
		}
		
		JScrollPane scrollPane = new JScrollPane(listSuggestions);
		panel.add(scrollPane, "cell 0 3,grow"); //este seria el scroll panel de la izquierda
		
		buttonOmit.setToolTipText("Omitir");
		buttonOmit.setActionCommand("cmd_omit");
		buttonOmit.addActionListener(eventHandler);
		
		
		
		
		buttonOmitAll.setToolTipText("Omitir todas");
		buttonOmitAll.setActionCommand("cmd_omitall");
		buttonOmitAll.addActionListener(eventHandler);
		
		buttonAddDictionary.setToolTipText("Añadir a diccionario");
		// The command string must match exactly the one tested in actionPerformed.
		buttonAddDictionary.setActionCommand("cmd_adddicitionary");
		buttonAddDictionary.addActionListener(eventHandler);
		
		buttonChange.setToolTipText("Cambiar");
		buttonChange.setActionCommand("cmd_change");
		buttonChange.addActionListener(eventHandler);
		
		
		
		buttonChangeAll.setToolTipText("Cambiar todas");
		buttonChangeAll.setActionCommand("cmd_changeall");
		buttonChangeAll.addActionListener(eventHandler);
		
		
		setResizable(false);
		pack();
		setLocationRelativeTo(owner);
	}
	
	JTextField getJTextField() {
		return incorrectWord;
	}
	
	public void setJTextField(String s) {
		incorrectWord.setText(s);
	}
	
	public void setJTextFieldInContext(String s) {
		incorrectWordInContext.setText(s);
	}
	
	/**
	 * Returns an empty string, not null, when nothing is selected; the controller tests for empty
	 * to decide between changing and omitting.
	 */
	public String getSelectedWord() {
		try {
			Object selected = listSuggestions.getSelectedValue();
			if(selected==null) {
				return "";
			}
			return selected.toString(); 
		} catch (NumberFormatException nfe) {
			System.err.println(nfe);
		}
		return null;
	} //retorna el objecto seleccionado en listSuggestions en la interfaz grafica como un string
	
	/**
	 * Replaces the list contents and selects the first entry; on an empty array JList ignores the
	 * out-of-range index, leaving nothing selected.
	 */
	public void setJScrollPane(String [] listaSugerencias) {
		listSuggestions.setListData(listaSugerencias);
		listSuggestions.setSelectedIndex(0);
	}
	
	public void finish() {
		dispose();
	}
	
	/**
	 * Highlights only the first occurrence of word in the context pane's text, so the pane must
	 * already hold the case's context. Example: context "the qick fox" and word "qick" give p0 = 4
	 * and p1 = 8, painting characters 4 to 7 pink; if the word is absent, indexOf returns -1 and
	 * nothing is painted.
	 */
	public void highlight(String word) throws BadLocationException {
		//INCORRECTWORDINCONTEXT
		//necesito saber donde termina la palabra erronea para colocarla en el incorrectWordInContext
		Highlighter highlighter = incorrectWordInContext.getHighlighter();
		Highlighter.HighlightPainter painter = new DefaultHighlighter.DefaultHighlightPainter(Color.pink);
		
		int p0 = incorrectWordInContext.getText().indexOf(word);
		int p1 = p0 + word.length();
		if(p0>=0 && p1<=incorrectWordInContext.getText().length()) {
			highlighter.addHighlight(p0, p1, painter);
		}
			
	}
	/**
	 * One listener for the buttons and the word field. Action commands select the controller
	 * action, checked exceptions from the actions are printed, and any typed key enters edit mode.
	 */
	class EventHandler extends MouseAdapter implements ActionListener, CaretListener, KeyListener {	
		
		public EventHandler() {
			
		}
		
		public void actionPerformed(ActionEvent ae) {
			String ac = ae.getActionCommand();
			
			if(ac.equals("cmd_omit")) {
				try {
					actionPerformer.actionOmit();
				} catch (IOException | BadLocationException e) {
					e.printStackTrace();
				}
			}
			else if(ac.equals("cmd_omitall")) {
				try {
					actionPerformer.actionOmitAll();
				} catch (IOException | BadLocationException e) {
					e.printStackTrace();
				}
			}
			else if(ac.equals("cmd_change")) {
				try {
					actionPerformer.actionChange();
				} catch (IOException | BadLocationException e) {
					e.printStackTrace();
				}
			}
			else if(ac.equals("cmd_changeall")) {
				try {
					actionPerformer.actionChangeAll();
				} catch (IOException | BadLocationException e) {
					e.printStackTrace();
				}
			}
			
			else if(ac.equals("cmd_undo")) {
				actionPerformer.actionUndo();
			}
			
			else if(ac.equals("cmd_adddicitionary")) {
				try {
					actionPerformer.actionAddDictionary();
				} catch (IOException | BadLocationException e) {
					e.printStackTrace();
				}
			}
		}
		
		public void caretUpdate(CaretEvent e) {
			
		}
		
		@Override
		public void keyPressed(KeyEvent e) {

		}

		@Override
		public void keyReleased(KeyEvent e) {

		}

		@Override
		public void keyTyped(KeyEvent e) {
			actionPerformer.actionChangeAppearance();
		}

	}
	/**
	 * Edit mode: buttonOmit becomes undo by switching its action command to cmd_undo, and the bulk
	 * actions are disabled.
	 */
	public void setEditAppearance() {
		buttonOmit.setText("Deshacer Edición");
		buttonOmit.setToolTipText("Deshacer Edición");
		buttonOmit.setActionCommand("cmd_undo");
		buttonOmitAll.setEnabled(false);
		buttonAddDictionary.setEnabled(false);
		buttonChangeAll.setEnabled(false);
		
		incorrectWord.setEditable(true);
		incorrectWord.setEnabled(true);
		
	}
	
	/**
	 * Normal mode: buttonOmit omits again and the bulk actions are re-enabled.
	 */
	public void setNormalAppearance() {
		buttonOmit.setText("Omitir");
		buttonOmit.setToolTipText("Omitir");
		buttonOmit.setActionCommand("cmd_omit");
		buttonOmitAll.setEnabled(true);
		buttonAddDictionary.setEnabled(true);
		buttonChangeAll.setEnabled(true);
		
		incorrectWord.setEditable(true);
		incorrectWord.setEnabled(true);
	}
	
	/**
	 * Leaves only the omit buttons active by disabling both change buttons; unlike
	 * setNormalAppearance, it does not touch the dictionary button or the omit button's command.
	 */
	public void setOmitOnlyAppearance() {
		buttonOmit.setEnabled(true);
		buttonOmitAll.setEnabled(true);
		buttonChange.setEnabled(false);
		buttonChangeAll.setEnabled(false);
		
		incorrectWord.setEditable(true);
		incorrectWord.setEnabled(true);
	}

}
