package com.tf.calc.view.dlg;

import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.action.CalcViewActions;
import com.tf.calc.view.edit.PasteSpecialOption;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.view.FrameManager;
import com.tf.cvcalc.view.ParentFrame;
import com.tf.cvcalc.view.action.ViewActions;
import com.tf.cvcalc.view.dlg.BaseDialog;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * A class that provides the dialog to fill across selected cells.
 */
public class FillAcrossDialog extends BaseDialog {

	private JRadioButton fillAllRadio;
	private JRadioButton fillContentsRadio;
	private JRadioButton fillFormatsRadio;
	private CalcSheetView view;

	/**
	 * @param view
	 */
	public FillAcrossDialog(CalcSheetView view) {
		super(view, true);
		this.view = view;
	}

	/*
	 * @see BaseDialog#initComponents()
	 */
	@Override
	protected void initComponents() {

		fillAllRadio = (JRadioButton) getControl("IDC_FILL_ALL");
		fillContentsRadio = (JRadioButton) getControl("IDC_FILL_CONTENTS");
		fillFormatsRadio = (JRadioButton) getControl("IDC_FILL_FORMATS");

		// Grouping the radios makes them mutually exclusive, so onOk finds exactly one of them
		// selected.
		ButtonGroup fillOptionGroup = new ButtonGroup();
		fillOptionGroup.add(fillAllRadio);
		fillOptionGroup.add(fillContentsRadio);
		fillOptionGroup.add(fillFormatsRadio);

		// Gives the dialog a default choice, so OK always has a selector to apply.
		fillAllRadio.setSelected(true);
	}

	/*
	 * @see BaseDialog#loadLayout()
	 */
	@Override
	protected void loadResources() {
		loadLayout("com/tf/calc/view/resources/FillAcrossWorkSheet.ui",
				"com.tf.calc.doc.resources.dlg.CalcDialogResource", getClass().getClassLoader());
	}

	/*
	 * @see BaseDialog#onCancel()
	 */
	@Override
	protected void onCancel() {
		closeDialog();
	}

	/*
	 * @see BaseDialog#onOk()
	 */
	@Override
	protected void onOk() {
		closeDialog();
		// Each radio maps to a fixed paste type for PasteSpecialHelper.
		if (fillAllRadio.isSelected()) {
			applyFill(PasteSpecialOption.ALL);
		}
		else if (fillContentsRadio.isSelected()) {
			applyFill(PasteSpecialOption.CONTENTS);
		}
		else if (fillFormatsRadio.isSelected()) {
			applyFill(PasteSpecialOption.FORMATS);
		}		
	}
	
	/**
	 * Close the dialog.
	 */
	private void closeDialog() {
		setVisible(false);
		dispose();
	}

	/**
	 * Apply fill with given paste selector.
	 * 
	 * @param selector the paste selector.
	 * @see PasteSpecialHelper
	 */
	private void applyFill(byte selector) {
		boolean isActive = prepareSelection();
		if (!isActive) {
			return;
		}
		// The helper is given the negation of the preparation result, so with no active frame it
		// gets false.
		new PasteSpecialHelper(view, selector, !isActive);		
	}
	
	/**
	 * Prepare selection for fill.
	 * 
	 * @return the cell selection check result, otherwise <code>true</code>. 
	 */
	private boolean prepareSelection() {
		// With no active frame the preparation is skipped and true is returned. For a non-cell
		// selection, cell selection is switched on and the result is still true.
		ParentFrame frame = FrameManager.getActiveFrame();
		boolean isActive = true;
		if (frame != null) {
			if (frame.getSelection() instanceof CellSelection) {
				isActive = CalcViewActions.cellSelection.prepare(frame);
			}
			else {
				if (!ViewActions.selectCells.isSelected(frame)) {
					ViewActions.selectCells.perform(frame);
				}
			}
		}
		return isActive;
	}
}
