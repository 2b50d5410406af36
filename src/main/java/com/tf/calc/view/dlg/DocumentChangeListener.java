package com.tf.calc.view.dlg;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentChangeListener implements DocumentListener{
	/**
	 * The constructor is private, so only this class can create instances.
	 */
	private DocumentChangeListener(CaretTracker owner){
		this.owner = owner;
	}

	final CaretTracker owner;
	
	public void changedUpdate(DocumentEvent e) {
		
	}
	
	public void insertUpdate(DocumentEvent e) {
		this.owner.documentChanged();
	}
	
	public void removeUpdate(DocumentEvent e) {
		this.owner.documentChanged();
	}
}
