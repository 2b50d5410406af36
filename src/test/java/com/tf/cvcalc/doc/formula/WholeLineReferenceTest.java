/*
 * Tests how FormulaEngine reads and writes whole-row and whole-column references and comma-joined
 * unions of ranges. CellData holds zero-based first row, first column, last row and last column.
 * rangeOf returns null for unreadable text, while the parser throws FormulaException.
 */
package com.tf.cvcalc.doc.formula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.CellRangeList;

/**
 * The references print areas and print titles rest on: whole rows and columns, unions of blocks.
 */
public class WholeLineReferenceTest {

    @Test
    public void wholeRowsAndColumnsReadAndWriteBack() throws Exception {
        CalcDocument book = new CalcDocument(3);
        // Reversed ends are put in order, so rows 3 to 1 become zero-based rows 0 to 2, across
        // every column.
        CellData rows = FormulaEngine.rangeOf("$3:$1");
        assertEquals(new CellData(0, 0, 2, CalcSheet.MAX_COLUMNS - 1), rows);
        // The flag adds the $ signs, and without it "B:$D" writes back as "B:D".
        assertEquals("$1:$3", FormulaEngine.toRangeText(rows, true));
        assertEquals("B:D", FormulaEngine.toRangeText(FormulaEngine.rangeOf("B:$D"), false));
        // Row numbers start at 1, so row 0 is not read, and a range missing its end is not read
        // either.
        assertNull(FormulaEngine.rangeOf("$0:$2"));
        assertNull(FormulaEngine.rangeOf("A1:"));
        FormulaEngine.Ref ref = book.getFormulaEngine().parseReference("Sheet2!$A:$A");
        // The sheet index is zero-based, so Sheet2 is 1.
        assertEquals(1, ref.sheet);
        assertEquals(new CellData(0, 0, CalcSheet.MAX_ROWS - 1, 0), ref.range);
    }

    @Test
    public void unionOfReferencesParsesOtherFormulasDoNot() throws Exception {
        CalcDocument book = new CalcDocument(3);
        FormulaParser parser = book.getFormulaEngine().getParser();
        // Parsed with the flag set to true, the two comma-joined ranges come back as a two-entry
        // range list.
        CellRangeList list = book.getFormulaEngine().toRangeList(parser.parse("=A1:B2,Sheet3!$4:$5", 0, true), 0);
        assertEquals(2, list.size());
        assertEquals("Sheet1!$A$1:$B$2,Sheet1!$4:$5", new String(parser.encodeRanges(list), "UTF-8"));
        // A dangling colon, a trailing comma and an operator after a comma are all rejected.
        for (String bad : new String[] {"A1:", "A1:B2,", "A1,2+"}) {
            try {
                parser.parse(bad, 0, true);
                fail(bad);
            } catch (FormulaException e) {
                // not a formula nor a union of references
            }
        }
    }
}
