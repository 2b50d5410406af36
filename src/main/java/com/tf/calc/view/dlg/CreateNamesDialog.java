/*
 * Lets the user create named ranges from label cells on the edges of the current selection, one
 * name per label. The constructor checks the edge and corner cells of the selection to pre-check
 * the top, left, bottom and right boxes. OK runs createNames, which shrinks the range by one row
 * or column per checked side to get the data area. It then calls createNamesInRange for each label
 * cell, and that call runs defineNameInSheet once per group-selected sheet. selectInitialSides
 * uses the check boxes that initComponents fills in, so they must exist before the constructor
 * reaches it.
 */
package com.tf.calc.view.dlg;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

public class CreateNamesDialog extends com.tf.cvcalc.view.dlg.BaseDialog{
    
    /**
     * Sheet view that supplies the book, the active sheet, the selection and the label text for
     * every name created.
     */
    private com.tf.calc.view.CalcSheetView view;
    private JCheckBox checkTop;
    private JCheckBox checkLeft;
    private JCheckBox checkBottom;
    private JCheckBox checkRight;

    /**
     * After the base dialog is built, preselects the sides that seem to hold labels in the current
     * selection.
     */
    public CreateNamesDialog(com.tf.calc.view.CalcSheetView view, boolean modal) {
        super(view, modal);
        this.view = view;
        selectInitialSides();
    }
    
    /**
     * Both layouts use the same string resource bundle; only the layout file depends on the locale
     * language.
     */
    protected void loadResources() {
        // Greek uses the wider layout
        if(com.tf.common.i18n.LocaleUtil.getLocale().getLanguage().equals("el"))
            loadLayout("com/tf/calc/view/resources/LongCreateNamesDlg.ui",
                    "com.tf.calc.doc.resources.dlg.CalcDialogResource",
                    getClass().getClassLoader());
        else            
            loadLayout("com/tf/calc/view/resources/CreateNamesDlg.ui",
                "com.tf.calc.doc.resources.dlg.CalcDialogResource", 
                getClass().getClassLoader());
    }
    
    /**
     * The control ids must exist in both layout files, since either one may have been loaded.
     */
    protected void initComponents() {
        checkTop = (JCheckBox)getControl("IDC_CREATENAMES_TOP");
        checkLeft = (JCheckBox)getControl("IDC_CREATENAMES_LEFT");
        checkBottom = (JCheckBox)getControl("IDC_CREATENAMES_BOTTOM");
        checkRight = (JCheckBox)getControl("IDC_CREATENAMES_RIGHT");
    }
    
    /**
     * An exception from createNames shows the selection-not-valid message, for example from the
     * whole-row or whole-column check. Errors inside the naming loop do not show it, because
     * createNames logs those itself. The dialog closes in either case.
     */
    protected void onOk() 
    {
        try{
            createNames();
        }
        catch (Exception e) {
            com.tf.calc.view.util.MessageUtil.showMessage("ID_MSG_SELECTION_NOT_VALID", JOptionPane.ERROR_MESSAGE);
        }
        setVisible(false);
        dispose();
    }
    
    /**
     * Closes without creating any names.
     */
    protected void onCancel() 
    {
        setVisible(false);
        dispose();
    }
    
    /**
     * Guesses the label sides from the first range of the active sheet's selection, where a cell
     * counts as a label when hasCellValue is true. With several rows and several columns, each
     * corner is tested with the cell below it and the cell beside it. For example, in rows 2–5 and
     * columns 1–3, top-left uses (3,1) and (2,2), and if both count, top and left are checked.
     * Only the first matching corner applies, tested in the order top-left, top-right,
     * bottom-left, bottom-right.
     */
    private void selectInitialSides()
    {
        com.tf.cvcalc.doc.CellSelection sel = view.getBook().getSheet(view.getBook().getActiveSheetIndex()).getSelection();
        com.tf.cvcalc.doc.CellData range = sel.getRange(0);
        int top = range.getFirstRow();
        int bottom = range.getLastRow();
        int left = range.getFirstColumn();
        int right = range.getLastColumn();
        // A difference above zero means the range spans more than one row; a single cell falls
        // through both branches and nothing is preselected.
        if (bottom-top > 0) 
        {
            if (right-left > 0) 
            {
                boolean l1 = hasCellValue(top+1, left);
                boolean l2 = hasCellValue(top, left+1);
                boolean r1 = hasCellValue(top+1,right);
                boolean r2 = hasCellValue(top, right-1);
                boolean b1 = hasCellValue(bottom-1, left);
                boolean b2 = hasCellValue(bottom, left+1);
                boolean b3 = hasCellValue(bottom-1, right);
                boolean b4 = hasCellValue(bottom, right-1);
                if (l1 && l2) 
                {
                    checkTop.setSelected(true);
                    checkLeft.setSelected(true);
                }
                else if (r1 && r2) 
                {
                    checkTop.setSelected(true);
                    checkRight.setSelected(true);
                }
                else if (b1 && b2) 
                {
                    checkLeft.setSelected(true);
                    checkBottom.setSelected(true);
                }
                else if (b3 && b4) 
                {
                    checkRight.setSelected(true);
                    checkBottom.setSelected(true);
                }
                else 
                {
                    // fall back to the corner cells
                    l1 = hasCellValue(top, left);
                    // Here l1, l2, r1 and r2 are reused to mean the top-left, top-right,
                    // bottom-left and bottom-right corners.
                    l2 = hasCellValue(top, right);
                    r1 = hasCellValue(bottom, left);
                    r2 = hasCellValue(bottom, right);
                    // Top-or-bottom and left-or-right are chosen independently, so all four
                    // labelled corners check both top and left.
                    if (l1 && l2) 
                    {
                        checkTop.setSelected(true);
                    }
                    else if (r1 && r2)
                    {
                        checkBottom.setSelected(true);
                    }
                    if (l1 && r1)
                    {
                        checkLeft.setSelected(true);
                    }
                    else if (l2 && r2)
                    {
                        checkRight.setSelected(true);
                    }
                }
              }
              else 
              {
                // For a single column, the top cell is preferred, and the bottom cell is tried
                // only if the top one is not a label.
                if (hasCellValue(top, left))
                {
                    checkTop.setSelected(true);
                }
                else if (hasCellValue(bottom, left))
                {
                    checkBottom.setSelected(true);
                }
            }
        }
        else if (right-left > 0) 
        {
            // For a single row, the leftmost cell is preferred over the rightmost.
            if (hasCellValue(top, left))
            {
                checkLeft.setSelected(true);
            }
            else if (hasCellValue(top, right))
            {
                checkRight.setSelected(true);
            }
        }
    }
    
    /**
     * Counts a cell as a label when the sheet reports text there, or when its style's number
     * format is both built-in and a number format. A missing cell is checked with format id 0.
     */
    private boolean hasCellValue(int row, int col) 
    {
        com.tf.calc.doc.CalcSheet sheet = view.getCalcSheet();
        com.tf.calc.doc.Cell cell = sheet.getCell(row, col);
        int fmtId = cell == null ? 0 : sheet.getBook().getCellFormatTable().getFormat(cell.getStyleIndex()).getNumberFormatIndex();
        boolean hasNumberFormat = com.tf.cvcalc.base.format.FormatUtil.isBuiltInFormat(fmtId) && 
            com.tf.cvcalc.base.format.FormatUtil.isNumberFormat(fmtId);
        return  sheet.isTextCell(row, col) || hasNumberFormat;
    }
    
    /**
     * Returns null for a non-label cell, and defineNameInSheet skips such a cell without creating
     * a name.
     */
    private String cellNameText(int row, int col) 
    {
        if (hasCellValue(row, col)) 
        {  
            return com.tf.calc.doc.CalcName.toValidName(view.getCalcSheet().getCellText(row, col));
        }
        else
        {
            return null;
        }
    }

    /**
     * Works on the first range of the view's calc sheet selection. A whole-column selection with
     * top or bottom checked, or a whole-row selection with left or right checked, is rejected
     * before any name is made.
     */
    private void createNames() throws Exception
    {
        com.tf.cvcalc.doc.CellData range = view.getCalcSheet().getSelection().getRange(0);
        if((range.isWholeColumn() && (checkTop.isSelected() || checkBottom.isSelected())) ||
                (range.isWholeRow() && (checkLeft.isSelected() || checkRight.isSelected())))
            throw new Exception();
        
        int top = range.getFirstRow();
        int bottom = range.getLastRow();
        int left = range.getFirstColumn();
        int right = range.getLastColumn();
        // The s-bounds form the data area without the label rows and columns. For rows 0–4 and
        // columns 0–2 with top and left checked, sTop=1, sBottom=4, sLeft=1 and sRight=2. Left
        // labels at (1..4,0) then name their row across columns 1–2. Top labels at (0,1..2) name
        // their column down rows 1–4.
        int sTop = (checkTop.isSelected()) ? (top + 1) : top;
        int sBottom = (checkBottom.isSelected()) ? (bottom - 1) : bottom;
        int sLeft = (checkLeft.isSelected()) ? (left + 1) : left;
        int sRight = (checkRight.isSelected()) ? (right - 1) : right;
        
        // An exception here, including a cancelled replace prompt, is logged and stops the
        // remaining names. Names already defined stay in place.
        try {
            if (checkLeft.isSelected()) 
            {
                for (int r = sTop; r <= sBottom; r++) 
                {
                    createNamesInRange(r, left,   r, sLeft, r, sRight);
                }
            }
            if (checkTop.isSelected()) 
            {
                for (int c = sLeft; c <= sRight; c++) 
                {
                    createNamesInRange(top, c, sTop, c, sBottom, c);
                }
            }
            if (checkRight.isSelected()) 
            {
                for (int r = sTop; r <= sBottom; r++) 
                {
                    createNamesInRange(r, right, r, sLeft, r, sRight);
                }
            }
            if (checkBottom.isSelected()) 
            {
                for (int c = sLeft; c <= sRight; c++) 
                {
                    createNamesInRange(bottom, c, sTop, c,sBottom, c);
                }
            }
            
            // When two adjacent sides are both checked, their shared corner cell names the whole
            // data area; in the example above, (0,0) names rows 1–4 by columns 1–2.
            if (checkLeft.isSelected()) 
            {
                if (checkTop.isSelected()) 
                {
                    createNamesInRange(top, left, sTop, sLeft, sBottom, sRight);
                }
                if (checkBottom.isSelected()) 
                {
                    createNamesInRange(bottom, left, sTop, sLeft, sBottom, sRight);
                }
            }
            if (checkRight.isSelected()) 
            {
                if (checkTop.isSelected()) 
                {
                    createNamesInRange(top, right, sTop, sLeft, sBottom, sRight);
                }
                if (checkBottom.isSelected()) 
                {
                    createNamesInRange(bottom, right, sTop, sLeft, sBottom, sRight);
                }
            }
        }
        catch (Exception e) {
            com.tf.common.debug.DebugLogger.error(com.tf.common.debug.DebugCategory.CALC, e.getMessage(), e);
        }
    }
    
    /**
     * Creates one name for each group-selected sheet. The active sheet gets a workbook-level name
     * and each other sheet gets a sheet-level name. The label text is always read from the view's
     * sheet, so every sheet gets the same name text.
     */
    private void createNamesInRange(int nameRow, int nameCol, int refTopRow,
        int refTopCol, int refBottomRow, int refBottomCol) throws Exception
    {
        com.tf.cvcalc.doc.CalcDocument book = view.getBook();
        for (int i = 0; i<book.getSheetCount(); i++) 
        {
            if (!book.getSheet(i).isGroupSelected()) 
            {
                continue;
            }
            if (i == book.getActiveSheetIndex()) 
            {
                defineNameInSheet(book, i, true, nameRow, nameCol, refTopRow, refTopCol, refBottomRow, refBottomCol);
            }
            else 
            {
                defineNameInSheet(book, i, false, nameRow, nameCol, refTopRow, refTopCol, refBottomRow, refBottomCol);
            }
        }
    }
    
    /**
     * A new name gets an AreaRef on the target sheet. An existing name that already covers the
     * same area is left alone. An existing name with a different area leads to a replace prompt.
     */
    private void defineNameInSheet(com.tf.cvcalc.doc.CalcDocument book,
        int sheetIdx, boolean isActiveSheet, int nameRow, int nameCol,
        int refTopRow, int refTopCol, int refBottomRow, int refBottomCol) throws Exception
    {
        com.tf.calc.doc.CalcNameTable nameTbl = book.getNameTable();
        String name = cellNameText(nameRow,nameCol);
        if (name == null) 
        {
            return;
        }
        // The active sheet is searched among global names and every other sheet among that sheet's
        // own names, matching how the name would be added below.
        int nameIdx = -1;
        if(isActiveSheet) 
        {
            nameIdx = nameTbl.findGlobalName(name);
        }
        else
        {
            nameIdx = nameTbl.findSheetName(name, sheetIdx);
        }
        if ((nameIdx == -1) ) 
        {
            com.tf.cvcalc.doc.AreaRef area = new com.tf.cvcalc.doc.AreaRef(
                com.tf.cvcalc.doc.SheetRefs.forSheet(book.getSheet(sheetIdx)), refTopRow, refTopCol, 
                refBottomRow, refBottomCol);
            if(isActiveSheet)
                nameTbl.addName(name, area);
            else
                nameTbl.addSheetName(name, sheetIdx, area);
        }
        else
        {
            com.tf.cvcalc.doc.NameDefinition def = nameTbl.getName(nameIdx);
            byte buffer[] = def.getFormula();
            
            if (!com.tf.cvcalc.doc.FormulaBuffer.isSameArea(view.getBook(),
                buffer, 
                sheetIdx, 
                refTopRow, 
                refTopCol, 
                refBottomRow, 
                refBottomCol)) 
            {
                // The prompt text is the name followed by the localized replace question.
                int confValue = com.tf.cvcalc.view.MessageBox.showConfirm(
                    name + com.tf.calc.doc.CalcStrings.getString("ID_MSG_REPLACE_EXSISTING_NAME"), 
                    JOptionPane.YES_NO_CANCEL_OPTION, 
                    JOptionPane.INFORMATION_MESSAGE);
                
                // Yes replaces the existing name; Cancel or closing aborts the whole operation
                if (confValue == JOptionPane.YES_OPTION) 
                {
                    nameTbl.setFormula(
                        nameIdx, 
                        com.tf.cvcalc.doc.FormulaBuffer.buildArea(
                            view.getBook(),
                            sheetIdx,
                            refTopRow,
                            refTopCol,
                            refBottomRow,
                            refBottomCol));
                    // Marks a replaced name as global on the active sheet, as addName would make a
                    // new one; choosing No leaves the old definition and moves on to the next
                    // name.
                    if(isActiveSheet){
                    	nameTbl.getName(nameIdx).setGlobal(true);
                    }
                }
                else if(confValue == JOptionPane.CANCEL_OPTION || confValue == JOptionPane.CLOSED_OPTION)
                {
                	// This exception travels through createNamesInRange to the catch in
                	// createNames, so no further names are processed.
                	throw new Exception();
                }
            }
        }
    }
}
