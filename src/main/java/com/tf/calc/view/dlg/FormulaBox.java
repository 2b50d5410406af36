package com.tf.calc.view.dlg;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JTextArea;

import com.tf.calc.view.formula.FormulaUnit;
import com.tf.cvcalc.doc.CalcDocument;

/**
 * The right part of a formula structure row: the function call's text, wrapped when the row is
 * expanded.
 */
public class FormulaBox extends JTextArea {
    private static final int WIDTH = 250;
    private FormulaUnit formula;

    /**
     * @param document the book
     * @param row      the row it belongs to; a press on the box selects the row
     * @param formula  the function call it shows
     */
    public FormulaBox(CalcDocument document, FieldRowPanel row, FormulaUnit formula) {
        setEditable(false);
        setOpaque(false);
        setFocusable(false);
        setWrapStyleWord(true);
        addMouseListener(row);
        setFormula(formula);
    }

    /** @param formula the function call to show */
    public void setFormula(FormulaUnit formula) {
        this.formula = formula;
        setText(formula.getText());
        setCaretPosition(0);
    }

    /** @return the function call shown */
    public FormulaUnit getFormula() {
        return formula;
    }

    /** @param font the font of the call's text */
    public void setSmallFont(Font font) {
        setFont(font);
    }

    /** @param expanded true to wrap the text over the row's height */
    public void setExpanded(boolean expanded) {
        setLineWrap(expanded);
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(WIDTH, super.getPreferredSize().height);
    }
}
