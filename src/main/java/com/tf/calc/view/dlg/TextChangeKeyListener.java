package com.tf.calc.view.dlg;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * A simple key listener. It notifies the owner only when a key stroke
 * changed the owner's text.
 */
class TextChangeKeyListener implements KeyListener {
	private String lastValue;
	final CaretTracker owner;
	TextChangeKeyListener(CaretTracker owner) {
		this.owner = owner;
	}
	
    public void keyPressed(KeyEvent e) {
    	// The text is recorded when the key goes down so the release can compare against it.
    	lastValue = CaretTracker.getCurrentText(owner);
    }

    /**
     * Unused
     */
    public void keyTyped(KeyEvent e) {}

    public void keyReleased(KeyEvent e) {
    	// Fires only when the text really changed; a release whose press was never seen leaves
    	// lastValue null and fires nothing.
    	if (lastValue != null && !lastValue.equals(CaretTracker.getCurrentText(owner))) {
    		CaretTracker.fireTextChanged(owner);
    	}
    }
}
