/*
 * Calls SheetProtectionDialog.handleListToggle on its target when space is pressed without Alt;
 * all other keys are ignored.
 */
package com.tf.calc.view.dlg;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SpaceKeyAdapter extends KeyAdapter {
	final SheetProtectionDialog target;

	SpaceKeyAdapter(SheetProtectionDialog target) {
		this.target = target;
	}

	@Override
	public void keyPressed(KeyEvent e) {
	    if (e.getKeyCode() == KeyEvent.VK_SPACE && !e.isAltDown()) {
	        SheetProtectionDialog.handleListToggle(target);
	    }
	}
}
