/*
 * Walks the cells to spell-check and hands out their words one at a time through nextWord.
 * Per-sheet scan positions live in cellRanges as SpellCheckSheetRange objects keyed by sheet
 * index, and activeSheet picks the current one. When the owner's selection is a single cell or one
 * exactly merged block, the scan runs over whole sheets from the start position, wrapping within a
 * sheet and moving on to other cell sheets. Otherwise only the selection's ranges are visited.
 * Each text cell found is split by WordBreaker into words and offsets that the word accessors
 * read.
 */
package com.tf.calc.view.dlg;

import com.tf.calc.view.CalcSheetView;
import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLogger;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.xcom.nspeller.WordBreaker;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * This class iterates the cells for which spell-check has to be done and the words in each cell 
 */
class SpellCheckCellIterator {
	/**
	 * Text of the cell most recently passed to splitIntoWords.
	 */
	private String text;
	/**
	 * Index of the selection range that scanSheetRange is walking.
	 */
	private int rangeIndex;
	/**
	 * Index of the next word to return; lastWord, lastOffset and lastIndex read the word before
	 * it, so they need at least one nextWord call on the current cell.
	 */
	private int wordIndex;
	/**
	 * Stays null until the first scanSheetRange call.
	 */
	private com.tf.cvcalc.doc.CellData currentRange = null;
	/**
	 * Parallel to wordOffsets; null means the current cell's words are used up.
	 */
	private String[] words;
	private int[] wordOffsets;
	private int activeSheet;
	/**
	 * Maps each cell sheet's index to its SpellCheckSheetRange; all later lookups use activeSheet as
	 * the key.
	 */
	Map cellRanges;
	/**
	 * Set the first time a whole-sheet scan reaches its start position and cleared when it reaches
	 * it again, which ends the scan; it is shared across calls and sheets.
	 */
	boolean wrapped = false;
	final SpellCheckController owner;
	
	/**
	 * owner supplies the current selection, while controller, kept as context, supplies the view,
	 * the sheet index and applyReplacement.
	 */
	SpellCheckCellIterator(SpellCheckController owner, CalcSheetView sheetView, CellSelection select, int startRow, int startCol, SpellCheckController controller)
	{
		this.owner = owner;
		CalcDocument doc = sheetView.getBook();
		context = controller;
				
		activeSheet = SpellCheckController.getSheetIndex(context);
		 
		// Every cell sheet gets a range: it starts at the given row and column when the selection
		// is searchable on it or it is the controller's current sheet, and at row 0, column -1
		// otherwise.
		if(doc.hasMultipleSheets()){
			cellRanges = new HashMap(doc.getCellSheetCount());
								
			for(int s=0; s<doc.getSheetCount(); s++){
				com.tf.calc.doc.CalcSheet sheet = doc.getSheet(s);
				if(sheet.isCellSheet()){
					if(isSearchable(sheet, select)) {
						putRange(sheet, startRow, startCol);						
					}
					else if(s == SpellCheckController.getSheetIndex(context)){
						putRange(sheet, startRow, startCol);
					}else {
						putRange(sheet, 0, -1);						
					}
				}				
			}
		}else{
			// With one sheet, only the active sheet is mapped.
			cellRanges = new HashMap(1);	
			putRange((com.tf.calc.doc.CalcSheet)doc.getActiveSheet(), startRow, startCol);
		}
	}
	
	private void putRange(com.tf.calc.doc.CalcSheet sheet, int startRow, int startCol)
	{
		// The key is the sheet's index boxed to Integer; the range also receives the sheet's own
		// selection.
		cellRanges.put(sheet.getIndex(), new SpellCheckSheetRange(this, sheet, sheet.getSelection(), startRow, startCol));		
	}
	
	final int currentRow()
	{
		// currentIndex holds the row of the cell last found.
		return ((SpellCheckSheetRange)cellRanges.get(activeSheet)).currentIndex; 
	}
	
	/**
	 * Returns the column of the current cell.
	 * @return the column of the current cell.
	 */
	final int currentCol()
	{		
		return ((SpellCheckSheetRange)cellRanges.get(activeSheet)).lastIndex; 
	}
	
	final com.tf.calc.doc.CalcSheet currentSheet()
	{
		return ((SpellCheckSheetRange)cellRanges.get(activeSheet)).sheet;
	}
	
	final String getText() { return text; }
	
	final String wordAt(int idx) { return words[idx]; }
	final String lastWord() { return words[wordIndex-1]; }
	final int lastOffset() { return wordOffsets[wordIndex-1]; }
	final boolean atStart() { return wordIndex == 0; }
	final int lastIndex() { return wordIndex-1; }
	
	final void requireNonNegative(int idx)
	{
		if (idx < 0)
			throw new IllegalArgumentException("[CALC] negative word index");
	}
		
	final String nextWord()
	{
		// Words left in the current cell are returned first.
		if (words != null && words.length > wordIndex)
			return words[wordIndex++];

		try{
			// Any pending replacement is applied before the cell's words are dropped and the scan
			// moves on.
			context.applyReplacement();
			words = null;
			// A non-searchable selection leads to the whole-sheet scan. A searchable one is walked
			// range by range, and that walk can return without words when it finishes a range,
			// hence the loop until words are set or the scan throws.
			if(!hasNextCell()){
				advanceCell();
				return words[wordIndex++];				
			}else{
				while(words == null)
					advanceToOtherSheet();
			}
			return words[wordIndex++];
		}catch(NoSuchElementException nsee){
			words = null;
			return null;
		}
	}
	private SpellCheckController context;
	
	public boolean hasNextCell(){
		// The range is looked up by the controller's sheet index rather than activeSheet, and the
		// test uses the owner's current selection.
		SpellCheckSheetRange range = (SpellCheckSheetRange)cellRanges.get(SpellCheckController.getSheetIndex(context));
		
		return isSearchable(range.sheet, SpellCheckController.getSelection(owner));
	}
	
	boolean isSearchable(com.tf.calc.doc.CalcSheet sheet, CellSelection select){
		// A single cell gives false, as does one range covering exactly one merged block; one
		// range without merges, one range with other merges, or several ranges give true.
		if(select.isSingleCell())
			return false;
		if(select.getRangeCount() == 1){
			
			com.tf.cvcalc.doc.CellData cellData = select.getRange(0);
			
			if(!sheet.getMergeTable().hasMergedCell(cellData))					
				return true;
					
			com.tf.cvcalc.doc.CellRangeList mergedCell = sheet.getMergeTable().findMergedCells(cellData);
			if(mergedCell != null && mergedCell.size() == 1){				
				if(mergedCell.get(0).isSameRange(cellData)) {
					return false;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Tries the active sheet; when it is exhausted or already expanded, it is marked expanded and
	 * the next unexpanded cell sheet becomes active, until a cell with words is found or no sheet
	 * remains.
	 */
	private final void advanceCell() throws NoSuchElementException {				
		CalcDocument doc = SpellCheckController.getView(context).getBook();
		if(doc.hasMultipleSheets()){
			SpellCheckSheetRange range = null;
			
			while(true){
				try{
					range = (SpellCheckSheetRange)cellRanges.get(activeSheet);
					
					if (range.expanded){						
						throw new NoSuchElementException("no more cell to be checked found");
					}
										
					advanceWithinSheet(range);
					
					return;
				}catch(NoSuchElementException nsee){
					int next = findNextSheet(doc, activeSheet);
					
					if(next > -1){
						range.expanded = true;
						activeSheet = next;
					}else{
						throw nsee;
					}					
				}
			}
		}else{
			SpellCheckSheetRange range = (SpellCheckSheetRange)cellRanges.get(activeSheet);
			advanceWithinSheet(range);
		}	
	}
	
	/**
	 * Example: with three cell sheets and current 2, it checks 0, then 1, then 2 itself, returning
	 * the first whose range is not expanded, else -1; non-cell sheets are skipped.
	 */
	private int findNextSheet(CalcDocument doc, int currActiveSheet){
		int next = currActiveSheet+1;

		while(true){
			if(next == doc.getSheetCount()){
				next = 0;
			}
			
			if(doc.getSheet(next).isCellSheet()){
				if(!((SpellCheckSheetRange)cellRanges.get(next)).expanded) {
					return next;
				}
			}			
			
			if(next == currActiveSheet)
				break;
			
			next++;
		}
		return -1;
	}
	
	private final void advanceWithinSheet(SpellCheckSheetRange range) throws NoSuchElementException {
		// A range with startIndex -1 has no cells to check.
		if(range.startIndex == -1){
			throw new NoSuchElementException("no more cell to be checked found");
		}
		
		int r = range.currentIndex;
		// Scanning resumes one column after the last cell found.
		int c = range.lastIndex + 1;
		
		com.tf.calc.doc.CalcSheet sheet = range.sheet;
		while (true) {
			com.tf.cvcalc.doc.CellRow row = sheet.getRow(r);

			if (row == null) {
				// The first pass over the start row arms wrapped, and the second ends the scan.
				if (r == range.startIndex) {
					if (wrapped) {
						wrapped = false;
						throw new NoSuchElementException("no more cell to be checked found");
					}
					wrapped = true;
				}
				
				// The wrap from maxIndex back to minIndex happens only on rows with no row object.
				if (r >= range.maxIndex) {
					r = range.minIndex;
				} else
					r++;
				c = -1;
				continue;
			}

			if (c == -1) {
				if (r == range.startIndex) {
					// On the start row the scan begins no later than endIndex, so the start
					// position itself is reached and counted.
					c = Math.min(range.endIndex, row.getFirstColumn());					
				} else {
					c = row.getFirstColumn();
				}
				
				if(r == range.startIndex && c == range.endIndex){
					if(wrapped){
						wrapped = false;
						throw new NoSuchElementException("no more cell to be checked found");
					}else{
						wrapped = true;
					}					
				}
			}
			
			// Columns run to the larger of endIndex and the row's last column, so the start column
			// is reached even past the row's cells.
			int maxCol = Math.max(range.endIndex, row.getLastColumn());
			while (c <= maxCol) {
				if (r == range.startIndex && c == range.endIndex) {
					if (wrapped) {
						wrapped = false;
						throw new NoSuchElementException("no more cell to be checked found");
					}
					wrapped = true;
				}
				
				if (sheet.isTextCell(r, c)) {							
					// Cells whose text yields no words are skipped; the position is stored only on
					// success.
					if (splitIntoWords(sheet.getCellText(r, c))){
						range.currentIndex = r;
						range.lastIndex = c;						
						return;
					}
				}
				++c;
			}

			++r;
			c = -1;
		}
	}
	
	private final void advanceToOtherSheet() throws NoSuchElementException {
		// A selection is checked on its own sheet only.
		SpellCheckSheetRange range = (SpellCheckSheetRange)cellRanges.get(activeSheet);
		scanSheetRange(range);
	}
	
	/**
	 * Walks the selection's ranges in order; rangeIndex indexes the current one, and a null
	 * currentRange means this is the first call.
	 */
	private final void scanSheetRange(SpellCheckSheetRange range) throws NoSuchElementException {
		int r = range.currentIndex;
		int c = range.lastIndex + 1;

		if (currentRange == null) {
			currentRange = SpellCheckController.getSelection(owner).getRange(0);
			r = range.currentIndex = currentRange.getFirstRow();
			c = range.lastIndex = currentRange.getFirstColumn();
		}

		// Example: for a range ending at row 5, column 3, after its last cell the stored position
		// is 5 and 3, so this call gets column 4 and moves on to the next range.
		if (r >= currentRange.getLastRow() && c > currentRange.getLastColumn()) {
			++rangeIndex;
			if (rangeIndex >= SpellCheckController.getSelection(owner).getRangeCount())
				throw new NoSuchElementException("no more cell to be checked found");

			currentRange = SpellCheckController.getSelection(owner).getRange(rangeIndex);
			r = range.currentIndex = currentRange.getFirstRow();
			c = range.lastIndex = currentRange.getFirstColumn();
		}

		com.tf.calc.doc.CalcSheet sheet = range.sheet;
		while (r <= currentRange.getLastRow()) {
			com.tf.cvcalc.doc.CellRow row = sheet.getRow(r);
			if (row == null) {
				r++;
				continue;
			}

			// Only the row where scanning resumed keeps its column; later rows start at the
			// range's first column.
			if (r != range.currentIndex)
				c = currentRange.getFirstColumn();

			while (c <= currentRange.getLastColumn()) {
				if (sheet.isTextCell(r, c)) {
					if (splitIntoWords(sheet.getCellText(r, c))) {
						range.currentIndex = r;
						range.lastIndex = c;
						return;
					}
				}
				c++;
			}

			r++;
		}

		// Storing the range's last cell makes the next call move to the following range; words
		// stays null, so nextWord calls again.
		range.currentIndex = currentRange.getLastRow();
		range.lastIndex = currentRange.getLastColumn();
	}
	
	final boolean splitIntoWords(String string)
	{
		// Initialization
		if (string == null || string.length() == 0)
			return false;

		// text is set before the breaker runs, even if no words result.
		text = string;
		Vector token = new Vector();
		Vector offset = new Vector();

		// Split the String
		WordBreaker sc = WordBreaker.getInstance();
		sc.setText(string);
		int start = 0;
		while (true) {
			// Each boundary ends a segment that starts at the previous boundary, and all segments
			// are kept. If next returned 5, then 6, then DONE on an 11-character text, the words
			// would be [0,5), [5,6) and [6,11) with offsets 0, 5 and 6.
			int end = sc.next();

			if (end == WordBreaker.DONE) {
				if (start < text.length()) {
					// after last word
					token.add(string.substring(start));
					offset.add(new Integer(start));
				}
				break;
			}

			token.add(string.substring(start, end));
			offset.add(new Integer(start));
			start = end;
		}

		// Finalization
		if (token.size() == 0)
			return false;

		words = new String[token.size()];
		wordOffsets = new int[token.size()];
		for (int i=0; i<token.size(); i++) {
			words[i] = (String)token.get(i);
			wordOffsets[i] = ((Integer)offset.get(i)).intValue();
			DebugLogger.debug(DebugCategory.CALC, ">> parsed : " + words[i]);
		}
		// Resetting makes the next nextWord call return this cell's first word.
		wordIndex = 0;

		return true;
	}

	/**
	 * Gives other classes in the package the index of the sheet being scanned.
	 */
	static int activeSheetOf(SpellCheckCellIterator iterator) {
		return iterator.activeSheet;
	}
}
