/*
 * Submits the input dialog when Enter is pressed in the listened component and ignores all other
 * keys.
 */
package com.tf.calc.view.dlg;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class InputDialogEnterKeyAdapter extends KeyAdapter {
	final InputDialog dialog;
	
	InputDialogEnterKeyAdapter(InputDialog dialog){
		this.dialog = dialog;
	}
	
	   public void keyPressed(KeyEvent evt) {
           if (evt.getKeyCode() == KeyEvent.VK_ENTER){
        	   InputDialog.submit(dialog);
           } 
       }
}
