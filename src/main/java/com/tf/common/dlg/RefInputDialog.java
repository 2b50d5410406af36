package com.tf.common.dlg;

import javax.swing.JTextField;

import com.tf.calc.view.CalcBookView;
import com.tf.common.kong.KongWindow;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.CellRangeList;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.doc.MultiSheetCellData;
import com.tf.cvcalc.doc.formula.FormulaException;
import com.tf.cvcalc.doc.formula.FormulaParser;
import com.tf.cvcalc.view.ParentFrame;
import com.tf.cvcalc.view.dlg.BaseDialog;

/**
 * Asks for a reference; OK selects it on its sheet and closes. A text that is not a reference
 * leaves the dialog open.
 */
public class RefInputDialog extends BaseDialog {
    private JTextField inputField;
    private int state;

    /**
     * @param owner the main window
     * @param state the input state: 1 while a reference is asked for
     */
    public RefInputDialog(KongWindow owner, int state) {
        super((ParentFrame) owner.getKong(), true);
        this.state = state;
    }

    @Override
    protected void loadResources() {
        loadLayout("com/tf/common/dlg/resources/RefInputDlg.ui", "com.tf.calc.doc.resources.dlg.CalcDialogResource",
                getClass().getClassLoader());
    }

    @Override
    protected void initComponents() {
        inputField = (JTextField) getControl("IDC_REFINPUT_TEXT");
    }

    /** @return the input state: 1 while a reference is asked for */
    public int getState() {
        return state;
    }

    /** @param state the input state */
    public void setState(int state) {
        this.state = state;
    }

    /** @return the typed reference */
    public String getInputText() {
        return inputField.getText().trim();
    }

    @Override
    protected void onOk() {
        validateAndApply();
    }

    /** Selects the typed reference (every block of it) on its sheet and closes. */
    protected void validateAndApply() {
        CalcDocument book = getParentFrame().getBook();
        FormulaParser parser = book.getFormulaEngine().getParser();
        Object refs;
        try {
            refs = parser.resolve(parser.parse(getInputText(), book.getActiveSheetIndex(), true), book.getActiveSheetIndex());
        } catch (FormulaException e) {
            refs = null;
        }
        if (!(refs instanceof CellRangeList)) {
            return;
        }
        CellRangeList list = (CellRangeList) refs;
        CalcBookView view = (CalcBookView) getParentFrame().getBookView();
        if (list.get(0) instanceof MultiSheetCellData) {
            view.setActiveSheet(((MultiSheetCellData) list.get(0)).getFirstSheet());
        }
        CellSelection sel = book.getActiveSheet().getSelection();
        for (int i = 0; i < list.size(); i++) {
            CellData r = new CellData(list.get(i).getFirstRow(), list.get(i).getFirstColumn(),
                    list.get(i).getLastRow(), list.get(i).getLastColumn());
            if (i == 0) {
                sel.setRange(r, r.getFirstRow(), r.getFirstColumn());
            } else {
                sel.addRange(r);
            }
        }
        view.updateView();
        super.onOk();
    }
}
