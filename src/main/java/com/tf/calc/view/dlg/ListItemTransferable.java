/*
 * Carries one pivot field entry during a transfer from a field list, and offers it under the
 * single pivot field flavor.
 */
package com.tf.calc.view.dlg;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

class ListItemTransferable implements Transferable {
	
	private PivotFieldEntry item;
	final FieldListPanel owner;

	public ListItemTransferable(FieldListPanel owner, PivotFieldEntry item) {
		this.owner = owner;
		this.item = item;
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		return item;
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { PivotFieldListItem.pivotFieldFlavor };
	}

	/**
	 * Only the exact pivot field flavor is accepted; any other flavor reports false.
	 */
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		if (flavor.equals(PivotFieldListItem.pivotFieldFlavor)) {
			return true;
		} else {
			return false;
		}
	}

}
