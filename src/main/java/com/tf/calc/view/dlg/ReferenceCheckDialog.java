/*
 * Reference input dialog that checks the typed reference before applying it. In state 1 the input
 * gets a leading "=", is parsed on the active sheet and is evaluated. If the result is not an
 * AreaRef with a non-zero count, a warning appears, the state is set back to 1 and nothing is
 * applied. Otherwise the base class applies the input. The active area of the active sheet's
 * selection is then added to the book view's overlay as a highlight, and the view is repainted.
 */
package com.tf.calc.view.dlg;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.common.kong.KongWindow;
import com.tf.cvcalc.doc.AreaRef;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.ParentFrame;

public class ReferenceCheckDialog extends com.tf.common.dlg.RefInputDialog 
{
    /**
     * Parent window; its kong is cast to ParentFrame to reach the book, the book view and the
     * application name.
     */
    private KongWindow owner;

    public ReferenceCheckDialog(KongWindow parent , int i){
        super(parent, i);
        owner = parent;
    }
    
    @Override
    protected void validateAndApply()
    {
    	ParentFrame pf = (ParentFrame)owner.getKong();
    	// Only state 1 is validated. Other states go straight to the base apply and the highlighting.
    	if(owner != null && getState() == 1)
    	{   
            String theText = "=" + getInputText();
            
            // the entered text must evaluate to a non-empty area
            boolean error = false;
            try
            {
            	CalcDocument book = pf.getBook();
            	com.tf.cvcalc.doc.formula.FormulaEngine engine = book.getFormulaEngine();
            	int sheetIndex = book.getActiveSheetIndex();
            	byte[] parsedBlock = engine.getParser().parse(theText, sheetIndex, true);
            	// A null result, a non-area result, an empty area or any exception from parsing or
            	// evaluation marks the input as an error.
            	Object rf = engine.getEvaluator().evaluate(parsedBlock);
            	if(rf == null || !(rf instanceof AreaRef) || ((AreaRef)rf).getCount() == 0)
            		error = true;
           	
            }
            catch(Exception e)
            {
            	error = true;
            }
        	
        	if(error)
        	{
        		String message = com.tf.calc.doc.CalcStrings.getString("ID_MSG_WRONG_REFERENCE");
        		com.tf.common.control.MessageDialog.showMessage(
        			owner.getKong(), 
        			message, 
        			pf.getApplicationName(), 
        			javax.swing.JOptionPane.WARNING_MESSAGE);
        		setState(1);
        		return;
        	}
    	}
    	
        // The highlight below reads the selection after this call, so it shows the area the base
        // class has just applied.
        super.validateAndApply();
        BookView bv = pf.getBookView();
        CalcSheet sheet = bv.getActiveSheet();
        CellSelection selection = sheet.getSelection().getActiveArea();
        // Highlights the active area the base class has just selected from the input.
        bv.getOverlay().add(new com.tf.calc.view.SelectionHighlight(sheet, selection, 0));
        bv.repaint();
    }
}
