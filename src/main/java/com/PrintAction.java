package com;

import java.awt.print.PrinterException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

/**
 * Imprime el área de texto con el diálogo de impresión de Java.
 */
public class PrintAction {

	public static boolean print(JTextArea textArea, JFrame frame) {
		try {
			return textArea.print();
		} catch (PrinterException ex) {
			JOptionPane.showMessageDialog(frame, ex.getMessage(), ex.toString(), JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}
}
