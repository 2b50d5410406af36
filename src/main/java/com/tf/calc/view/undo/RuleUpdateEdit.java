package com.tf.calc.view.undo;

import javax.swing.undo.AbstractUndoableEdit;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.cvcalc.doc.CellRule;
import com.tf.cvcalc.doc.ConditionalFormats;

/**
 * The undo of replacing a conditional formatting rule of a sheet with its edited form.
 */
public class RuleUpdateEdit extends AbstractUndoableEdit {
    private final CalcBookView view;
    private final CalcSheet sheet;
    private final CellRule oldRule;
    private final CellRule newRule;

    /**
     * @param view    the book view, repainted after undo and redo
     * @param sheet   the sheet
     * @param index   the old rule's position when it was replaced; undo finds the rules again by identity
     * @param oldRule the rule replaced
     * @param newRule the rule that took its place
     */
    public RuleUpdateEdit(CalcBookView view, CalcSheet sheet, int index, CellRule oldRule, CellRule newRule) {
        this.view = view;
        this.sheet = sheet;
        this.oldRule = oldRule;
        this.newRule = newRule;
    }

    @Override
    public void undo() {
        super.undo();
        replace(newRule, oldRule);
    }

    @Override
    public void redo() {
        super.redo();
        replace(oldRule, newRule);
    }

    private void replace(CellRule from, CellRule to) {
        ConditionalFormats cf = sheet.getConditionalFormats();
        cf.set(cf.indexOf(from), to);
        cf.sort();
        view.updateView();
    }
}
