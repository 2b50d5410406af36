package com.tf.calc.view.dlg;

import com.tf.cvcalc.doc.CellRule;

/**
 * A rule listed in the rules manager with its pending change: a new rule, or a rule of the sheet
 * with the edited rule that will replace it when the manager commits.
 */
class CellEdit {
    private CellRule rule;
    private CellRule original;
    private CellRule pending;

    /** @param rule a rule of the sheet, or a new rule */
    CellEdit(CellRule rule) {
        this.rule = rule;
    }

    /** @param edited the rule that replaces this one on commit */
    void update(CellRule edited) {
        pending = edited;
    }

    /** @return the rule as the manager shows it: the pending replacement, or the rule */
    CellRule getShownRule() {
        return pending != null ? pending : rule;
    }

    /** Writes the pending replacement: it becomes the rule, and the replaced rule the original. */
    void apply() {
        if (pending != null) {
            if (original == null) {
                original = rule;
            }
            rule = pending;
            pending = null;
        }
    }

    /** @return the rule: the sheet's, a new one, or after {@link #apply()} the replacement */
    CellRule getRule() {
        return rule;
    }

    /** @return the rule that {@link #apply()} replaced, or null */
    CellRule getOriginalRule() {
        return original;
    }

    /** Drops the pending replacement. */
    void release() {
        pending = null;
    }
}
