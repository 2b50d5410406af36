/*
 * Shows the AutoCorrect dialog for a sheet view and then queues a focus task on the event thread,
 * whether or not showing the dialog succeeded. install hands this object and the view's frame to
 * Installer, while runAutoCorrect opens the dialog with the view's owner window as its parent.
 */
package com.tf.calc.view.dlg;

import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import com.tf.calc.view.CalcSheetView;
import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLogger;
import com.tf.cvcalc.view.chart.util.ViewUtils;
import com.tf.xcom.autocorrect.AutoCorrect;
import com.tf.xcom.install.Installable;
import com.tf.xcom.install.Installer;

/**
 * Runs AutoCorrect for a sheet view through the installer.
 */
public class AutoCorrectInstaller implements Installable {
    private CalcSheetView view;
    /**
     * Instantiates a new auto correct installer.
     * 
     * @param view the view
     */
    public AutoCorrectInstaller(CalcSheetView view) {
        this.view = view;
    }
    
    public final void install() {
        Frame frame = view.getFrame();
        // Installer takes a JFrame, so a frame of any other Frame type, or no frame, is passed as
        // null.
        Installer.install(this, frame instanceof JFrame ? (JFrame) frame : null);
    }
    
    public final void runAutoCorrect() {
        try {
            AutoCorrect.getInstance().show(ViewUtils.getOwnerWindow(view));
        } catch (Throwable e) {
            // Unexpected exceptions are captured here.
            DebugLogger.error(DebugCategory.CALC, e.getMessage(), e);
        } finally {
            // Placed in finally so the task is queued even after a failure has been logged;
            // invokeLater runs it only after the events already pending on the event thread.
            SwingUtilities.invokeLater(new FocusBookViewTask(this));
        }
    }

    /**
     * Static package-level accessor that lets other classes in this package read the private view
     * field.
     */
    static CalcSheetView getView(AutoCorrectInstaller installer) {
        return installer.view;
    }
}
