/*
 * Unchecked exception that carries no message or cause.
 */
package com.tf.calc.view.dlg;

public class DialogRuntimeException extends RuntimeException{
	public DialogRuntimeException(){
	}
}
