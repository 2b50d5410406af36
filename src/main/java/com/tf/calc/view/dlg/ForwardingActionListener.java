/*
 * Forwards every action event to the import settings dialog's separator refresh and ignores the
 * event's contents.
 */
package com.tf.calc.view.dlg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener implements ActionListener {
	final AdvancedTextImportSettingsDlg dialog;
	ForwardingActionListener(AdvancedTextImportSettingsDlg dialog) {
		this.dialog = dialog;
	}
	
	public void actionPerformed(ActionEvent evt) {
		AdvancedTextImportSettingsDlg.refreshSeparators(dialog);
	}
}
