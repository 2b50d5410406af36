/*
 * Fills in the pivot table wizard when its window opens, based on the current selection of the
 * wizard's sheet. A DataRegionFinder looks for a data region around a copy of that selection. If a
 * region is found, it becomes the source range: its text is written and selected in the source
 * field, the range is highlighted in the book view, and "new sheet" is chosen as the destination.
 * If no region is found, the first selected range is written as the destination location, with
 * "existing sheet" chosen. In both cases the source field gets the focus.
 */
package com.tf.calc.view.dlg;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.DataRegionFinder;
import com.tf.calc.view.CalcBookView;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.doc.ReferenceFormatter;
import com.tf.cvcalc.doc.SheetCellRange;

class PivotDialogOpenListener extends WindowAdapter {
    final PivotTableWizardDialog dialog;

    PivotDialogOpenListener(PivotTableWizardDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Called when the window is opened.
     * 
     * @param evt the window event instance.
     */
    @Override
    public void windowOpened(WindowEvent evt) {
        CalcBookView bookView = (CalcBookView)dialog.getParentFrame().getBookView();
        CalcDocument book = bookView.getDocument();
        CalcSheet sheet = book.getSheet(PivotTableWizardDialog.getSheetIndex(dialog));
        // Two indexes are kept: the dialog's plain sheet index and the extern sheet index, which
        // is used to build the SheetCellRange.
        short sheetIndex = (short)book.getExternSheetTable().getExternSheetIndex(PivotTableWizardDialog.getSheetIndex(dialog));
        CellSelection selection = sheet.getSelection();
        DataRegionFinder regionFinder = new DataRegionFinder();
        regionFinder.setSheet(sheet);
        // A copy of the selection is passed, so the sheet's own selection object is not handed to
        // the finder.
        CellData dataRegion = regionFinder.findRegion(selection.copy());
        
        if (dataRegion != null) {
            PivotTableWizardDialog.getSelectRangeRadio(dialog).setSelected(true);
            
            // The region is marked absolute before it is formatted into the reference text.
            dataRegion.setAbsolute(true);
            SheetCellRange ref = new SheetCellRange(sheetIndex, dataRegion);
            // The reference is switched back to the plain sheet index before formatting; the
            // no-region branch keeps the extern index.
            ref.setSheetIndex(PivotTableWizardDialog.getSheetIndex(dialog));
            String formula = ReferenceFormatter.format(book, ref, false, 0, 0); 
            
            PivotTableWizardDialog.getSourceRangeButton(dialog).getTextField().setText(formula);
            // The whole text is selected, so typing replaces the suggested range.
            PivotTableWizardDialog.getSourceRangeButton(dialog).getTextField().select(0, formula.length());
            
            PivotTableWizardDialog.getSourceRangeSelector(dialog).updateFromRef(ref);
            // The found region is highlighted in the book view as the reference selection, and the
            // view is repainted below.
            bookView.setReferenceSelection(new CellSelection(sheetIndex, ref));
            
            PivotTableWizardDialog.getNewSheetRadio(dialog).setSelected(true);
            PivotTableWizardDialog.getSourceRangeButton(dialog).getTextField().requestFocus();
            
            bookView.repaint();
            
        } else {
            PivotTableWizardDialog.getSelectRangeRadio(dialog).setSelected(true);
            PivotTableWizardDialog.getExistingSheetRadio(dialog).setSelected(true);
            // Only the first selected range is used; it is copied so that making it absolute
            // leaves the sheet's selection unchanged.
            CellData destRange = selection.getRange(0).copy();
            
            destRange.setAbsolute(true);
            SheetCellRange ref = new SheetCellRange(sheetIndex, destRange);
            // The location text gets a leading "=", unlike the source-range text in the other
            // branch.
            String formula = "="
                + ReferenceFormatter.format(book, ref, false, 0, 0);
            PivotTableWizardDialog.getLocationButton(dialog).setText(formula);
            PivotTableWizardDialog.getLocationSelector(dialog).updateFromRef(ref);
            // The selector is detached after being updated, so it does not track sheet selections
            // until it is attached again.
            PivotTableWizardDialog.getLocationSelector(dialog).detach();
            PivotTableWizardDialog.getSourceRangeButton(dialog).getTextField().requestFocus();
        }
    }
}
