/*
 * A modal dialog that picks a sheet tab colour from a palette and applies it to every sheet whose
 * tab is selected. It loads its layout from a resource, places the palette in the layout's colour
 * panel and preselects the active sheet's current colour. OK writes the chosen colour to the
 * sheets, notifies the active frame with a "sheetTabColorChanged" event, then hides and disposes
 * the dialog; Cancel only hides and disposes it.
 */
package com.tf.calc.view.dlg;

import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;

public class SheetTabColorDialog extends com.tf.cvcalc.view.dlg.BaseDialog implements ActionListener {

	/** 시트 탭 색 변경을 위한 패널 */
	private JPanel colorPanel;

	/** 색 선택을 위한 컬러 테이블 */
	private com.tf.common.control.ColorPalette colorPicker;
	
	private JButton okButton;
	private JButton cancelButton;
	
	public SheetTabColorDialog(com.tf.calc.view.CalcSheetView sheetView) {
		super(sheetView, true);
	}

	protected void loadResources() {
		// French, Italian and Greek share the alternate layout file and all other languages use
		// the default one; both layouts read their strings from the same resource bundle.
		if(com.tf.common.i18n.LocaleUtil.getLocale().getLanguage().equals("fr")
				|| com.tf.common.i18n.LocaleUtil.getLocale().getLanguage().equals("it")
				|| com.tf.common.i18n.LocaleUtil.getLocale().getLanguage().equals("el")){
			loadLayout("com/tf/calc/view/resources/SheetTabColorDlg_fr.ui", "com.tf.calc.doc.resources.dlg.CalcDialogResource", getClass().getClassLoader());
		}else{
			loadLayout("com/tf/calc/view/resources/SheetTabColorDlg.ui", "com.tf.calc.doc.resources.dlg.CalcDialogResource", getClass().getClassLoader());
		}
	}

	protected void initComponents() {
		colorPanel = (JPanel) getControl("IDC_SHEETTAB_COLORPANEL");
		
		colorPicker = new com.tf.common.control.ColorPalette(134, new ButtonGroup());
		colorPanel.add(colorPicker);
		
		okButton = (JButton) getControl("IDC_OK");
		cancelButton = (JButton) getControl("IDC_CANCEL");
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		
		// The palette starts on the current sheet's tab colour; -1 (no colour) is palette index 57.
		com.tf.calc.doc.CalcSheet sheet = ((com.tf.calc.view.CalcSheetView)getParentFrame()).getBookView().getActiveSheet();
		colorPicker.setSelectedColor(sheet.getTabColor() == -1 ? com.tf.common.control.ColorPalette.NO_COLOR : sheet.getTabColor());
		colorPicker.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
	}

	/**
	 * The event goes to the frame that FrameManager reports as active, while the document comes
	 * from the sheet view the dialog was opened on.
	 */
	protected void onOk() {
		com.tf.cvcalc.view.ParentFrame parentFrame = com.tf.cvcalc.view.FrameManager.getActiveFrame();
		com.tf.cvcalc.doc.CalcDocument calcDoc = ((com.tf.calc.view.CalcSheetView)getParentFrame()).getBookView().getDocument();
		
		int newColorIndex = colorPicker.getSelectedColor();
		// NO_COLOR is turned back into -1, the sheet's value for no tab colour, reversing the
		// mapping done in initComponents.
		if( newColorIndex == com.tf.common.control.ColorPalette.NO_COLOR) {
			newColorIndex = -1;
		}
		// Every selected tab is recoloured, not just the active sheet, so a group of selected
		// sheets changes at once.
		for(int i=0; i<calcDoc.getSheetCount(); i++){
			if(calcDoc.getSheet(i).isTabSelected()){
				calcDoc.getSheet(i).setTabColor(newColorIndex);
			}
		}

		parentFrame.propertyChange(new com.tf.cvcalc.base.CalcPropertyChangeEvent(this, "sheetTabColorChanged", null, null));
		
		this.setVisible(false);
		this.dispose();
	}
	
	/**
	 * Cancel
	 */
	protected void onCancel() {
		this.setVisible(false);
		this.dispose();
	}
}
