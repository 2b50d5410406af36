package com.tf.cvcalc.doc;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.formula.FormulaEngine;

/**
 * "Cell value is": compares the cell's value with one or two formulas. The operators are 0
 * between, 1 not between, 2 equal to, 3 not equal to, 4 greater than, 5 less than, 6 greater
 * than or equal to, 7 less than or equal to.
 */
public class CellValueRule extends ConditionalFormatRule {
    private static final String[] OPERATORS = {null, null, "=", "<>", ">", "<", ">=", "<="};

    private byte operator;
    private byte[] formula1;
    private byte[] formula2;

    /**
     * @param region      the index of its ranges in the sheet's conditional formats, or -1
     * @param formatIndex the index of its format in the book's cell formats, or -1
     * @param operator    the operator
     * @param f1          the first value's formula tokens
     * @param f2          the second value's, for between and not between
     */
    public CellValueRule(int region, int formatIndex, byte operator, byte[] f1, byte[] f2) {
        super(0, region, formatIndex);
        this.operator = operator;
        formula1 = f1;
        formula2 = f2;
    }

    /**
     * @param region      the index of its ranges in the sheet's conditional formats, or -1
     * @param formatIndex the index of its format in the book's cell formats, or -1
     * @param operator    the operator
     * @param f1          the first value's formula tokens
     */
    public CellValueRule(int region, int formatIndex, byte operator, byte[] f1) {
        this(region, formatIndex, operator, f1, null);
    }

    /** @return the operator */
    public byte getOperator() {
        return operator;
    }

    /** @param operator the operator */
    public void setOperator(byte operator) {
        this.operator = operator;
    }

    /** @return the first value's formula tokens */
    public byte[] getFormula1() {
        return formula1;
    }

    /** @param f the first value's formula tokens */
    public void setFormula1(byte[] f) {
        formula1 = f;
    }

    /** @return the second value's formula tokens, or null */
    public byte[] getFormula2() {
        return formula2;
    }

    /** @param f the second value's formula tokens, or null */
    public void setFormula2(byte[] f) {
        formula2 = f;
    }

    @Override
    public boolean matches(CalcSheet sheet, int row, int col) {
        if (operator > 1) {
            return test(sheet, row, col, OPERATORS[operator], formula1);
        }
        boolean between = test(sheet, row, col, ">=", formula1) && test(sheet, row, col, "<=", formula2)
                || test(sheet, row, col, ">=", formula2) && test(sheet, row, col, "<=", formula1);
        return between == (operator == 0);
    }

    private boolean test(CalcSheet sheet, int row, int col, String op, byte[] value) {
        byte[] f = (FormulaEngine.toCellText(row, col, true) + op + "(" + new String(value, java.nio.charset.StandardCharsets.UTF_8) + ")")
                .getBytes(java.nio.charset.StandardCharsets.UTF_8);
        return Boolean.TRUE.equals(evaluate(sheet, f, row, col));
    }
}
