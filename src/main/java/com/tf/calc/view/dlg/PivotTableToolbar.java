package com.tf.calc.view.dlg;

import com.tf.calc.ctrl.pivot.PivotController;
import com.tf.calc.doc.CalcStrings;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.action.DrillDownAction;
import com.tf.calc.view.action.DrillUpAction;
import com.tf.calc.view.action.FieldListAction;
import com.tf.calc.view.action.GroupItemsAction;
import com.tf.calc.view.action.HideDetailAction;
import com.tf.calc.view.action.InsertCalculatedFieldAction;
import com.tf.calc.view.action.PivotFieldSettingsAction;
import com.tf.calc.view.action.PivotTableMenuAction;
import com.tf.calc.view.action.PivotWizardAction;
import com.tf.calc.view.action.PivotRefreshAction;
import com.tf.calc.view.action.UngroupItemsAction;
import com.tf.calc.view.ui.CalcToolBar;
import com.tf.common.control.FloatableComponent;
import com.tf.common.kong.Kong;
import com.tf.common.kong.layout.FloatableContainer;
import com.tf.cvcalc.base.ViewPropertyListener;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.view.ParentFrame;
import com.tf.cvcalc.view.FrameManager;
import com.tf.cvcalc.view.ui.ToggleAction;

import java.awt.Component;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractButton;

/**
 * Pivot toolbar that keeps the field-list toggle button in step with pivot activation and
 * field-list visibility events from the view.
 */
public class PivotTableToolbar extends CalcToolBar implements ViewPropertyListener {
	
	/** Toolbar id */
	public static final String TOOLBAR_NAME = "PivotToolbar";
	
	/** toggle button */
	private AbstractButton toggleButton;
	
	private ParentFrame view;
	
	private boolean fieldListShown;
	
	private boolean pivotActive = false;
	
	/**
	 * Constructor.
	 *
	 * @param frame the frame the toolbar listens to
	 * @param fieldListShown whether the field list is shown
	 */
	public PivotTableToolbar(ParentFrame frame, boolean fieldListShown) {
		super(TOOLBAR_NAME, CalcStrings.getString("ID_MENU_ITEM_PIVOT_TOOLBAR"));
		// init runs before this.view is assigned, so addActions looks up the sheet through
		// FrameManager.getActiveFrame instead of the view field.
		init();
		// Registering here must be undone by dispose, which removes the listener.
		frame.addListener(this);
		this.view = frame;
		
		this.fieldListShown = fieldListShown;
	}
	
	/**
	 * Initializes the toolbar.
	 */
	private void init() {
		addActions();
	}
	
	/**
	 * Adds the actions to the toolbar.
	 */
	protected void addActions() {
        // Pivot Table drop down menu
		addButton(
				1,
				PivotTableMenuAction.INSTANCE);
        
        // Pivot Table Wizard button
        addButton(
                1,
                PivotWizardAction.INSTANCE);
		addSeparator();

		// Refresh button
        addButton(
                1,
                PivotRefreshAction.INSTANCE);
		
		// Group button
        addButton(
                1,
                GroupItemsAction.INSTANCE);
		
		// Ungroup button
        addButton(
                1,
                UngroupItemsAction.INSTANCE);
		
		addSeparator();
		
		// Hide Detail Button
        addButton(
                1,
                HideDetailAction.INSTANCE);
		
		// State Drill Down button
        addButton(
                1,
                DrillDownAction.INSTANCE);
		
		// State Drill Up button
        addButton(
                1,
                DrillUpAction.INSTANCE);
		
		addSeparator();
		
		// Insert a calculated field
        addButton(
                1,
                InsertCalculatedFieldAction.INSTANCE);

		addSeparator();

		// Field settings button
		addButton(
                1, 
                PivotFieldSettingsAction.INSTANCE);
		
		addSeparator();
		
		// Field List button
		toggleButton = addButton(
                2,
                FieldListAction.INSTANCE);
		
		// Syncs the toggle with the current view once all buttons exist. If there is no current
		// sheet view, it does nothing.
		updateToggleState((CalcSheetView) FrameManager.getActiveFrame());
	}
	
	/**
	 * The listener is removed before the actions are released. The toggle's action is cleared
	 * last, since setToggleState casts it.
	 */
	public void dispose() {
		view.removeListener(this);
		releaseActions(this);
		toggleButton.setAction(null);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.tf.cvcalc.base.ViewPropertyListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent e) {
		String name = e.getPropertyName();
		
		// Assumes the frame passed to the constructor is a CalcSheetView. Any other type throws
		// ClassCastException here.
		CalcSheetView sheetView = (CalcSheetView) view;
		
		// Property names are matched with ==, so only identical string instances, such as
		// literals, match.
		if (name == "pivotTableActivation") {
			CellSelection sel = sheetView.getBook().getActiveSheet().getSelection();
			onPivotActivation(sheetView, ((Boolean) e.getNewValue()).booleanValue(), sel.getActiveRow(), sel.getActiveColumn());
		} else if (name == "pivotTableFieldListShow") {
			setToggleState(sheetView, ((Boolean) e.getNewValue()).booleanValue());
		}
	}
	
	private void onPivotActivation(CalcSheetView sheetView, boolean active, int row, int col) {
		updateToggleState(sheetView);
	}
	
	private void updateToggleState(CalcSheetView sheetView) {
		if (sheetView == null) {
			return;
		}
		
		boolean visible = false;
		// If the field-list component does not exist, the toggle is left unchanged. If its
		// container is missing, the toggle is cleared.
		FloatableComponent c = sheetView.getRealWindow().getKong().getFloatableComponent("PivotFieldListContent");
		if (c == null) {
			return;
		}
		FloatableContainer container = Kong.findFloatableContainer((Component) c);
		if (container != null) {
			visible = container.isVisible();
		}
		setToggleState(sheetView, visible);
	}
	
	private void setToggleState(CalcSheetView sheetView, boolean visible) {
		PivotController ctrl = sheetView.getPivotController();
		if (toggleButton != null) {
			// The toggle is ticked only when the sheet has a pivot controller and the field list
			// is visible.
			if (ctrl != null && visible) {
				((ToggleAction) toggleButton.getAction()).setSelected(true);
			} else {
				((ToggleAction) toggleButton.getAction()).setSelected(false);
			}
		}
	}

	/**
	 * @return the fieldListShown
	 */
	public boolean isFieldListShown() {
		return fieldListShown;
	}

	/**
	 * Sets the flag for fieldListShown.
	 * 
	 * @param fieldListShown the fieldListShown to set
	 */
	public void setFieldListShown(boolean fieldListShown) {
		// This flag is only stored here; nothing in this class reads it.
		this.fieldListShown = fieldListShown;
	}

	/**
	 * @return the pivotActive
	 */
	public boolean isPivotActive() {
		return pivotActive;
	}

	/**
	 * Sets the flag for pivotActive.
	 * 
	 * @param pivotActive the pivotActive to set
	 */
	public void setPivotActive(boolean pivotActive) {
		this.pivotActive = pivotActive;
	}
	
}
