/*
 * Repaints the sort option dialog's left-to-right button on every change event from whatever it is
 * attached to.
 */
package com.tf.calc.view.dlg;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RepaintOnChangeListener
	implements ChangeListener {
	
	final SortOptionDialog owner;
	
	RepaintOnChangeListener(SortOptionDialog owner) {
		this.owner = owner;
	}

	public void stateChanged(ChangeEvent e) {
		owner.leftToRightButton.repaint();
	}

}
