/*
 * When the sort dialog's window first opens, keyboard focus moves to its sort-by combo box.
 */
package com.tf.calc.view.dlg;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FocusOnOpenAdapter extends WindowAdapter {
	final SortDialog owner;

	FocusOnOpenAdapter(SortDialog owner) {
		this.owner = owner;
	}

	@Override
	public void windowOpened(WindowEvent e) {
		SortDialog.getSortByCombo(owner).requestFocus();
	}
}
