package com.tf.calc.view.dlg;

import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.TransferHandler;

/**
 * A class that transfers a single list item held by JList<br>
 * using transferable.
 */
public class ListItemTransferHandler extends TransferHandler {

	/*
	 * @see javax.swing.TransferHandler#createTransferable(javax.swing.JComponent)
	 */
	@Override
	protected Transferable createTransferable(JComponent c) {
		Transferable transferable = null;
		// Returns null, so no transfer starts, for non-list sources or items that are not
		// draggable. The selected value must be a CheckableItem.
		if (c instanceof JList) {
			CheckableItem item = (CheckableItem) ((JList) c).getSelectedValue();
			if (item != null && item.isDraggable()) {
				transferable = new BookTransferable(item);
			}
		}
		return transferable;
	}

	/*
	 * @see javax.swing.TransferHandler#getSourceActions(javax.swing.JComponent)
	 */
	@Override
	public int getSourceActions(JComponent c) {
		// Offers both copy and move to drop targets.
		return COPY_OR_MOVE;
	}

}
