/*
 * Whenever the watched component is shown, the border page's option is enabled if the alignment
 * page's option is checked, and disabled if not.
 */
package com.tf.calc.view.dlg;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ComponentShownAdapter
	extends ComponentAdapter {
	
	final FormatCellsDialog owner;
	
	ComponentShownAdapter(FormatCellsDialog owner) {
		this.owner = owner;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		if (owner.alignmentPage.isOptionChecked()) {
			owner.borderPage.setOptionEnabled(true);
		} else {
			owner.borderPage.setOptionEnabled(false);
		}
	}

}
