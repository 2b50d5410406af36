/*
 * Unchecked exception type that adds nothing to RuntimeException.
 */
package com.tf.calc.view.dlg;

public class CalcDialogException extends
        RuntimeException {
}
