package com.tf.calc.view.undo;

import javax.swing.undo.AbstractUndoableEdit;

import com.tf.calc.doc.CalcName;
import com.tf.calc.doc.CalcNameTable;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcViewController;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.NameDefinition;

/**
 * The undo of defining, changing or deleting a name.
 */
public class NameEdit extends AbstractUndoableEdit {
    private final CalcViewController controller;
    private final CalcDocument book;
    private final String text;
    private final boolean added;
    private NameDefinition def;
    private byte[] oldFormula;
    private byte[] newFormula;

    /**
     * @param controller the view's controller
     * @param sheet      the active sheet
     * @param index      the index of the name in the table (of the name before it is deleted)
     * @param text       the name as typed
     * @param added      true for a definition, false for a deletion
     */
    public NameEdit(CalcViewController controller, CalcSheet sheet, int index, String text, boolean added) {
        this.controller = controller;
        this.book = sheet.getBook();
        this.text = text;
        this.added = added;
        setNameIndex(index);
    }

    /** @param index the index of the name in the table, when the edit does not know it yet */
    public void setNameIndex(int index) {
        if (def == null && index >= 0 && index < book.getNameTable().getNameCount()) {
            def = book.getNameTable().getName(index);
            oldFormula = added ? ((CalcName) def).getPreviousFormula() : null;
            newFormula = def.getFormula();
            ((CalcName) def).setPreviousFormula(null);
        }
    }

    @Override
    public String getPresentationName() {
        return text;
    }

    @Override
    public void undo() {
        super.undo();
        apply(!added);
    }

    @Override
    public void redo() {
        super.redo();
        apply(added);
    }

    private void apply(boolean define) {
        CalcNameTable table = book.getNameTable();
        if (def == null) {
            return;
        }
        if (oldFormula != null) {
            table.setFormula(table.findSheetName(def.getName(), def.getSheetIndex()), define ? newFormula : oldFormula);
        } else if (define) {
            int i = table.defineName(def.getName(), def.getFormula(), def.getSheetIndex(), (short) 0, def.getSheetIndex() < 0);
            def = table.getName(i);
        } else {
            table.removeName(table.findSheetName(def.getName(), def.getSheetIndex()));
        }
        book.recalc();
        controller.repaint();
    }
}
