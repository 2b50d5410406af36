package com.tf.calc.view.dlg;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JTextField;

import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.doc.ReferenceFormatter;
import com.tf.cvcalc.doc.SheetCellRange;

/**
 * Fills the import location with the active cell of the dialog's sheet when the dialog opens.
 */
class DialogWindowListener extends WindowAdapter {
    private final ImportDataLocationDialog owner;

    /** @param owner the import location dialog */
    DialogWindowListener(ImportDataLocationDialog owner) {
        this.owner = owner;
    }

    /** Writes the active cell as an absolute sheet-qualified reference, selected so typing replaces it. */
    @Override
    public void windowOpened(WindowEvent e) {
        int sheetIndex = ImportDataLocationDialog.getSheetIndex(owner);
        CalcDocument book = owner.getParentFrame().getBook();
        CellSelection selection = book.getSheet(sheetIndex).getSelection();
        CellData cell = new CellData(selection.getActiveRow(), selection.getActiveColumn());
        cell.setAbsolute(true);
        SheetCellRange ref = new SheetCellRange((short) sheetIndex, cell);
        String formula = "=" + ReferenceFormatter.format(book, ref, false, 0, 0);
        ImportDataLocationDialog.getExistingSheetRadio(owner).setSelected(true);
        JTextField field = ImportDataLocationDialog.getLocationButton(owner).getTextField();
        field.setText(formula);
        ImportDataLocationDialog.getRangeSelector(owner).updateFromRef(ref);
        field.requestFocus();
        field.select(0, formula.length());
    }
}
