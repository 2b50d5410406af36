package com.tf.calc.view.formula;

import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.CalcDocument;

/**
 * The function calls of a formula, outermost first, each with its value, and the one selected.
 * It tells its listeners "unitAdded" (new value: the unit), "unitRemoved" (new value: the count
 * left) and "unitSelected" (old and new value: the indexes).
 */
public class FormulaUnitManager {
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private final CalcDocument document;
    private final int sheet;
    private final List<FormulaUnit> units = new ArrayList<>();
    private int selectedIndex;

    /**
     * Starts with the outermost function call of a formula; {@link #setFormula(String)} brings the others.
     * @param document the book
     * @param sheet    the index of the sheet the formula is on
     * @param formula  the formula text, with or without "="
     */
    public FormulaUnitManager(CalcDocument document, int sheet, String formula) {
        this.document = document;
        this.sheet = sheet;
        List<FormulaUnit> found = scan(formula);
        if (!found.isEmpty()) {
            units.add(evaluate(found.get(0)));
        }
    }

    /**
     * Finds the function calls of a formula text, outermost and leftmost first. An unclosed call
     * ends at the text's end.
     * @param formula the text
     * @return the calls
     */
    public static List<FormulaUnit> scan(String formula) {
        List<FormulaUnit> found = new ArrayList<>();
        List<FormulaUnit> open = new ArrayList<>();
        int n = formula.length();
        int i = 0;
        while (i < n) {
            char c = formula.charAt(i);
            FormulaUnit top = open.isEmpty() ? null : open.get(open.size() - 1);
            if (c == '"' || c == '\'') {
                int close = formula.indexOf(c, i + 1);
                i = close < 0 ? n : close + 1;
                continue;
            }
            if (Character.isLetter(c) || c == '_') {
                int j = i;
                while (j < n && (Character.isLetterOrDigit(formula.charAt(j)) || formula.charAt(j) == '_' || formula.charAt(j) == '.')) {
                    j++;
                }
                if (j < n && formula.charAt(j) == '(') {
                    FormulaUnit unit = new FormulaUnit(formula.substring(i, j), i);
                    unit.arguments.add(new int[] {j + 1, n});
                    unit.setEnd(n, formula);
                    unit.level = (int) open.stream().filter(u -> u != null).count();
                    found.add(unit);
                    open.add(unit);
                    j++;
                }
                i = j;
                continue;
            }
            if (c == '(') {
                open.add(null);
            } else if (c == ',' && top != null) {
                top.arguments.get(top.arguments.size() - 1)[1] = i;
                top.arguments.add(new int[] {i + 1, n});
            } else if (c == ')' && !open.isEmpty()) {
                open.remove(open.size() - 1);
                if (top != null) {
                    top.arguments.get(top.arguments.size() - 1)[1] = i;
                    top.setEnd(i + 1, formula);
                }
            }
            i++;
        }
        return found;
    }

    /**
     * Makes the units the function calls of a formula: the ones past the current count are added,
     * and when there are fewer the last ones are removed.
     * @param formula the formula text, with or without "="
     */
    public void setFormula(String formula) {
        List<FormulaUnit> found = scan(formula);
        for (int i = 0; i < found.size(); i++) {
            FormulaUnit unit = evaluate(found.get(i));
            if (i < units.size()) {
                units.set(i, unit);
            } else {
                units.add(unit);
                selectedIndex = i;
                changeSupport.firePropertyChange("unitAdded", null, unit);
            }
        }
        if (found.size() < units.size()) {
            units.subList(found.size(), units.size()).clear();
            selectedIndex = Math.min(selectedIndex, Math.max(0, units.size() - 1));
            changeSupport.firePropertyChange("unitRemoved", null, Integer.valueOf(units.size()));
        }
    }

    private FormulaUnit evaluate(FormulaUnit unit) {
        unit.setValueText(CalcSheet.formatValue(document.getFormulaEngine().evaluate(unit.getText(), sheet)));
        return unit;
    }

    /** @return the book */
    public CalcDocument getDocument() {
        return document;
    }

    /** @return the support that tells listeners of added, removed and selected units */
    public PropertyChangeSupport getChangeSupport() {
        return changeSupport;
    }

    /**
     * @param index a unit's index
     * @return the unit
     */
    public FormulaUnit getUnit(int index) {
        return units.get(index);
    }

    /**
     * @param unit a unit
     * @return its index, or -1
     */
    public int indexOf(FormulaUnit unit) {
        return units.indexOf(unit);
    }

    /** @return the selected unit's index */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Selects a unit.
     * @param index the unit's index
     */
    public void selectUnit(int index) {
        int old = selectedIndex;
        selectedIndex = index;
        changeSupport.firePropertyChange("unitSelected", Integer.valueOf(old), Integer.valueOf(index));
    }
}
