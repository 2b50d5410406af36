package com.tf.calc.view.undo;

import javax.swing.undo.AbstractUndoableEdit;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.cvcalc.doc.CellRule;

/**
 * The undo of adding a conditional formatting rule to a sheet.
 */
public class RuleInsertEdit extends AbstractUndoableEdit {
    private final CalcBookView view;
    private final CalcSheet sheet;
    private final CellRule rule;
    private final boolean insert;

    /**
     * @param view  the book view, repainted after undo and redo
     * @param sheet the sheet
     * @param rule  the rule added
     */
    public RuleInsertEdit(CalcBookView view, CalcSheet sheet, CellRule rule) {
        this(view, sheet, rule, true);
    }

    /**
     * @param view   the book view, repainted after undo and redo
     * @param sheet  the sheet
     * @param rule   the rule
     * @param insert true when the rule was added, false when it was removed
     */
    RuleInsertEdit(CalcBookView view, CalcSheet sheet, CellRule rule, boolean insert) {
        this.view = view;
        this.sheet = sheet;
        this.rule = rule;
        this.insert = insert;
    }

    @Override
    public void undo() {
        super.undo();
        put(!insert);
    }

    @Override
    public void redo() {
        super.redo();
        put(insert);
    }

    private void put(boolean add) {
        if (add) {
            sheet.getConditionalFormats().add(rule, true);
        } else {
            sheet.getConditionalFormats().remove(rule);
        }
        view.updateView();
    }
}
