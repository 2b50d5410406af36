/*
 * Runs a paste-special operation as soon as the helper is constructed; the object keeps no state
 * and each constructor just forwards to applyToBook. applyToBook decides which sheets receive the
 * paste, and applyToSheet runs a PasteSpecialCommand on one sheet. Each paste runs inside a
 * book-view update, with an UndoChangeRecorder listening to that sheet's cell store. The first
 * constructor passes skipDialog as true. The second uses PasteSpecialOption.NONE with no skipping
 * or transposing, passes skipDialog as false, and can limit the paste to the active sheet.
 */
package com.tf.calc.view.dlg;

import java.awt.Cursor;

import javax.swing.undo.AbstractUndoableEdit;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcMainBean;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.edit.EditCommand;
import com.tf.calc.view.edit.EditParameters;
import com.tf.calc.view.edit.PasteSpecialCommand;
import com.tf.calc.view.edit.PasteSpecialOption;
import com.tf.calc.view.undo.CalcUndoManager;
import com.tf.calc.view.undo.UndoChangeRecorder;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.doc.CellStore;

/**
 * 'Paste Special' helper.
 */
public class PasteSpecialHelper {

    /**
     * @param view the sheet view
     * @param paste the paste type
     * @param operation the operation applied while pasting
     * @param skipBlank whether blank cells are skipped
     * @param transpose whether the pasted range is transposed
     * @param currentSheet not used
     */
    public PasteSpecialHelper( CalcSheetView view, 
            byte paste, 
            byte operation, 
            boolean skipBlank, 
            boolean transpose, 
            boolean currentSheet) {
        // skipDialog is true here, so every grouped sheet, including the active one, is pasted
        // into, and the command gets the "ignoreObject" parameter.
        applyToBook(view, paste, operation, skipBlank, transpose, currentSheet, false, true);
    }

    /**
     * @param view the sheet view
     * @param paste the paste type
     * @param activeSheetOnly whether only the active sheet is pasted into
     */
    public PasteSpecialHelper( CalcSheetView view, byte paste, boolean activeSheetOnly) {
        // With skipDialog false, a grouped paste leaves out the active sheet; activeSheetOnly true
        // bypasses the group and pastes into the active sheet alone.
        applyToBook(view, paste, PasteSpecialOption.NONE, false, false, false, activeSheetOnly, false);
    }

    /**
     * Pastes into every other selected sheet when sheets are grouped,
     * otherwise into the active sheet.
     */
    private void applyToBook( CalcSheetView view,
            byte paste,
            byte operation,
            boolean skipBlank,
            boolean transpose,
            boolean currentSheet,
            boolean activeSheetOnly,
            boolean skipDialog) {
        CalcDocument book = view.getBook();
        // activeSheetOnly wins over grouping; without a group selection, only the active sheet is
        // pasted into.
        if (book.isGroupSelected() && !activeSheetOnly) {
            int activeSheet = book.getActiveSheetIndex();
            CellSelection recordedSelection = book.getActiveSheet().getSelection();
            for (int i = 0; i < book.getSheetCount(); i++) {
                CalcSheet sheetModel = book.getSheet(i);
                // Example: with sheets 0 to 2 tab-selected and sheet 1 active, skipDialog false
                // pastes into sheets 0 and 2, while skipDialog true pastes into all three.
                if (sheetModel.isTabSelected() && (i != activeSheet || skipDialog)) {
                    // Each target sheet gets its own copy of the active sheet's selection, so
                    // every sheet pastes into the same ranges.
                    sheetModel.setSelection(recordedSelection.copy());
                    applyToSheet(view, paste, operation, skipBlank, transpose, sheetModel, skipDialog);
                }
            }            
        }
        else {
            applyToSheet(view, paste, operation, skipBlank, transpose, book.getActiveSheet(), skipDialog);
        }
    }
    
    /**
     * Pastes into the selection of the given sheet.
     */
    private void applyToSheet( CalcSheetView view,
            byte paste,
            byte operation,
            boolean skipBlank,
            boolean transpose,
            CalcSheet targetSheet,
            boolean skipDialog) {
        view.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        CalcBookView bookView = (CalcBookView)view.getBookView();
        // Every path after beginUpdate closes the update, either with cancelUpdate or with
        // endUpdate.
        bookView.beginUpdate();
        CalcUndoManager undoManager = ((CalcMainBean)view.getMainBean()).getUndoManager();
        // Without an undo manager nothing is pasted: the update is cancelled and the cursor is
        // restored before returning.
        if (undoManager == null) {
            bookView.cancelUpdate();
            view.setCursor(Cursor.getDefaultCursor());
            return;
        }
       
        CellStore cellStore = targetSheet.getCellStore();
        UndoChangeRecorder changeRecorder = new UndoChangeRecorder(cellStore, bookView.getUndoManager());
        // The recorder listens to cell changes only while the command runs and is removed again
        // once the paste has finished or failed.
        cellStore.addChangeListener(changeRecorder);
  
        undoManager.setTargetSheet(targetSheet);
        EditParameters param = new EditParameters();
        param.put("bookView", view.getBookView());
        param.put("sheet", targetSheet);
        // The ranges come from the target sheet's own selection, which applyToBook has just set
        // for grouped sheets.
        param.put("ranges", targetSheet.getSelection().getAllRanges());
        PasteSpecialOption option = new PasteSpecialOption();
        option.setPasteType(paste);
        option.setOperation(operation);
        option.setTranspose(transpose);
        option.setSkipBlanks(skipBlank);
        param.put("pasteSpecial", option);
        if(skipDialog) {
            param.put("ignoreObject", "ignoreObject");
        }
        EditCommand pasteSpecial = new PasteSpecialCommand();
        try {
            // When canExecute is false, nothing is pasted, but the update is still ended normally.
            if (pasteSpecial.canExecute()) {
                AbstractUndoableEdit undo = null;
                pasteSpecial.execute(param);
                // The undo manager is finished and updated before the command's own undoable edit
                // is added to the book view.
                undoManager.finishEdit();
                undoManager.updateState();
                undo = pasteSpecial.getUndoableEdit();
                if (undo != null) {
                    bookView.addUndoEdit(undo);
                }
            }
             bookView.endUpdate();
        } catch (Exception ex) {
             // An Exception from the command or the undo steps cancels the book-view update
             // instead of ending it.
             bookView.cancelUpdate();
        }
        cellStore.removeChangeListener(changeRecorder);
        view.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}
