/*
 * Treats a double-click on the component it is attached to as confirmation and calls the owner's
 * onOk; single clicks do nothing.
 */
package com.tf.calc.view.dlg;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ShowDetailDoubleClickAdapter extends MouseAdapter{
	ShowDetailDoubleClickAdapter(PivotShowDetailDialog owner){
		this.owner = owner;
	}
	
	final PivotShowDetailDialog owner;
	
	@Override
	public void mouseClicked(MouseEvent e) {
		if(e.getClickCount() == 2){
			this.owner.onOk();
		}
	}
}
