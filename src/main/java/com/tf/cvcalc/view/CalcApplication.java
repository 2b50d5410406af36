package com.tf.cvcalc.view;

import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.SwingUtilities;

import com.tf.calc.doc.CalcPreferences;
import com.tf.calc.view.CalcSheetView;
import com.tf.cvcalc.doc.AppContext;
import com.tf.cvcalc.doc.CalcDocument;

/**
 * The spreadsheet application: its start and the opening of document windows.
 */
public class CalcApplication extends AppContext {
    private final Map<CalcSheetView, ControllerRegistry> ctrlRegistries = new WeakHashMap<>();
    private final KeyBindingsManager keyBindingsManager = new KeyBindingsManager();

    /** @return the key bindings of the program */
    public KeyBindingsManager getKeyBindingsManager() {
        return keyBindingsManager;
    }

    /**
     * Starts the program: one window on a new workbook.
     * @param args not used
     */
    public static void main(String[] args) {
        CalcApplication app = new CalcApplication();
        SwingUtilities.invokeLater(() -> app.openWindow(new CalcDocument(CalcPreferences.getDefaultSheetCount())));
    }

    /**
     * Opens and shows a document window on a book.
     * @param book the book
     * @return the window
     */
    public CalcSheetView openWindow(CalcDocument book) {
        CalcSheetView view = new CalcSheetView(this, book);
        view.setVisible(true);
        return view;
    }

    /**
     * @param view a document window
     * @return the registry of its controllers
     */
    public ControllerRegistry getCtrlRegistry(CalcSheetView view) {
        return ctrlRegistries.computeIfAbsent(view, v -> new ControllerRegistry());
    }
}
