/*
 * Popup action for a pivot field that targets the column labels: it gives PivotFieldAction the
 * column container index, its menu icon, no secondary icon and the localized item text.
 */
package com.tf.calc.view.dlg;

import com.tf.calc.doc.CalcStrings;
import com.tf.calc.doc.pivot.PivotFieldContainer;

/**
 * Action that moves the pivot field to the column labels.
 * 
 */
class MoveToColumnAction extends PivotFieldAction {

	/**
	 * Path key passed to PivotFieldAction.
	 */
	public static final String MOVE_TO_COLUMN_PATH = "pivot/field/movetocolumn";

	/**
	 * Constructor
	 * 
	 * @param owner
	 */
	protected MoveToColumnAction(InputDialog owner) {
		super(owner, MOVE_TO_COLUMN_PATH);
	}

	@Override
	protected byte getFieldIndex() {
		return PivotFieldContainer.COLUMN;
	}

	@Override
	protected String getIconPath() {
		return "com/tf/calc/view/images/pivot/columnLabels.png";
	}

	@Override
	protected String getSecondaryIconPath() {
		return null;
	}

	@Override
	protected String getText() {
		return CalcStrings.getString("ID_POPUP_ITEM_PIVOT_FIELD_MOVE_COLUMN");
	}
}
