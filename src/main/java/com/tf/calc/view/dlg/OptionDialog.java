package com.tf.calc.view.dlg;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import com.tf.calc.ctrl.edit.AutoFill;
import com.tf.calc.view.CalcSheetView;
import com.tf.cvcalc.doc.AppContext;
import com.tf.cvcalc.view.CalcApplication;
import com.tf.cvcalc.view.dlg.BaseDialog;

/**
 * Tools ▸ Options: the Calculation, General, International and Custom Lists tabs. OK applies every
 * tab; the dialog opens on the tab last chosen.
 */
public class OptionDialog extends BaseDialog {
    /** The application property that keeps the last tab chosen. */
    private static final String TAB_INDEX = "OptionDlgTabIndex";

    private JTabbedPane tabbedPane;
    private CalcOptionsController calcPage;
    private GeneralOptionsPanel generalPage;
    private InternationalOptionsController internationalPage;
    private CustomListPanel customListPage;

    /**
     * @param owner the window whose book the options apply to
     * @param modal true for a modal dialog
     */
    public OptionDialog(CalcSheetView owner, boolean modal) {
        super(owner, modal);
    }

    @Override
    protected void loadResources() {
        loadLayout("com/tf/calc/view/resources/OptionDlg.ui", "com.tf.calc.doc.resources.dlg.CalcDialogResource",
                getClass().getClassLoader());
    }

    @Override
    protected void initComponents() {
        CalcSheetView view = getParentFrame();
        tabbedPane = (JTabbedPane) getControl("IDC_OPTIONS_TAB");
        calcPage = new CalcOptionsController(this, view.getBook().getCalcOptions());
        generalPage = new GeneralOptionsPanel(this, view.getBook());
        internationalPage = new InternationalOptionsController(this, view.getBook());
        AutoFill autoFill = (AutoFill) ((CalcApplication) AppContext.getInstance()).getCtrlRegistry(view).getCtrl("autofill");
        customListPage = new CustomListPanel(view, this, autoFill, (JPanel) getControl("IDC_OPTIONS_CUSTOMLIST_PAGE"));
        Object tab = AppContext.getInstance().getProperty(TAB_INDEX);
        if (tab != null) {
            tabbedPane.setSelectedIndex((Integer) tab);
        }
        tabbedPane.addChangeListener(new TabChangeListener(this));
    }

    @Override
    public CalcSheetView getParentFrame() {
        return (CalcSheetView) super.getParentFrame();
    }

    /**
     * @param dialog an options dialog
     * @return its tabs
     */
    static JTabbedPane getTabbedPane(OptionDialog dialog) {
        return dialog.tabbedPane;
    }

    /**
     * Applies every tab without closing, unless the maximum of iterations is not valid.
     * @return true when the options were applied
     */
    boolean applyOptions() {
        if (calcPage.isMaxIterationsChanged() && !calcPage.validateMaxIterations()) {
            return false;
        }
        calcPage.saveSettings();
        generalPage.saveSettings();
        internationalPage.apply();
        customListPage.saveItems();
        getParentFrame().getBook().recalc();
        getParentFrame().getBookView().updateView();
        return true;
    }

    @Override
    protected void onOk() {
        if (applyOptions()) {
            super.onOk();
        }
    }
}
