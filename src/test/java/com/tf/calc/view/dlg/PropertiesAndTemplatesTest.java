/*
 * Drives the Properties and New from Template dialogs through their menu actions in a started Calc
 * instance and checks what the user sees afterwards. Typed properties must reappear in a second
 * Properties dialog, and a chosen template must open as a separate book view with its cells
 * filled. A template folder that cannot be found must leave an empty list whose OK press logs
 * nothing and opens no extra window. Each test starts its own instance, and dialog controls are
 * read and written only inside onEdt callbacks so Swing state is touched on the event thread.
 */
package com.tf.calc.view.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import com.tf.calc.CalcTestSupport;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.action.CalcActions;
import com.tf.common.manager.AppManager;
import com.tf.cvcalc.view.FrameManager;

/**
 * File ▸ Properties and File ▸ New from Template, each opened from its menu action.
 */
public class PropertiesAndTemplatesTest {

    @After
    public void tearDown() throws Exception {
        // The install-path property is cleared before closing because system properties are
        // process-wide, and a value left by the missing-archive test would carry into later tests
        // run in the same JVM.
        System.clearProperty(AppManager.INSTALL_PATH_PROPERTY);
        CalcTestSupport.close();
    }

    @Test
    public void propertiesAreShownAgainWhenReopened() throws Exception {
        CalcTestSupport.start();
        CalcTestSupport.run(CalcActions.PROPERTIES);
        PropertiesDlg d = CalcTestSupport.find(PropertiesDlg.class);
        CalcTestSupport.onEdt(() -> {
            ((JTextField) d.getControl("IDC_PROPERTIES_TITLE_TEXT")).setText("Q3 report");
            ((JTextArea) d.getControl("IDC_PROPERTIES_COMMENTS_TEXT")).setText("draft");
            return null;
        });
        // OK commits the typed title and comments; reopening the action then shows whether they
        // were stored rather than only held in the first dialog's fields.
        CalcTestSupport.press(d, "IDC_OK");
        CalcTestSupport.run(CalcActions.PROPERTIES);
        PropertiesDlg again = CalcTestSupport.find(PropertiesDlg.class);
        // Reads go through onEdt too, which hands the callable's return value back to the
        // assertion.
        assertEquals("Q3 report", CalcTestSupport.onEdt(() -> again.titleField.getText()));
        assertEquals("draft", CalcTestSupport.onEdt(() -> again.commentsArea.getText()));
    }

    @Test
    public void templateOpensComputedInANewWindow() throws Exception {
        CalcSheetView first = CalcTestSupport.start();
        CalcTestSupport.run(CalcActions.NEW_FROM_TEMPLATE);
        TemplatesDialog d = CalcTestSupport.find(TemplatesDialog.class);
        // Tab index 1 holds the spreadsheet solutions list; setSelectedValue with false selects
        // Invoice without scrolling the list to it.
        CalcTestSupport.onEdt(() -> {
            ((JTabbedPane) d.getControl("IDC_TEMPLATES_TABPANE")).setSelectedIndex(1);
            ((JList) d.getControl("IDC_TEMPLATES_SPREADSHEETSOLUTIONSLIST")).setSelectedValue("Invoice", false);
            return null;
        });
        CalcTestSupport.press(d, "IDC_OK");
        // The active frame after OK is expected to be the window opened for the template;
        // assertNotSame shows the template did not load into the starting view.
        CalcSheetView opened = CalcTestSupport.onEdt(() -> (CalcSheetView) FrameManager.getActiveFrame());
        assertNotSame(first, opened);
        // Row 0, column 0 carries the template's title, and row 4, column 1 must read 24.5 once
        // the new book is open.
        assertEquals("Invoice", opened.getBook().getSheet(0).getCellText(0, 0));
        assertEquals("24.5", opened.getBook().getSheet(0).getCellText(4, 1));
    }

    @Test
    public void missingArchiveGivesAnEmptyList() throws Exception {
        // A folder name that does not exist makes the template archive unreachable, so the
        // solutions list must open with zero entries.
        System.setProperty(AppManager.INSTALL_PATH_PROPERTY, "no-such-folder");
        CalcTestSupport.start();
        CalcTestSupport.run(CalcActions.NEW_FROM_TEMPLATE);
        TemplatesDialog d = CalcTestSupport.find(TemplatesDialog.class);
        assertEquals(0, (int) CalcTestSupport.onEdt(
            () -> ((JList) d.getControl("IDC_TEMPLATES_SPREADSHEETSOLUTIONSLIST")).getModel().getSize()));
        CalcTestSupport.onEdt(() -> {
            ((JTabbedPane) d.getControl("IDC_TEMPLATES_TABPANE")).setSelectedIndex(1);
            return null;
        });
        // StreamHandler is subclassed only to collect records in memory; it is attached to the
        // CALC logger just around the OK press so only that press's messages are counted.
        List<LogRecord> logged = new ArrayList<>();
        Handler handler = new StreamHandler() {
            @Override
            public void publish(LogRecord r) {
                logged.add(r);
            }
        };
        Logger log = Logger.getLogger("CALC");
        log.addHandler(handler);
        CalcTestSupport.press(d, "IDC_OK");
        // Removing the handler before asserting keeps it off the shared logger even when the
        // assertion below fails.
        log.removeHandler(handler);
        assertEquals("OK with no template chosen logs nothing", 0, logged.size());
        // Window.getWindows can still list windows already disposed, so only displayable
        // CalcSheetView windows are counted; a total of 1 means OK with nothing chosen opened no
        // new book.
        int windows = CalcTestSupport.onEdt(() -> {
            int n = 0;
            for (Window w : Window.getWindows()) {
                n += w instanceof CalcSheetView && w.isDisplayable() ? 1 : 0;
            }
            return n;
        });
        assertEquals(1, windows);
    }
}
