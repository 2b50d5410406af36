/*
 * An unchecked exception with no message, so callers need not declare it.
 */
package com.tf.calc.view.dlg;

public class DialogAbortException extends RuntimeException 
{
}
