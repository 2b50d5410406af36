/*
 * Builds and shows the context menu of the pivot field list. The constructor creates one
 * TFPopupMenu and one menu item per action, each action bound to the owning dialog. Each showPopup
 * call rebuilds that same menu through buildMenu for the component and row it was opened on, then
 * shows it later on the event thread. A field-chooser panel gets only the four move-to-area items.
 * An area's list gets the move-within-area items, the move-to-area items, remove and one settings
 * item, enabled by the row's place, the area, read-only state and the entry's index.
 */
package com.tf.calc.view.dlg;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JPopupMenu.Separator;
import javax.swing.SwingUtilities;

import com.tf.calc.doc.pivot.PivotFieldContainer;

class PivotFieldPopupMenu {
	/**
	 * Every build reuses this single menu: buildMenu empties and refills it, so isShowing reports
	 * on whichever build was last shown.
	 */
	private com.tf.common.control.TFPopupMenu popupMenu; 
	private com.tf.cvcalc.view.ui.ActionMenuItem moveUpItem;
	private com.tf.cvcalc.view.ui.ActionMenuItem moveDownItem;
	private com.tf.cvcalc.view.ui.ActionMenuItem moveToBeginningItem;
	private com.tf.cvcalc.view.ui.ActionMenuItem moveToEndItem;
	
	private com.tf.cvcalc.view.ui.ActionMenuItem moveToPageItem;
	private com.tf.cvcalc.view.ui.ActionMenuItem moveToRowItem;
	private com.tf.cvcalc.view.ui.ActionMenuItem moveToColumnItem;
	private com.tf.cvcalc.view.ui.ActionMenuItem moveToValuesItem;
	
	private com.tf.cvcalc.view.ui.ActionMenuItem removeFieldItem;
	private com.tf.cvcalc.view.ui.ActionMenuItem fieldSettingsItem;
	private com.tf.cvcalc.view.ui.ActionMenuItem valueFieldSettingsItem;
	
	private Separator firstSeparator; 
	private Separator secondSeparator;
	private Separator thirdSeparator;

	final InputDialog owner;
	
	public PivotFieldPopupMenu(InputDialog owner) {
		// Initializes fundamental items.
		this.owner = owner;
		popupMenu = new com.tf.common.control.TFPopupMenu();
		
		moveUpItem = com.tf.cvcalc.view.MenuItemFactory.createMenuItem(new PivotMoveUpAction(owner));
		moveDownItem = com.tf.cvcalc.view.MenuItemFactory.createMenuItem(new PivotFieldMoveDownAction(owner));
		
		moveToBeginningItem = com.tf.cvcalc.view.MenuItemFactory.createMenuItem(new PivotMoveToBeginningAction(owner));
		moveToEndItem = com.tf.cvcalc.view.MenuItemFactory.createMenuItem(new PivotMoveToEndAction(owner));
								
		moveToPageItem = com.tf.cvcalc.view.MenuItemFactory.createMenuItem(new MovePivotFieldToPageAction(owner));
		moveToRowItem = com.tf.cvcalc.view.MenuItemFactory.createMenuItem(new MovePivotFieldToRowAction(owner));
		moveToColumnItem = com.tf.cvcalc.view.MenuItemFactory.createMenuItem(new MoveToColumnAction(owner));		
		moveToValuesItem = com.tf.cvcalc.view.MenuItemFactory.createMenuItem(new MovePivotFieldToValueAction(owner));
		removeFieldItem = com.tf.cvcalc.view.MenuItemFactory.createMenuItem(new PivotFieldRemoveAction(owner));
		fieldSettingsItem = com.tf.cvcalc.view.MenuItemFactory.createMenuItem(new PivotFieldSettingsAction(owner));
		valueFieldSettingsItem = com.tf.cvcalc.view.MenuItemFactory.createMenuItem(new PivotValueFieldSettingsAction(owner));

		// Initializes separators.
		firstSeparator = new Separator(); 
		secondSeparator = new Separator();
		thirdSeparator = new Separator();
		

		// Adds default popup menu listeners
		for (int i = 0; i < InputDialog.getPopupMenuListeners(owner).length; i++) {
			popupMenu.addPopupMenuListener(InputDialog.getPopupMenuListeners(owner)[i]);
		}
	}
	
	public void showPopup(JComponent invoker, JComponent component, int index, int x, int y) {
		// The result is null when the component is neither kind of field panel, and then nothing
		// is shown.
		final com.tf.common.control.TFPopupMenu popupMenu = this.buildMenu(component, index);

		if (popupMenu != null) {
			popupMenu.setConsumeMouseDrag(false);

			// Showing is queued on the event thread rather than done at once, and the runnable
			// also receives this object.
			SwingUtilities.invokeLater(new PopupShowRunnable(this, popupMenu, invoker, x, y));
		}
	}
	
	public boolean isShowing() {
		if (this.popupMenu != null) {
			return this.popupMenu.isVisible();
		}
		
		return false;
	}

	protected com.tf.common.control.TFPopupMenu buildMenu(Object object, int index) {
		// Items and separators from the last build are dropped first, because the same objects are
		// added again on every call.
		popupMenu.removeAll();	

		if (object instanceof PivotFieldPanel) {
					
			popupMenu.add(moveToPageItem);
			popupMenu.add(moveToRowItem);
			popupMenu.add(moveToColumnItem);
			popupMenu.add(moveToValuesItem);
			
			// All four are enabled again here because an earlier field-list build may have left
			// one of them disabled.
			moveToPageItem.setEnabled(true);
			moveToRowItem.setEnabled(true);
			moveToColumnItem.setEnabled(true);
			moveToValuesItem.setEnabled(true);
			
		} else if (object instanceof FieldListPanel) {

			FieldListPanel panel = (FieldListPanel) object;

			DefaultListModel listModel = (DefaultListModel)panel.getListModel();
			// index must be a valid row of the list model, since DefaultListModel.get throws
			// ArrayIndexOutOfBoundsException otherwise.
			PivotFieldEntry entry = (PivotFieldEntry)listModel.get(index);
			
			popupMenu.add(moveUpItem);
			popupMenu.add(moveDownItem);
			popupMenu.add(moveToBeginningItem);
			popupMenu.add(moveToEndItem);
			
			popupMenu.add(firstSeparator);
			
			popupMenu.add(moveToPageItem);
			popupMenu.add(moveToRowItem);
			popupMenu.add(moveToColumnItem);
			popupMenu.add(moveToValuesItem);
			
			popupMenu.add(secondSeparator);
			
			popupMenu.add(removeFieldItem);

			popupMenu.add(thirdSeparator);
			
			// The Values area gets the value-field settings item; all other areas get field settings.
			if(panel.getFieldType()==PivotFieldContainer.DATA){
				popupMenu.add(valueFieldSettingsItem);
			}else{
				popupMenu.add(fieldSettingsItem);
			}

			DefaultListModel model = panel.getListModel();

			// This branch comes before the index checks because in a one-row list row 0 is also
			// the last row. Example: in a three-row list, row 0 enables only down and end, row 2
			// only up and beginning, and row 1 all four; moving row 1 down asks
			// PivotFieldMoveDownAction for place 3.
			if(model.getSize() == 1){
				moveUpItem.setEnabled(false);
				moveDownItem.setEnabled(false);
				moveToBeginningItem.setEnabled(false);
				moveToEndItem.setEnabled(false);
			}else if(index == 0){
				moveUpItem.setEnabled(false);
				moveDownItem.setEnabled(true);
				moveToBeginningItem.setEnabled(false);
				moveToEndItem.setEnabled(true);				
			}else if(index==model.getSize() - 1){
				moveUpItem.setEnabled(true);
				moveDownItem.setEnabled(false);
				moveToBeginningItem.setEnabled(true);
				moveToEndItem.setEnabled(false);
			}else{
				moveUpItem.setEnabled(true);
				moveDownItem.setEnabled(true);
				moveToBeginningItem.setEnabled(true);
				moveToEndItem.setEnabled(true);				
			}
			
			// The item that would move the field into its current area is disabled.
			switch(panel.getFieldType()) {
				case PivotFieldContainer.PAGE:
					moveToPageItem.setEnabled(false);
					moveToRowItem.setEnabled(true);
					moveToColumnItem.setEnabled(true);
					moveToValuesItem.setEnabled(true);
					break;
				case PivotFieldContainer.ROW:
					moveToPageItem.setEnabled(true);
					moveToRowItem.setEnabled(false);
					moveToColumnItem.setEnabled(true);
					moveToValuesItem.setEnabled(true);				
					break;
				case PivotFieldContainer.COLUMN:
					moveToPageItem.setEnabled(true);
					moveToRowItem.setEnabled(true);
					moveToColumnItem.setEnabled(false);
					moveToValuesItem.setEnabled(true);				
					break;
				// The default branch covers DATA and any other type value, so the Values item is
				// disabled for all of them.
				default:
					moveToPageItem.setEnabled(true);
					moveToRowItem.setEnabled(true);
					moveToColumnItem.setEnabled(true);
					moveToValuesItem.setEnabled(false);				
					break;
			}

			// Read-only state affects only the two settings items; the move and remove items keep
			// the states set above. The controller must be non-null here.
			if(owner.getController().isReadOnly()){
				fieldSettingsItem.setEnabled(false);
				valueFieldSettingsItem.setEnabled(false);
			}else{
				fieldSettingsItem.setEnabled(true);
				valueFieldSettingsItem.setEnabled(true);				
			}
			
			// An entry whose index is -2 gets the page, Values and both settings items disabled,
			// overriding every state set above.
			if(entry.getIndex()==-2){
				moveToPageItem.setEnabled(false);
				moveToValuesItem.setEnabled(false);
				fieldSettingsItem.setEnabled(false);
				valueFieldSettingsItem.setEnabled(false);
			}
		} else {
			// Any other component gets no menu.
			return null;
		}		
		return popupMenu;
	}	
}
