/*
 * List model holding CheckableItem entries, where toggleItem flips one item's checked flag and
 * notifies list listeners for that single row.
 */
package com.tf.calc.view.dlg;

import javax.swing.DefaultListModel;

public class CheckableListModel extends DefaultListModel {
	
	/**
	 * Constructor
	 */
	public CheckableListModel() {
	}		
	
    public void toggleItem(int index){
		CheckableItem item = (CheckableItem)getElementAt(index);
		item.setChecked(!item.isChecked());
		fireContentsChanged(this, index, index);
    }
}
