/*
 * Starts transfers from a field list's JList by wrapping its selected pivot field entry, and lets
 * the drop side either move or copy it.
 */
package com.tf.calc.view.dlg;

import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.TransferHandler;

class ListTransferHandler extends TransferHandler {
	final FieldListPanel owner;

	ListTransferHandler(FieldListPanel owner) {
		this.owner = owner;
	}

	@Override
	protected Transferable createTransferable(JComponent c) {
		if (c instanceof JList) {
			PivotFieldEntry value = (PivotFieldEntry)((JList)c).getSelectedValue();
			return new ListItemTransferable(owner, value);
		} else {
			// A component that is not a list yields no transferable, so no transfer begins.
			return null;
		}
	}

	@Override
	public int getSourceActions(JComponent c) {
		return MOVE | COPY;
	}
}
