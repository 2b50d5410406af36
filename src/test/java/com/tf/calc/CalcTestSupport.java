package com.tf.calc;

import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcSheetView;
import com.tf.cvcalc.view.CalcApplication;
import com.tf.cvcalc.view.FrameManager;
import com.tf.cvcalc.view.dlg.BaseDialog;

/**
 * Starts the program as main does, runs the menu's actions and finds the windows they open.
 */
public final class CalcTestSupport {
    private CalcTestSupport() {
    }

    /** @return the window the program opened */
    public static CalcSheetView start() throws Exception {
        CalcApplication.main(new String[0]);
        SwingUtilities.invokeAndWait(() -> { });
        return (CalcSheetView) FrameManager.getActiveFrame();
    }

    /** Closes every window the program opened. */
    public static void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    /** Runs code on the event thread and returns its result. */
    public static <T> T onEdt(Callable<T> c) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(c.call());
            } catch (Exception e) {
                error.set(e);
            }
        });
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }

    /** Runs the action the menu runs, later on the event thread, so that a modal dialog may open. */
    public static void run(Action action) {
        SwingUtilities.invokeLater(() -> action.actionPerformed(null));
    }

    /**
     * Clicks a dialog's control later on the event thread and waits until the click ran, or
     * until a modal window it opened runs its own event loop.
     */
    public static void press(BaseDialog dialog, String id) throws Exception {
        SwingUtilities.invokeLater(() -> ((AbstractButton) dialog.getControl(id)).doClick());
        SwingUtilities.invokeAndWait(() -> { });
    }

    /**
     * Waits for a message box, closes it and returns its text.
     */
    public static String closeMessage() throws Exception {
        return answerMessage(null);
    }

    /**
     * Waits for a message box, answers it with an option (null closes it) and returns its text.
     */
    public static String answerMessage(Object option) throws Exception {
        for (int i = 0; i < 400; i++) {
            String text = onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && w instanceof JDialog
                            && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                        JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                        if (option == null) {
                            w.dispose();
                        } else {
                            pane.setValue(option);
                        }
                        return String.valueOf(pane.getMessage());
                    }
                }
                return null;
            });
            if (text != null) {
                return text;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no message shown");
    }

    /** Waits for a shown window of a type and returns it. */
    public static <T extends Window> T find(Class<T> type) throws Exception {
        for (int i = 0; i < 400; i++) {
            T w = onEdt(() -> {
                for (Window win : Window.getWindows()) {
                    if (type.isInstance(win) && win.isShowing()) {
                        return type.cast(win);
                    }
                }
                return null;
            });
            if (w != null) {
                // let the window's activation (and what listens to it) run before the test acts
                for (int j = 0; j < 40 && !onEdt(w::isActive); j++) {
                    Thread.sleep(50);
                }
                SwingUtilities.invokeAndWait(() -> { });
                return w;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " opened");
    }

    /** Types a text into a dialog's text field, on the EDT. */
    public static void type(BaseDialog d, String id, String text) throws Exception {
        onEdt(() -> {
            ((JTextField) d.getControl(id)).setText(text);
            return null;
        });
    }

    /** @return the texts of a column's cells from one row to another, joined by commas */
    public static String column(CalcSheet sheet, int col, int from, int to) {
        StringBuilder b = new StringBuilder();
        for (int r = from; r <= to; r++) {
            b.append(r > from ? "," : "").append(sheet.getCellText(r, col));
        }
        return b.toString();
    }

    /** @return the texts of the first cols cells of rows from one to another: cells joined by |, rows by / */
    public static String rows(CalcSheet sheet, int from, int to, int cols) {
        StringBuilder b = new StringBuilder();
        for (int r = from; r <= to; r++) {
            for (int c = 0; c < cols; c++) {
                b.append(c > 0 ? "|" : r > from ? "/" : "").append(sheet.getCellText(r, c));
            }
        }
        return b.toString();
    }
}
