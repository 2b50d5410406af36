/*
 * Tests the formula engine by entering formulas into a sheet cell and comparing the text that cell
 * then displays. Errors show up as error values in the cell, not as exceptions.
 */
package com.tf.cvcalc.doc.formula;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.CalcDocument;

/**
 * The formula engine's operators, references, functions and errors.
 */
public class FormulaEngineTest {

    /**
     * Each call overwrites J10, so every formula is read alone. J10 lies outside every range the
     * tests use.
     */
    private String eval(CalcSheet sheet, String formula) {
        sheet.setCellInput(9, 9, formula);
        return sheet.getCellText(9, 9);
    }

    @Test
    public void operatorsAndReferences() {
        CalcDocument book = new CalcDocument(2);
        CalcSheet s = book.getSheet(0);
        s.setCellInput(0, 0, "2");
        s.setCellInput(1, 1, "hello");
        assertEquals("14", eval(s, "=2+3*4"));
        // Unary minus binds tighter than ^, so the formula computes (-2)^2.
        assertEquals("4", eval(s, "=-2^2"));
        assertEquals("-1", eval(s, "=2-3"));
        assertEquals("8", eval(s, "=$A$1^3"));
        assertEquals("hello2", eval(s, "=B2&A1"));
        assertEquals("TRUE", eval(s, "=A1<=2"));
        // Comparison ignores case, so "b" sorts after "A".
        assertEquals("FALSE", eval(s, "=\"b\"<\"A\""));
        assertEquals("#DIV/0!", eval(s, "=1/(A1-2)"));
        assertEquals("#VALUE!", eval(s, "=B2+1"));
        assertEquals("#NAME?", eval(s, "=Nothing+1"));
        // An unclosed parenthesis yields #NAME? in the cell, not an exception.
        assertEquals("#NAME?", eval(s, "=SUM(A1"));
        // The reference to Sheet1 is read from the second sheet, giving 2*5.
        book.getSheet(1).setCellInput(0, 0, "=Sheet1!A1*5");
        assertEquals("10", book.getSheet(1).getCellText(0, 0));
    }

    @Test
    public void functions() {
        CalcSheet s = new CalcDocument(1).getSheet(0);
        s.setCellInput(0, 0, "4");
        s.setCellInput(1, 0, "8");
        s.setCellInput(2, 0, "text");
        // SUM and AVERAGE skip the text in A3: 4+8 is 12, and 12/2 is 6.
        assertEquals("12", eval(s, "=SUM(A1:A3)"));
        assertEquals("6", eval(s, "=AVERAGE(A1:A3)"));
        // COUNT counts only numbers, so text and the empty A4:A5 are left out.
        assertEquals("2", eval(s, "=COUNT(A1:A5)"));
        assertEquals("8", eval(s, "=MAX(A1:A2,3)"));
        assertEquals("4", eval(s, "=MIN(A1:A2)"));
        assertEquals("8", eval(s, "=INDEX(A1:A3,2)"));
        // The result takes the sign of the divisor: -3 mod 4 is 1.
        assertEquals("1", eval(s, "=MOD(-3,4)"));
        assertEquals("yes", eval(s, "=IF(A1>3,\"yes\",\"no\")"));
    }
}
