/*
 * Handles the editor's menu actions against one shared TPEditor. Each action reads or changes the
 * text area, the frame title, the path and size labels, the undo manager and the changed flag that
 * TPEditor holds. New, open and exit first ask about unsaved changes, call actionSave, then read
 * the changed flag again to learn whether the save happened. Open, save and word import share one
 * kind of file chooser built by getJFileChooser, and the charset field carries the encoding chosen
 * at open to later saves. The checking actions hand text, files or folders to JChecker, Dictionary
 * and errorCaseList, and actionExtend appends accepted words to NewWords.txt under the source
 * directory.
 */
package com;

import java.awt.Color;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.regex.Pattern;

import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.BadLocationException;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class MainController {

    private final TPEditor tpEditor;
    /**
     * Text from the last confirmed search dialog; while it is empty, actionSearchNext opens the
     * dialog instead of searching.
     */
    private String lastSearch = "";
    /**
     * Directory that actionExtend joins with /NewWords.txt to find the file it appends to.
     */
    private String source;
    /**
     * Static, so every controller shares it; actionOpen stores the picked file here and
     * getJFileChooser starts from it unless its path is empty.
     */
    private static File lastDirectory;
    // Charset of the open file, kept for saving it; a new document uses the platform default.
    private String charset = Charset.defaultCharset().name();

    public MainController(TPEditor tpEditor, String source) {

        this.tpEditor = tpEditor;
        this.source = source;
        // Each new controller resets the shared start location to an empty path, which
        // getJFileChooser treats as "use the chooser's default directory".
        lastDirectory = new File("");
    }

    /**
     * Método que pone todos los elementos del área de texto a nada
     */
    public void actionNew() {
        // YES saves first and NO discards. CANCEL, or a YES whose save does not happen, aborts the
        // whole action. Closing the dialog returns CLOSED_OPTION, which is not matched, so it
        // continues like NO.
        if (tpEditor.documentHasChanged()) {
            int option = JOptionPane.showConfirmDialog(tpEditor.getJFrame(),
                    "¿Desea guardar los cambios?");
            switch (option) {
                case JOptionPane.YES_OPTION:
                    actionSave();
                    // actionSave returns nothing, so the changed flag is the only sign of success:
                    // it is cleared only after a completed write, and stays set after a cancelled
                    // Save As or an IOException.
                    if (tpEditor.documentHasChanged()) {
                        return;
                    }
                    break;
                case JOptionPane.CANCEL_OPTION:
                    return;
            }
        }

        tpEditor.getJFrame().setTitle("COM - Sin Título");
        tpEditor.getJTextArea().setText("");
        tpEditor.getJLabelFilePath().setText("");
        tpEditor.getJLabelFileSize().setText("");
        // Recorded edits of the discarded text are dropped before updateControls runs, so the
        // refreshed controls see an empty undo history.
        tpEditor.getUndoManager().die();
        tpEditor.updateControls();
        tpEditor.setCurrentFile(null);
        charset = Charset.defaultCharset().name();
        // Cleared after setText, so the emptied area starts out as unchanged.
        tpEditor.setDocumentChanged(false);
    }

    public void actionOpen() {

        // Same save prompt as actionNew: CANCEL, or a YES whose save does not happen, stops the open.
        if (tpEditor.documentHasChanged()) {
            int option = JOptionPane.showConfirmDialog(tpEditor.getJFrame(),
                    "¿Desea guardar los cambios?");
            switch (option) {
                case JOptionPane.YES_OPTION:
                    actionSave();
                    if (tpEditor.documentHasChanged()) {
                        return;
                    }
                    break;
                case JOptionPane.CANCEL_OPTION:
                    return;
            }
        }
        JFileChooser fc = getJFileChooser();
        int state = fc.showOpenDialog(tpEditor.getJFrame());
        if (state == JFileChooser.APPROVE_OPTION) {
            File f = fc.getSelectedFile();
            // The file itself is kept, not its folder; JFileChooser.setCurrentDirectory given a
            // plain file opens that file's parent directory.
            lastDirectory = f;
            try {
                EncodingDetector ed = new EncodingDetector();
                String encoding = ed.Detect(f.toString());

                BufferedReader br;
                // Only two decodings are used: UTF-8, or ISO-8859-1 as the fallback, which maps
                // every byte to one character and so never fails to decode.
                if (encoding == "UTF-8") {
                    br = new BufferedReader(new InputStreamReader(new FileInputStream(f), "utf-8"));
                } else {
                    br = new BufferedReader(new InputStreamReader(new FileInputStream(f), "ISO-8859-1"));
                }
                // JTextArea.read installs a new Document holding the file's text rather than
                // editing the old one.
                tpEditor.getJTextArea().read(br, null);
                br.close();
                // Because read replaced the Document, the undo listener must be attached again;
                // without this, edits to the opened file would never reach the undo manager.
                tpEditor.getJTextArea().getDocument().addUndoableEditListener(tpEditor.getEventHandler());
                // Edits recorded on the previous Document are discarded so undo cannot act on text
                // that is no longer shown.
                tpEditor.getUndoManager().die();
                tpEditor.updateControls();
                tpEditor.getJFrame().setTitle("COM - " + f.getName());
                tpEditor.getJLabelFilePath().setText(shortPathName(f.getAbsolutePath()));
                tpEditor.getJLabelFileSize().setText(roundFileSize(f.length()));
                tpEditor.setCurrentFile(f);
                // Later saves re-encode with the charset the file was decoded in, so a file read
                // as ISO-8859-1 is written back as ISO-8859-1.
                charset = encoding == "UTF-8" ? "utf-8" : "ISO-8859-1";
                tpEditor.setDocumentChanged(false);

            } catch (IOException ex) {
                JOptionPane.showMessageDialog(tpEditor.getJFrame(),
                        ex.getMessage(), ex.toString(), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Método que guarda el txt abierto, si no tiene nombre o no se ha abierto
     * antes, se llama a actionSaveAs
     */
    public void actionSave() {

        // A document with a current file but no changes is not rewritten at all.
        if (tpEditor.getCurrentFile() == null) {
            actionSaveAs();
        } else if (tpEditor.documentHasChanged()) {
            try {
                // The file is truncated and written in the charset it was opened with.
                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tpEditor.getCurrentFile()), charset));
                // close flushes the buffered text to the file, and the flag is cleared only after
                // write and close both succeed.
                tpEditor.getJTextArea().write(bw);
                bw.close();
                tpEditor.setDocumentChanged(false);
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(tpEditor.getJFrame(),
                        ex.getMessage(), ex.toString(), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Método que guarda el txt bajo un nombre que se escoja el usuario
     */
    public void actionSaveAs() {
        JFileChooser fc = getJFileChooser();
        int state = fc.showSaveDialog(tpEditor.getJFrame());
        if (state == JFileChooser.APPROVE_OPTION) {
            File f = fc.getSelectedFile();
            try {
                // Uses the charset field, so Save As keeps the opened file's encoding, or the
                // platform default for a new document.
                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f), charset));
                tpEditor.getJTextArea().write(bw);
                bw.close();

                tpEditor.getJFrame().setTitle("COM - " + f.getName());
                tpEditor.getJLabelFilePath().setText(shortPathName(f.getAbsolutePath()));
                // The length is read after close, so the label shows the size just written.
                tpEditor.getJLabelFileSize().setText(roundFileSize(f.length()));
                tpEditor.setCurrentFile(f);
                tpEditor.setDocumentChanged(false);

            } catch (IOException ex) {
                JOptionPane.showMessageDialog(tpEditor.getJFrame(),
                        ex.getMessage(), ex.toString(), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Método que imprime el texto del area de texto
     */
    public void actionPrint() {
        // Text made only of whitespace counts as empty and nothing is printed.
        if (!tpEditor.getJTextArea().getText().trim().equals("")) {
            PrintAction.print(tpEditor.getJTextArea(),
                    tpEditor.getJFrame());
        }
    }

    /**
     * Método que cerrar la aplicación y pregunta lo de guardar los cambios
     */
    public void actionExit() {
        // CANCEL keeps the application open. After a YES the save runs before exit, and a
        // cancelled or failed save keeps it open too.
        if (tpEditor.documentHasChanged()) {
            int option = JOptionPane.showConfirmDialog(tpEditor.getJFrame(),
                    "¿Desea guardar los cambios?");
            switch (option) {
                case JOptionPane.YES_OPTION:
                    actionSave();
                    if (tpEditor.documentHasChanged()) {
                        return;
                    }
                    break;
                case JOptionPane.CANCEL_OPTION:
                    return;
            }
        }
        // Status 0 ends the JVM; this is also reached when the dialog was closed without a choice,
        // since CLOSED_OPTION matches no case.
        System.exit(0);
    }

    /**
     * Método que deshace la ultima operación sobre el area de texto
     */
    public void actionUndo() {
        try {
            // With nothing to undo the exception is only logged to stderr; updateControls runs
            // either way, and actionRedo follows the same pattern.
            tpEditor.getUndoManager().undo();
        } catch (CannotUndoException ex) {
            System.err.println(ex);
        }
        tpEditor.updateControls();
    }

    /**
     * Vuelve a realizar la acción deshecha anteriormente
     */
    public void actionRedo() {
        try {
            tpEditor.getUndoManager().redo();
        } catch (CannotRedoException ex) {
            System.err.println(ex);
        }
        tpEditor.updateControls();
    }

    /**
     * Método para buscar palabras o frases dentro del area de texto
     */
    public void actionSearch() {
        String text = JOptionPane.showInputDialog(tpEditor.getJFrame(), "Texto:", "COM - Buscar", JOptionPane.QUESTION_MESSAGE);
        if (text != null) {
            String textAreaContent = tpEditor.getJTextArea().getText();
            // The search always starts at offset 0 and is case-sensitive; searching "ab" in
            // "xAbab" selects offsets 3 to 5.
            int pos = textAreaContent.indexOf(text);
            if (pos > -1) {
                tpEditor.getJTextArea().select(pos, pos + text.length());
            }
            // Stored even when nothing was found, so Search Next keeps looking for it; a confirmed
            // empty text is stored too, which makes the next Search Next reopen the dialog.
            lastSearch = text;
        }
    }

    /**
     * Método que busca la siguiente palabra o frase dentro del area de texto
     */
    public void actionSearchNext() {
        if (lastSearch.length() > 0) {
            String textAreaContent = tpEditor.getJTextArea().getText();
            // After select the caret sits at the end of the selection, so repeated calls walk
            // forward: in "abxab" the first match is 0 to 2, the next search starts at 2 and finds
            // 3; after the last match nothing changes and there is no wrap.
            int pos = tpEditor.getJTextArea().getCaretPosition();
            pos = textAreaContent.indexOf(lastSearch, pos);
            if (pos > -1) {
                tpEditor.getJTextArea().select(pos, pos + lastSearch.length());
            }
        } else {
            actionSearch();
        }
    }

    /**
     * Método Para ir a una linea determinada
     */
    public void actionGoToLine() {
        String line = JOptionPane.showInputDialog(tpEditor.getJFrame(), "Número:", "COM - Ir a la línea...", JOptionPane.QUESTION_MESSAGE);
        if (line != null && line.length() > 0) {
            try {
                int pos = Integer.parseInt(line);
                // getLineStartOffset counts lines from 0, so entering 2 moves the caret to the
                // start of the third line.
                if (pos >= 0 && pos <= tpEditor.getJTextArea().getLineCount()) {
                    tpEditor.getJTextArea().setCaretPosition(tpEditor.getJTextArea().getLineStartOffset(pos));
                }
            } catch (NumberFormatException ex) {
                // Non-numeric input is only logged and the caret stays where it was.
                System.err.println(ex);
            } catch (BadLocationException ex) {
                // An offset the text area rejects is logged and the caret is not moved.
                System.err.println(ex);
            }
        }
    }

    /**
     * Método para seleccionar el tipo y tamaño de la fuente
     */
    public void actionSelectFont() {
        Font font = JFontChooser.showDialog(tpEditor.getJFrame(), "COM - Fuente de letra:", tpEditor.getJTextArea().getFont());
        if (font != null) {
            tpEditor.getJTextArea().setFont(font);
        }
    }

    /**
     * Método para seleccionar el color de la letra
     */
    public void actionSelectFontColor() {
        // JColorChooser.showDialog returns null on cancel, which keeps the current colors; on a
        // choice the caret takes the text color as well.
        Color color = JColorChooser.showDialog(tpEditor.getJFrame(), "COM - Color de letra:",
                tpEditor.getJTextArea().getForeground());
        if (color != null) {
            tpEditor.getJTextArea().setForeground(color);
            tpEditor.getJTextArea().setCaretColor(color);
        }
    }

    /**
     * Método para seleccionar el color del fondo de la pantalla
     */
    public void actionSelectBackgroundColor() {
        // As with the text color, a cancelled chooser returns null and the background is left
        // unchanged.
        Color color = JColorChooser.showDialog(tpEditor.getJFrame(), "COM - Color de fondo:",
                tpEditor.getJTextArea().getBackground());
        if (color != null) {
            tpEditor.getJTextArea().setBackground(color);
        }
    }

    /**
     * Método para seleccionar un archivo del sistema
     */
    private static JFileChooser getJFileChooser() {
        // A new chooser is built on each call; only lastDirectory carries over between dialogs.
        JFileChooser fc = new JFileChooser();
        fc.setDialogTitle("COM - Elige un archivo:");
        fc.setMultiSelectionEnabled(false);
        // setFileFilter preselects the text filter while the chooser's accept-all filter stays
        // available in its list.
        fc.setFileFilter(MainController.textFileFilter);

        // The empty path set in the constructor leaves the chooser at its default directory.
        if (!lastDirectory.toString().equals("")) {
            fc.setCurrentDirectory(lastDirectory);
        }

        return fc;
    }

    /**
     * Método para filtrar los archivos y que tengan el formato txt
     */
    private static FileFilter textFileFilter
            = new javax.swing.filechooser.FileFilter() {

                @Override
                public boolean accept(File f) {
                    // Matches names ending in txt after lowercasing, with or without a dot, so
                    // "NOTES.TXT" and "mytxt" both pass; directories always pass so the user can
                    // move between folders.
                    if (f.isDirectory()
                            || f.getName().toLowerCase().endsWith("txt")) {
                        return true;
                    } else {
                        return false;
                    }
                }

                @Override
                public String getDescription() {
                    // Label shown for this filter in the chooser's file-type list.
                    return "Text Files";
                }
            };

    /**
     * Método para mostrar la ruta del archivo abierto
     */
    private static String shortPathName(String longPath) {
        /**
         * LLena un arreglo con el nombre de cada directorio en la ruta del
         * archivo.
         */
        String[] tokens = longPath.split(Pattern.quote(File.separator));
        // split takes a regex, so the separator was quoted; a backslash separator would otherwise
        // be read as an escape.
        StringBuilder shortpath = new StringBuilder();

        /**
         * Hace un nombre corto de cada una de las carpetas pertenecientes a la
         * ruta.
         */
        for (int i = 0; i < tokens.length; i++) {
            // The last token, the file name, is kept whole, and each earlier part of 10 or more
            // characters shrinks to its first 3 plus "...". With "/" as separator,
            // "/home/documentation/a.txt" splits into "", "home", "documentation", "a.txt" and
            // becomes "/home/doc.../a.txt".
            if (i == tokens.length - 1) {
                shortpath.append(tokens[i]);
                break;
            } else if (tokens[i].length() >= 10) {
                shortpath.append(tokens[i].substring(0, 3)).append("...")
                        .append(File.separator);
            } else {
                shortpath.append(tokens[i]).append(File.separator);
            }
        }
        return shortpath.toString();
    }

    private static String roundFileSize(long length) {
        // Integer division truncates: 1023 gives "1023 bytes", while 1536 and 2047 both give "1
        // Kbytes".
        return length < 1024
                ? length + " bytes"
                : length / 1024 + " Kbytes";
    }

    public void actionCheckAll() throws IOException, BadLocationException {
        String text = null;
        // Only an exactly empty area shows the notice; unlike actionPrint, whitespace-only text
        // still goes to the checker.
        if (!tpEditor.getJTextArea().getText().equals("")) {
            text = JChecker.showDialog(tpEditor.getJFrame(), "COM - Corrección Ortográfica", tpEditor.getJTextArea().getText());
        } else {
            JOptionPane.showMessageDialog(tpEditor.getJFrame(), "No hay texto");
        }
        // A null text, as when no dialog was shown, leaves the area unchanged; otherwise the
        // returned text replaces the whole content.
        if (text != null) {
            tpEditor.getJTextArea().setText(text);
        }
    }

    /**
     * Método para actualizar el diccionario
     *
     * @throws java.io.IOException
     */
    public void actionExtend() throws IOException {
        JOptionPane.showMessageDialog(tpEditor.getJFrame(), "Recuerde que el fichero debe contener un palabra por línea");
        JFileChooser fc = getJFileChooser();

        int state = fc.showOpenDialog(tpEditor.getJFrame());
        if (state == JFileChooser.APPROVE_OPTION) {
            File f = fc.getSelectedFile();
            EncodingDetector ed = new EncodingDetector();
            String encoding = ed.Detect(f.toString());
            String s = "";
            try {
                BufferedReader br;
                if (encoding == "UTF-8") {
                    br = new BufferedReader(new InputStreamReader(new FileInputStream(f), "utf-8"));
                } else {
                    br = new BufferedReader(new InputStreamReader(new FileInputStream(f), "ISO-8859-1"));
                }
                // Opening with append set to true keeps words from earlier imports and creates the
                // file if it is missing; output is always ISO-8859-1, whatever encoding the input
                // was read in.
                String finalSource = source+"/NewWords.txt";
                BufferedWriter out = null;
                out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(finalSource,true), "ISO-8859-1"));
                while (br.ready()) {
                    s = br.readLine();                    
                    // Each line is taken as one word and lowercased before the lookup, so "Casa"
                    // and "casa" are checked as the same word.
                    s = s.toLowerCase();
                    // Only words the dictionary lacks go on, and any line holding one of the
                    // listed symbols, a space or a period is dropped: "buen día" and "etc." are
                    // skipped, while an unknown "ñandú" is written.
                    if (!Dictionary.getDictionary().search(s)) {
                        if (!(s.contains("€") || s.contains("]") || s.contains("[") || s.contains("^")
                                || s.contains("*") || s.contains("+") || s.contains(",")
                                || s.contains(";") || s.contains(":") || s.contains("_")
                                || s.contains("-") || s.contains("}") || s.contains("{")
                                || s.contains("¿") || s.contains("=") || s.contains(")")
                                || s.contains("(") || s.contains("/") || s.contains("&")
                                || s.contains("¬") || s.contains("½") || s.contains("%")
                                || s.contains("~") || s.contains("·") || s.contains("#")
                                || s.contains("$") || s.contains("@") || s.contains("\"")
                                || s.contains("!") || s.contains(" ") || s.contains(".")
                                || s.contains("?")
                        )) {
                            // A write error for one word ends the import with the error message,
                            // not with the success message.
                            out.write(s.toLowerCase());
                            // newLine writes the platform line separator, keeping the file at one
                            // word per line.
                            out.newLine();
                        }
                    }
                }
                br.close();
                if (out != null) {
                    out.close();
                }
                JOptionPane.showMessageDialog(tpEditor.getJFrame(), "Operación realizada con éxito");

            } catch (IOException ex) {
                JOptionPane.showMessageDialog(tpEditor.getJFrame(),
                        ex.getMessage(), ex.toString(), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Método para corrgir un documento de forma automática
     *
     * @throws java.io.IOException
     */
    public void actionCheckOther() throws IOException {
        JOptionPane.showMessageDialog(tpEditor.getJFrame(), "   Elija el documento de texto plano   que desea corregir de Manera automática");
        JFileChooser fc = getJFileChooser();
        fc.setDialogTitle("COM - Elige un archivo:");
        fc.setMultiSelectionEnabled(false);
        fc.setFileFilter(MainController.textFileFilter);
        int state = fc.showOpenDialog(tpEditor.getJFrame());
        if (state == JFileChooser.APPROVE_OPTION) {
            File f = fc.getSelectedFile();
            try {
                // The chosen file is passed whole to the object returned by
                // errorCaseList.getErrorCaseList(); the success message shows only if that call
                // returns without an IOException.
                errorCaseList.getErrorCaseList().CorrectOneText(f);
                JOptionPane.showMessageDialog(tpEditor.getJFrame(), "Operación realizada con éxito");
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(tpEditor.getJFrame(),
                        ex.getMessage(), ex.toString(), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    public void actionCheckGroup() throws IOException {
        System.out.println("Entra");
        JFileChooser chooser = new JFileChooser();
        // Starts in the process working directory rather than lastDirectory, and lists folders
        // only.
        chooser.setCurrentDirectory(new java.io.File("."));
        chooser.setDialogTitle("choosertitle");
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setAcceptAllFileFilterUsed(false);

        // Cancel and a chooser error both lead to the error message, since only APPROVE_OPTION
        // starts the correction.
        if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
            // An IOException from the group correction is not caught here and goes to the caller
            // through the throws clause.
            errorCaseList.getErrorCaseList().CorrectGroupText(chooser.getSelectedFile());
            JOptionPane.showMessageDialog(tpEditor.getJFrame(), "Corrección de colección realizada de manera automática \n                realizada correctamente                ");
        } else {
            JOptionPane.showMessageDialog(tpEditor.getJFrame(), "Error en la elección de la carpeta", "Error en la elección de la carpeta", JOptionPane.ERROR_MESSAGE);

            System.out.println("No Selection ");
        }
    }
}
