package com.tf.calc.view.formula;

/**
 * A view that shows the units of a {@link FormulaUnitManager}, one row each.
 */
public interface FormulaUnitContainer {
    /** @param index the unit the user picked; the manager is asked to select it */
    void selectUnit(int index);

    /** @param index the unit whose row is shown expanded */
    void highlightUnit(int index);
}
