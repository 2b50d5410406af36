/*
 * Fills a pivot-move dialog with the pivot table's current position when its window opens. Nothing
 * is filled in if the parent sheet view has no pivot controller.
 */
package com.tf.calc.view.dlg;

import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.ctrl.pivot.PivotController;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.ReferenceFormatter;
import com.tf.cvcalc.doc.SheetCellRange;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Fills in the current location of the pivot table when the dialog is opened.
 */
class InitialFormulaFocusAdapter extends WindowAdapter {
    
    final PivotMoveDialog owner;
    
    /**
     * Constructor
     * @param owner the PivotMoveDialog
     */
    InitialFormulaFocusAdapter(final PivotMoveDialog owner){
        super();
        this.owner = owner;
    }
    
    /**
     * Invoked when a window has been opened.
     */
    @Override
    public void windowOpened(WindowEvent e) {
        PivotController pcon = ((CalcSheetView)owner.getParentFrame()).getPivotController();
        if(pcon == null)return;
        CalcBookView bookView = (CalcBookView)owner.getParentFrame().getBookView();
        CalcDocument book = bookView.getDocument();
        // The dialog's sheet index is mapped to an extern-sheet index before the range is built.
        short sindex = (short)book.getExternSheetTable().getExternSheetIndex(PivotMoveDialog.getSheetIndex(owner));
        CellData ref = pcon.getFieldContainer().getLocation();
        PivotMoveDialog.getExistingSheetRadio(owner).setSelected(true);
        // Only the pivot's top-left cell is kept, as an absolute single-cell range, so the field
        // shows one cell.
        CellData topLeft = new CellData(ref.getFirstRow(), ref.getFirstColumn(), ref.getFirstRow(), ref.getFirstColumn());
        topLeft.setAbsolute(true);
        SheetCellRange location = new SheetCellRange(sindex, topLeft);
        String formulaString = ReferenceFormatter.format(book,location,false,0,0);
        PivotMoveDialog.getLocationButton(owner).setText(formulaString);
        PivotMoveDialog.getSelector(owner).updateFromRef(location);
        // The whole reference text is selected after focusing, so typing replaces it.
        PivotMoveDialog.getLocationButton(owner).getTextField().requestFocus();
        PivotMoveDialog.getLocationButton(owner).getTextField().setSelectionStart(0); 
        PivotMoveDialog.getLocationButton(owner).getTextField().setSelectionEnd(formulaString.length());
    }
}
