package com.tf.common.manager;

import java.io.File;
import java.io.UncheckedIOException;

import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.action.TemplateOpener;
import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLogger;
import com.tf.cvcalc.doc.AppContext;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.view.CalcApplication;

/**
 * A stand-in for the application manager outside this program: {@link #launch} opens the other editor window as
 * a new window in the same program.
 * Knows where the program is installed and opens editor windows.
 */
public final class AppManager {
    /** The system property that names the install folder; by default the folder "install". */
    public static final String INSTALL_PATH_PROPERTY = "calc.install.path";
    private static final AppManager INSTANCE = new AppManager();

    private AppManager() {
    }

    /** @return the one manager */
    public static AppManager getInstance() {
        return INSTANCE;
    }

    /** @return the install folder, which holds the template archives */
    public String getInstallPath() {
        return new File(System.getProperty(INSTALL_PATH_PROPERTY, "install")).getAbsolutePath();
    }

    /** @return the template archive that ships with the program */
    public String getDefaultTemplatePath() {
        return getInstallPath() + "/calcxlt.zip";
    }

    /**
     * Opens an editor window.
     * @param appId    the editor, "CALC_EDITOR"
     * @param location the workbook to open, as {@link TemplateOpener#getTemplateLocation} gives it
     */
    public void launch(String appId, String location) {
        CalcApplication app = (CalcApplication) AppContext.getInstance();
        CalcSheetView view = app.openWindow(new CalcDocument(1));
        try {
            TemplateOpener.openTemplate(view, location);
        } catch (UncheckedIOException e) {
            view.dispose();
            DebugLogger.error(DebugCategory.CALC, appId + ": cannot open " + location, e);
        }
    }

    /** @return true when the user may not change the recent-file list; never here */
    public boolean isRecentFileLocked() {
        return false;
    }

    /** @return true when the recent-file list is not offered; never here */
    public boolean isRecentFileHidden() {
        return false;
    }

    /** @return the name of the user, who is written into what they make */
    public String getUserName() {
        return System.getProperty("user.name");
    }
}
