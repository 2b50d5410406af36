/*
 * Shows a font tab page loaded from a layout resource for the current book's font table, with
 * effects disabled, and reports how it was closed. showDialog packs the dialog, centres it on the
 * parent frame, shows it and then returns result, which stays -1 unless OK or Cancel set it.
 */
package com.tf.calc.view.dlg;

import javax.swing.JOptionPane;

import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.format.dlg.TabPageFont;
import com.tf.calc.view.util.MessageUtil;
import com.tf.cvcalc.view.dlg.BaseDialog;

public class FontDialog extends BaseDialog
{

    public FontDialog(CalcSheetView calcsheetview, boolean flag)
    {
        // Relies on initComponents having assigned fontTab before the base constructor returns.
        super(calcsheetview, flag);
        result = -1;
        fontTab.setFontTable(calcsheetview.getBook().getFontTable());
        fontTab.setEffectsEnabled(false);
        fontTab.setMode(0);
        fontTab.refresh();
    }

    protected void initComponents()
    {
        fontTab = (TabPageFont)getControl("IDC_FONTDLG_FONTTAB");
    }

    protected void onCancel()
    {
        result = RESULT_CANCEL;
        closeDialog();
    }

    protected void onOk()
    {
        // result is set before applying, so if applyChanges throws, the warning shows, the dialog
        // stays open and result already reads RESULT_OK.
        result = RESULT_OK;
        try
        {
            fontTab.applyChanges();
            closeDialog();
        }
        catch(Exception exception)
        {
            MessageUtil.showText(exception.getMessage(), JOptionPane.WARNING_MESSAGE);
        }
    }

    @Override
    protected void addListeners()
    {
        super.addListeners();
        addWindowListener(new FontDialogWindowListener(this));
    }

    protected void loadResources()
    {
        loadLayout("com/tf/calc/view/resources/FontDlg.ui", "com.tf.calc.doc.resources.dlg.CalcDialogResource", getClass().getClassLoader());
    }

    public int showDialog()
    {
        pack();
        setLocationRelativeTo(getParentFrame().getFrame());
        setVisible(true);
        return result;
    }

    public void closeDialog()
    {
        setVisible(false);
        dispose();
    }

    public static final int RESULT_OK = 0;
    public static final int RESULT_CANCEL = 1;
    int result;
    public TabPageFont fontTab;
}
