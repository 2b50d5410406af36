package com.tf.calc.view.undo;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.cvcalc.doc.CellRule;

/**
 * The undo of removing a conditional formatting rule from a sheet.
 */
public class RuleDeleteEdit extends RuleInsertEdit {
    /**
     * @param view  the book view, repainted after undo and redo
     * @param sheet the sheet
     * @param rule  the rule removed
     */
    public RuleDeleteEdit(CalcBookView view, CalcSheet sheet, CellRule rule) {
        super(view, sheet, rule, false);
    }
}
