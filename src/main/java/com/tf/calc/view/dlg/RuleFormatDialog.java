package com.tf.calc.view.dlg;

import java.awt.Frame;

import javax.swing.JTabbedPane;

import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.format.dlg.TabPageFont;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.view.dlg.BaseDialog;

/**
 * The format of a conditional formatting rule: the Font and Patterns tabs. OK hands the index of
 * the chosen cell format to the listener.
 */
public class RuleFormatDialog extends BaseDialog {
    private final CalcSheetView view;
    private final SelectionListener listener;
    private final CellFormat current;
    private TabPageFont fontPage;
    /** The Patterns tab. */
    TabPageFormatCellsPattern patternPage;
    private JTabbedPane tabs;

    /**
     * @param view     the window
     * @param listener told the index of the chosen format on OK
     * @param current  the rule's format, or null for none
     * @param modal    true for a modal dialog
     * @param owner    the window's frame, which owns the dialog through the view
     */
    public RuleFormatDialog(CalcSheetView view, SelectionListener listener, CellFormat current, boolean modal, Frame owner) {
        super(view, modal);
        this.view = view;
        this.listener = listener;
        this.current = current == null ? view.getBook().getCellFormatTable().getFormat(0) : current;
        FormatCellsDialog.showFormat(fontPage, patternPage, view.getBook(), this.current);
    }

    @Override
    protected void loadResources() {
        loadLayout("com/tf/calc/view/resources/RuleFormatDlg.ui", "com.tf.calc.doc.resources.dlg.CalcDialogResource",
                getClass().getClassLoader());
    }

    @Override
    protected void initComponents() {
        tabs = (JTabbedPane) getControl("IDC_RULEFORMAT_TABS");
        fontPage = new TabPageFont();
        patternPage = new TabPageFormatCellsPattern();
        tabs.addTab(getString("IDS_FORMATCELLS_TAB_FONT"), fontPage);
        tabs.addTab(getString("IDS_FORMATCELLS_TAB_PATTERNS"), patternPage);
        FormatCellsDialog.fit(patternPage, "IDC_FORMATCELLS_PATTERNS_SAMPLE", 220, 60);
        patternPage.hideClearPanel();
    }

    @Override
    protected void onOk() {
        if (!FormatCellsDialog.applyFont(tabs, fontPage)) {
            return;
        }
        CalcDocument book = view.getBook();
        CellFormat f = (CellFormat) current.clone();
        f.setFontIndex(book.getFontTable().getIndex(fontPage.getFontFormat()));
        FormatCellsDialog.applyPattern(patternPage, f);
        listener.onSelect(book.getCellFormatTable().getIndex(f));
        super.onOk();
    }
}
