/*
 * Builds and runs the editor's main window, after main has loaded the word lists and language data
 * from a data folder and before the window is created on the Swing event thread. The window holds
 * the text area, a status bar with a path label and a size label, and four menus whose items all
 * report to one EventHandler. EventHandler turns each item's text into a call on MainController,
 * records every document edit in the UndoManager while setting the changed flag, and sends the
 * window's close button to the same exit action as Salir. MainController reaches this state
 * through the public getters and setters.
 */
package com;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.BadLocationException;
import javax.swing.undo.UndoManager;

/**
 * Ventana principal del editor. Cada opción de menú llama a la acción de MainController del mismo
 * nombre a través de EventHandler.
 */
public class TPEditor {

    private final JFrame jFrame;
    private final JTextArea jTextArea;
    private final JLabel jLabelFilePath;
    private final JLabel jLabelFileSize;
    private JMenuItem jMenuItemUndo;
    private JMenuItem jMenuItemRedo;
    private final UndoManager undoManager = new UndoManager();
    private final EventHandler eventHandler = new EventHandler();
    private final MainController mainController;
    private File currentFile;
    private boolean hasChanged = false;

    /**
     * Carga el diccionario y el modelo de lenguaje de la carpeta de datos (diccionario/ o la
     * carpeta dada como argumento) y abre la ventana.
     */
    public static void main(String[] args) throws IOException {
        // With no argument the data folder is diccionario, relative to the working directory.
        String dataFolder = args.length > 0 ? args[0] : "diccionario";
        Dictionary.getDictionary().load(dataFolder + "/Diccionario.txt");
        // NewWords.txt is loaded second, so Dictionary's source ends up as this folder, the one
        // holding NewWords.txt, and both files add to the same singleton word set.
        Dictionary.getDictionary().load(dataFolder + "/NewWords.txt");
        LanguageModel.getLanguageModel().loadMLTree(dataFolder);
        // Creates the window on the event dispatch thread, and main returns as soon as this is
        // queued.
        SwingUtilities.invokeLater(() -> new TPEditor(dataFolder).getJFrame().setVisible(true));
    }

    public TPEditor(String source) {
        // This runs before jFrame and jTextArea are assigned, so anything the MainController
        // constructor reads through the getters is still null at this point.
        mainController = new MainController(this, source);

        jFrame = new JFrame("COM - Sin Título");
        jTextArea = new JTextArea();
        // Every insert or remove in this document reaches undoableEditHappened, which feeds
        // Deshacer and the changed flag.
        jTextArea.getDocument().addUndoableEditListener(eventHandler);
        jFrame.add(new JScrollPane(jTextArea), BorderLayout.CENTER);

        //BARRA DE ESTADO
        jLabelFilePath = new JLabel();
        jLabelFileSize = new JLabel();
        JPanel statusBar = new JPanel(new BorderLayout());
        statusBar.setBorder(BorderFactory.createEtchedBorder());
        // A width of 0 does no harm because BorderLayout.SOUTH stretches the bar across the frame,
        // so only the 22-pixel height counts.
        statusBar.setPreferredSize(new Dimension(0, 22));
        statusBar.add(jLabelFilePath, BorderLayout.WEST);
        statusBar.add(jLabelFileSize, BorderLayout.EAST);
        jFrame.add(statusBar, BorderLayout.SOUTH);

        //MENUS
        JMenuBar jMenuBar = new JMenuBar();
        jMenuBar.add(createMenu("Archivo", "Nuevo", "Abrir", "Guardar", "Guardar como", "Imprimir", "Salir"));
        JMenu jMenuEdit = createMenu("Editar", "Deshacer", "Rehacer", "Buscar", "Buscar siguiente", "Ir a la línea");
        // getItem(0) and getItem(1) depend on Deshacer and Rehacer staying the first two entries
        // of Editar.
        jMenuItemUndo = jMenuEdit.getItem(0);
        jMenuItemRedo = jMenuEdit.getItem(1);
        jMenuBar.add(jMenuEdit);
        jMenuBar.add(createMenu("Formato", "Fuente de letra", "Color de letra", "Color de fondo"));
        jMenuBar.add(createMenu("Corrector", "Corregir texto", "Ampliar diccionario", "Corregir otro documento", "Corregir colección"));
        jFrame.setJMenuBar(jMenuBar);

        // Closing the window asks to save through actionExit, which ends the program itself.
        jFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        jFrame.addWindowListener(eventHandler);
        jFrame.setSize(700, 500);
        jFrame.setLocationRelativeTo(null);
        // Runs after the menu items exist, and with nothing recorded yet both Deshacer and Rehacer
        // start disabled.
        updateControls();
    }

    /**
     * The item text is also its action command, which EventHandler dispatches on.
     */
    private JMenu createMenu(String title, String... items) {
        JMenu jMenu = new JMenu(title);
        for (String item : items) {
            JMenuItem jMenuItem = new JMenuItem(item);
            jMenuItem.addActionListener(eventHandler);
            jMenu.add(jMenuItem);
        }
        return jMenu;
    }

    /**
     * Activa Deshacer y Rehacer según lo que permita el UndoManager
     */
    public void updateControls() {
        jMenuItemUndo.setEnabled(undoManager.canUndo());
        jMenuItemRedo.setEnabled(undoManager.canRedo());
    }

    public JFrame getJFrame() {
        return jFrame;
    }

    public JTextArea getJTextArea() {
        return jTextArea;
    }

    public JLabel getJLabelFilePath() {
        return jLabelFilePath;
    }

    public JLabel getJLabelFileSize() {
        return jLabelFileSize;
    }

    public UndoManager getUndoManager() {
        return undoManager;
    }

    public File getCurrentFile() {
        return currentFile;
    }

    public void setCurrentFile(File currentFile) {
        this.currentFile = currentFile;
    }

    public boolean documentHasChanged() {
        return hasChanged;
    }

    public void setDocumentChanged(boolean hasChanged) {
        this.hasChanged = hasChanged;
    }

    public EventHandler getEventHandler() {
        return eventHandler;
    }

    /**
     * Dispatches the menu items to MainController. Exceptions from an action are printed and the
     * window stays open.
     */
    class EventHandler extends WindowAdapter implements ActionListener, UndoableEditListener {

        public void actionPerformed(ActionEvent ae) {
            try {
                // Dispatch matches the exact item text, so renaming a menu item in the constructor
                // needs the matching case here, and an unknown command does nothing.
                switch (ae.getActionCommand()) {
                    case "Nuevo": mainController.actionNew(); break;
                    case "Abrir": mainController.actionOpen(); break;
                    case "Guardar": mainController.actionSave(); break;
                    case "Guardar como": mainController.actionSaveAs(); break;
                    case "Imprimir": mainController.actionPrint(); break;
                    case "Salir": mainController.actionExit(); break;
                    case "Deshacer": mainController.actionUndo(); break;
                    case "Rehacer": mainController.actionRedo(); break;
                    case "Buscar": mainController.actionSearch(); break;
                    case "Buscar siguiente": mainController.actionSearchNext(); break;
                    case "Ir a la línea": mainController.actionGoToLine(); break;
                    case "Fuente de letra": mainController.actionSelectFont(); break;
                    case "Color de letra": mainController.actionSelectFontColor(); break;
                    case "Color de fondo": mainController.actionSelectBackgroundColor(); break;
                    case "Corregir texto": mainController.actionCheckAll(); break;
                    case "Ampliar diccionario": mainController.actionExtend(); break;
                    case "Corregir otro documento": mainController.actionCheckOther(); break;
                    case "Corregir colección": mainController.actionCheckGroup(); break;
                }
            } catch (IOException | BadLocationException e) {
                // Only IOException and BadLocationException are caught, and the stack trace goes
                // to standard error with no dialog shown.
                e.printStackTrace();
            }
        }

        /**
         * Records each edit of the document for Deshacer and marks the document as changed.
         */
        public void undoableEditHappened(UndoableEditEvent uee) {
            undoManager.addEdit(uee.getEdit());
            // Set on any recorded edit, whether typed or made by program through setText or
            // append, and nothing in this class sets it back to false.
            hasChanged = true;
            // Refreshes the menu items after each addEdit, which is what enables Deshacer after
            // the first change.
            updateControls();
        }

        @Override
        public void windowClosing(WindowEvent we) {
            // Same path as the Salir item, so closing the window and choosing Salir ask the same
            // question.
            mainController.actionExit();
        }
    }
}
