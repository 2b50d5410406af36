package com.tf.calc.view.dlg;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.CellSelection;

/**
 *  Holds the index range of a sheet and its selection.
 *
 */
class SpellCheckSheetRange 
{
	CalcSheet sheet;
	CellSelection selection;
	int minIndex;
	int maxIndex;
	
	int startIndex;
	int endIndex;
	int currentIndex;
	int lastIndex;	
	boolean expanded;
	final SpellCheckCellIterator owner;
	
    /**
     *  if the first index is greater than the last, start and end become -1
     */
	public SpellCheckSheetRange(SpellCheckCellIterator spellCheckCellIterator, 
            CalcSheet sheet, CellSelection model, int start, int end) 
    {
		super();
        
        this.owner = spellCheckCellIterator;
		this.sheet = sheet;
		this.selection = model;
		minIndex =  sheet.getFirstIndex();
		maxIndex = sheet.getLastIndex();
		
        // An empty sheet leaves startIndex and endIndex at 0 and sets currentIndex and lastIndex
        // to -1.
        if (minIndex > maxIndex)
        {
            //start and end are now totally invalid
            start = end = -1;
        }
        else 
        {
            this.startIndex = start;
            // endIndex is exclusive: start 2 and end 5 give startIndex 2, endIndex 6 and lastIndex
            // 5.
            this.endIndex = end+1;
            
            //grow as needed
            minIndex = Math.min( minIndex , start );
            // Both bounds widen only to include start, not end.
            maxIndex = Math.max( maxIndex , start );
		}
        
		currentIndex = start;
		lastIndex = end;
	}
}
