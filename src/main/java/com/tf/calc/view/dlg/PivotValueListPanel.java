/*
 * Shows the data (values) area of a pivot field layout as a list of PivotFieldEntry rows, and
 * takes fields dropped onto it. loadItems rebuilds the list from the container's item list. drop
 * passes the dropped field to the host dialog, which adds or moves it. renumberItems keeps each
 * entry's index equal to its list position after the host changes the order.
 */
package com.tf.calc.view.dlg;

import com.tf.calc.doc.pivot.PivotDataItem;
import com.tf.calc.doc.pivot.PivotFieldContainer;
import com.tf.calc.doc.pivot.PivotFieldLayout;
import com.tf.calc.doc.pivot.PivotItemList;
import com.tf.calc.doc.exception.PivotException;
import com.tf.calc.view.pivot.PivotErrorHandler;
import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLogger;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;

public class PivotValueListPanel extends FieldListPanel {
	
	public PivotValueListPanel(InputDialog host, String title) {
		super(host, title);
	}
	
	@Override
	public void loadItems(PivotFieldContainer container) {
		
		// The list model is cleared first, so a null or empty container leaves an empty list.
		DefaultListModel model = (DefaultListModel) list.getModel();
		model.removeAllElements();
		if(container != null) {
			PivotItemList il = container.getItemList();
			if(il.getCount() > 0) {
				List tmp = il.getItems();
				Map itemCnt = new HashMap();
				int size = tmp.size();
				for(int i=0; i<size; i++) {
					PivotDataItem pi = (PivotDataItem) tmp.get(i);
					PivotFieldEntry pfe = null;
					
					int fi = pi.getFieldIndex();
					// Each data item becomes one entry that carries its source field index, name
					// and label.
					pfe = new PivotFieldEntry(fi, pi.getName());
					pfe.setAxis((byte) 1);
					pfe.setLabel(pi.getLabel());
					
					if(itemCnt.containsKey(fi)) {
						int cnt = ((Integer) itemCnt.get(fi)).intValue();
						itemCnt.put(fi, ++cnt);
					} else {
						itemCnt.put(fi, 1);
					}					
					
					// The stored index is the item's position in the container's list, so entry i
					// maps back to data item i.
					pfe.setIndex(i);
					
					model.addElement(pfe);
				}
			}
		}
		
		// The click-suppression flag is reset after every reload, including an empty one.
		ignoreClick = false;
	}

	@Override
	public byte getFieldType() {
		return PivotFieldContainer.DATA;
	}

	/**
	 * Left empty because this panel fills its list in loadItems from the container's item list,
	 * not from the layout.
	 */
	@Override
	protected void addItems(PivotFieldContainer container, DefaultListModel model,
			PivotFieldLayout layout) {
	}

	@Override
	protected String getIconPath() {
		return "com/tf/calc/view/images/pivot/values.png";
	}

	@Override
	public void drop(DropTargetDropEvent dtde) {
		Point p = dtde.getLocation();
		// The drop point is turned into a list position so the host can insert or move the field
		// there.
		int index = PivotErrorHandler.locationToIndex(list, p);
		
		Transferable t = dtde.getTransferable();
		if(t.isDataFlavorSupported(PivotFieldListItem.pivotFieldFlavor)) {
			PivotFieldListItem item;
			try {
				item = (PivotFieldListItem) t.getTransferData(PivotFieldListItem.pivotFieldFlavor);
				
				// A CheckableItem is a field that is not yet in the layout, so it is added; any
				// other item is an existing entry from a field list, so it is moved.
				if(item instanceof CheckableItem) {
					try {
						host.addField(this, item, index);
					} catch (PivotException e) {
						// If the host rejects the field, the drop is reported as failed and the
						// list is left unchanged.
						dtde.dropComplete(false);
						return;
					}
				} else {
					PivotFieldEntry pfe = (PivotFieldEntry)item;
					host.moveField(this, pfe, index);
				}
				
				dtde.acceptDrop(DnDConstants.ACTION_COPY);
				dtde.dropComplete(true);
				
			} catch (UnsupportedFlavorException e) {
				// On a flavor or I/O error the problem is only logged, and dropComplete is not
				// called.
				DebugLogger.error(DebugCategory.CALC, e.getMessage(), e);
			} catch (IOException e) {
				DebugLogger.error(DebugCategory.CALC, e.getMessage(), e);
			}			
		}
	}
	
	/**
	 * Sets each entry's index to its current row, for example after a move, so the indexes match
	 * the list order that loadItems produced.
	 */
	void renumberItems() {
		DefaultListModel model = (DefaultListModel) list.getModel();
		for(int i=0; i<model.size(); i++) {
			PivotFieldEntry pfe = (PivotFieldEntry) model.get(i);
			pfe.setIndex(i);
		}
	}
}
