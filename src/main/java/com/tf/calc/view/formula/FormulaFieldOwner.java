package com.tf.calc.view.formula;

/**
 * A dialog whose fields take formulas, with references picked on the sheet.
 */
public interface FormulaFieldOwner {
}
