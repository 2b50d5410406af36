/*
 * Runnable that gives keyboard focus to the book view of the spell-check owner's view.
 */
package com.tf.calc.view.dlg;

class SpellCheckFocusBookViewTask implements Runnable{
	SpellCheckFocusBookViewTask(SpellCheckController owner){
		this.owner = owner;
	}
	final SpellCheckController owner;
	
	public void run(){
		SpellCheckController.getView(this.owner).getBookView().requestFocus();
	}
}
