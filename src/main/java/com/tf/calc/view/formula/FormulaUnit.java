package com.tf.calc.view.formula;

import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

/**
 * One function call of a formula text: the function's name, where the call stands in the text,
 * where each of its arguments stands, and the call's value.
 */
public class FormulaUnit {
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private final String name;
    private final int start;
    private int end;
    private String text = "";
    private String valueText = "";
    /** Each argument's first character and the character after its last, in the formula text. */
    final List<int[]> arguments = new ArrayList<>();
    /** How many calls hold this one: 0 for the outermost. */
    int level;

    /**
     * @param name  the function's name as written
     * @param start where the name starts in the formula text
     */
    FormulaUnit(String name, int start) {
        this.name = name;
        this.start = start;
    }

    /** @return the support that tells listeners of this unit's changes */
    public PropertyChangeSupport getChangeSupport() {
        return changeSupport;
    }

    /** @return the function's name, upper-case */
    public String getDisplayName() {
        return name.toUpperCase();
    }

    /** @return where the call starts in the formula text */
    public int getStart() {
        return start;
    }

    /** @return where the call ends: after its ")", or the text's end when it has none */
    public int getEnd() {
        return end;
    }

    /** @return each argument's first character and the character after its last, in the formula text */
    public List<int[]> getArguments() {
        return arguments;
    }

    /** @return how many calls hold this one: 0 for the outermost */
    public int getLevel() {
        return level;
    }

    /** @return the call's text, such as "MAX(B1:B3)" */
    public String getText() {
        return text;
    }

    /** @return the call's value as the sheet shows it, or "" before it is computed */
    public String getValueText() {
        return valueText;
    }

    void setEnd(int end, String formula) {
        this.end = end;
        text = formula.substring(start, end);
    }

    void setValueText(String valueText) {
        this.valueText = valueText;
    }
}
