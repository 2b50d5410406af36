/*
 * Forwards text insertions and removals in a Swing document to the owner's documentChanged, so the
 * owner can react to each edit; attribute-only changes are ignored.
 */
package com.tf.calc.view.dlg;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentChangeListener implements DocumentListener{
	/**
	 * @param owner the dialog told of each insert and remove
	 */
	DocumentChangeListener(CaretTracker owner){
		this.owner = owner;
	}

	final CaretTracker owner;
	
	/**
	 * Left empty because attribute and style changes do not alter the text.
	 */
	public void changedUpdate(DocumentEvent e) {
		
	}
	
	public void insertUpdate(DocumentEvent e) {
		this.owner.documentChanged();
	}
	
	public void removeUpdate(DocumentEvent e) {
		this.owner.documentChanged();
	}
}
