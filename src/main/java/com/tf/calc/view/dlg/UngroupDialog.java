/*
 * A dialog that asks whether to ungroup rows or columns on the active sheet. It preselects columns
 * when the sheet has a column outline, and rows otherwise. OK takes the first selected range,
 * shifts it to a one-based OutlineRange and removes the matching groups from the chosen outline.
 * When any are removed it applies the ungroup to the document, records an undo edit, lays out the
 * view again and tells the frame that the outline changed. OK and Cancel both close and dispose
 * the dialog and repaint the book view.
 */
package com.tf.calc.view.dlg;

import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.undo.UngroupUndoEdit;
import com.tf.cvcalc.base.CalcPropertyChangeEvent;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.doc.Outline;
import com.tf.cvcalc.doc.OutlineRange;
import com.tf.cvcalc.view.FrameManager;
import com.tf.cvcalc.view.ParentFrame;
import com.tf.cvcalc.view.dlg.BaseDialog;

public class UngroupDialog extends BaseDialog 
{
    private ParentFrame view;
    
    private JLabel titleLabel;
    private JRadioButton colRadio;
    private JRadioButton rowRadio;


    public UngroupDialog(ParentFrame frame, boolean modal) 
    {
        super(frame, modal);
        view = frame;
    }


    protected void loadResources() 
    {
        loadLayout("com/tf/cvcalc/view/resources/UnGroup.ui",
          "com.tf.cvcalc.doc.resources.CVCalcDialogResource",
          getClass().getClassLoader());
    }

    protected void initComponents() 
    {
        titleLabel = (JLabel)getControl("IDC_UNGROUP");
        colRadio = (JRadioButton)getControl("IDC_COL");
        rowRadio = (JRadioButton)getControl("IDC_ROW");

        // The group makes the two radio buttons exclusive, so exactly one direction is chosen.
        ButtonGroup group = new ButtonGroup();
        group.add(colRadio);
        group.add(rowRadio);
        
        CalcSheet sheet = ((CalcBookView)
            FrameManager.getActiveFrame().getBookView()).getActiveSheet();
        
        if (sheet.getColumnOutline() == null)
        {
            rowRadio.setSelected(true);
        }
        else 
        {
            colRadio.setSelected(true);
        }
    }

    protected void onOk() 
    {
        ParentFrame parentFrame = FrameManager.getActiveFrame();
        CalcBookView bookView = (CalcBookView) parentFrame.getBookView();
        CalcSheet sheet = bookView.getActiveSheet();
        
        CalcDocument book = sheet.getBook();
        
        CellSelection sel = sheet.getSelection();
        
        
        // Only the first range of the selection is used.
        CellData data = sel.getRange(0);
        Outline target = null;
        
        boolean rows = rowRadio.isSelected();
        
        List removed = null;
        OutlineRange selectedRange = null;
        
        if (rows)
        {
            // Indexes shift by one, so selected rows 0 to 4 become outline range 1 to 5.
            selectedRange = new OutlineRange(data.getFirstRow() + 1, data.getLastRow() + 1, (byte) 0);
            target = sheet.getRowOutline();
        }
        else
        {
            selectedRange = new OutlineRange(data.getFirstColumn() + 1, data.getLastColumn()+1, (byte) 0);
            target = sheet.getColumnOutline();
        }
        
        // Without an outline in the chosen direction nothing is removed, and the dialog still
        // closes.
        if (target != null)
        {
            removed = target.removeGroups(selectedRange);
            
            // The document, undo history and layout are touched only when at least one group was
            // removed.
            if (removed.size() > 0)
            {
                book.applyUngroup(sel, rows);
                bookView.addUndoEdit(new UngroupUndoEdit(sheet, sel.copy(), removed, rows));
                bookView.doLayout();
                
                // Notify the frame that the outline changed
                parentFrame.propertyChange(new CalcPropertyChangeEvent(this, "outlineChanged", null, Boolean.TRUE));
            }
            // Repaints even when no group was removed.
            this.view.getBookView().repaint();
        }

        this.setVisible(false);
        this.dispose();
    }

    protected void onCancel() 
    {
        this.setVisible(false);
        this.dispose();
        this.view.getBookView().repaint();
    }
}
