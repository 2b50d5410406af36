package com.tf.calc.view.dlg;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JPopupMenu.Separator;
import javax.swing.SwingUtilities;

/**
 * Context menu for the pivot field dialog. Which items it holds depends on the panel that was
 * clicked.
 */
class SheetTabPopupMenu {
	private com.tf.common.control.TFPopupMenu popupMenu; 
	private com.tf.cvcalc.view.ui.ActionMenuItem moveLeftItem;
	private com.tf.cvcalc.view.ui.ActionMenuItem copyLeftItem;
	private com.tf.cvcalc.view.ui.ActionMenuItem moveRightItem;
	private com.tf.cvcalc.view.ui.ActionMenuItem copyRightItem;
	
	private com.tf.cvcalc.view.ui.ActionMenuItem hideItem;
	private com.tf.cvcalc.view.ui.ActionMenuItem showItem;
	private com.tf.cvcalc.view.ui.ActionMenuItem deleteItem;
	private com.tf.cvcalc.view.ui.ActionMenuItem protectItem;
	
	private com.tf.cvcalc.view.ui.ActionMenuItem insertItem;
	private com.tf.cvcalc.view.ui.ActionMenuItem renameItem;
	private com.tf.cvcalc.view.ui.ActionMenuItem chartTabItem;
	
	private Separator firstSeparator; 
	private Separator secondSeparator;
	private Separator thirdSeparator;

	final InputDialog owner;
	
	public SheetTabPopupMenu(InputDialog owner) {
		// Initializes fundamental items.
		this.owner = owner;
		popupMenu = new com.tf.common.control.TFPopupMenu();
		
		moveLeftItem = com.tf.cvcalc.view.MenuItemFactory.createMenuItem(new PivotMoveUpAction(owner));
		copyLeftItem = com.tf.cvcalc.view.MenuItemFactory.createMenuItem(new PivotFieldMoveDownAction(owner));
		
		moveRightItem = com.tf.cvcalc.view.MenuItemFactory.createMenuItem(new PivotMoveToBeginningAction(owner));
		copyRightItem = com.tf.cvcalc.view.MenuItemFactory.createMenuItem(new PivotMoveToEndAction(owner));
								
		hideItem = com.tf.cvcalc.view.MenuItemFactory.createMenuItem(new MovePivotFieldToPageAction(owner));
		showItem = com.tf.cvcalc.view.MenuItemFactory.createMenuItem(new MovePivotFieldToRowAction(owner));
		deleteItem = com.tf.cvcalc.view.MenuItemFactory.createMenuItem(new MoveToColumnAction(owner));		
		protectItem = com.tf.cvcalc.view.MenuItemFactory.createMenuItem(new MovePivotFieldToValueAction(owner));
		insertItem = com.tf.cvcalc.view.MenuItemFactory.createMenuItem(new PivotFieldRemoveAction(owner));
		renameItem = com.tf.cvcalc.view.MenuItemFactory.createMenuItem(new PivotFieldSettingsAction(owner));
		chartTabItem = com.tf.cvcalc.view.MenuItemFactory.createMenuItem(new PivotValueFieldSettingsAction(owner));

		// Initializes separators.
		firstSeparator = new Separator(); 
		secondSeparator = new Separator();
		thirdSeparator = new Separator();
		

		// Adds default popup menu listeners
		for (int i = 0; i < InputDialog.getPopupMenuListeners(owner).length; i++) {
			popupMenu.addPopupMenuListener(InputDialog.getPopupMenuListeners(owner)[i]);
		}
	}
	
	/**
	 * The menu is shown later on the event thread. Nothing is shown when buildMenu returns null.
	 */
	public void showPopup(JComponent invoker, JComponent component, int index, int x, int y) {
		final com.tf.common.control.TFPopupMenu popupMenu = this.buildMenu(component, index);

		if (popupMenu != null) {
			popupMenu.setConsumeMouseDrag(false);

			SwingUtilities.invokeLater(new PopupShowRunnable(this, popupMenu, invoker, x, y));
		}
	}
	
	public boolean isShowing() {
		if (this.popupMenu != null) {
			return this.popupMenu.isVisible();
		}
		
		return false;
	}

	/**
	 * Clears and refills the same menu with the same item objects, so every enabled state is set
	 * again on each call.
	 */
	protected com.tf.common.control.TFPopupMenu buildMenu(Object object, int index) {
		popupMenu.removeAll();	

		if (object instanceof PivotFieldPanel) {
					
			popupMenu.add(hideItem);
			popupMenu.add(showItem);
			popupMenu.add(deleteItem);
			popupMenu.add(protectItem);
			
			hideItem.setEnabled(true);
			showItem.setEnabled(true);
			deleteItem.setEnabled(true);
			protectItem.setEnabled(true);
			
		} else if (object instanceof FieldListPanel) {

			FieldListPanel panel = (FieldListPanel) object;

			DefaultListModel listModel = (DefaultListModel)panel.getListModel();
			// index must be a valid entry of the panel's list; get throws otherwise.
			PivotFieldEntry entry = (PivotFieldEntry)listModel.get(index);
			
			popupMenu.add(moveLeftItem);
			popupMenu.add(copyLeftItem);
			popupMenu.add(moveRightItem);
			popupMenu.add(copyRightItem);
			
			popupMenu.add(firstSeparator);
			
			popupMenu.add(hideItem);
			popupMenu.add(showItem);
			popupMenu.add(deleteItem);
			popupMenu.add(protectItem);
			
			popupMenu.add(secondSeparator);
			
			popupMenu.add(insertItem);

			popupMenu.add(thirdSeparator);
			
			// Field type 3 gets the value-field settings item; all other types get field settings.
			if(panel.getFieldType()==3){
				popupMenu.add(chartTabItem);
			}else{
				popupMenu.add(renameItem);
			}

			DefaultListModel model = panel.getListModel();

			// Move items follow position: a single entry cannot move, the first cannot go up or to
			// the beginning, and the last cannot go down or to the end.
			if(model.getSize() == 1){
				moveLeftItem.setEnabled(false);
				copyLeftItem.setEnabled(false);
				moveRightItem.setEnabled(false);
				copyRightItem.setEnabled(false);
			}else if(index == 0){
				moveLeftItem.setEnabled(false);
				copyLeftItem.setEnabled(true);
				moveRightItem.setEnabled(false);
				copyRightItem.setEnabled(true);				
			}else if(index==model.getSize() - 1){
				moveLeftItem.setEnabled(true);
				copyLeftItem.setEnabled(false);
				moveRightItem.setEnabled(true);
				copyRightItem.setEnabled(false);
			}else{
				moveLeftItem.setEnabled(true);
				copyLeftItem.setEnabled(true);
				moveRightItem.setEnabled(true);
				copyRightItem.setEnabled(true);				
			}
			
			// The item that would move the field into its current area is disabled: page for 0,
			// row for 1, column for 2, value otherwise.
			switch(panel.getFieldType()) {
				case 0:
					hideItem.setEnabled(false);
					showItem.setEnabled(true);
					deleteItem.setEnabled(true);
					protectItem.setEnabled(true);
					break;
				case 1:
					hideItem.setEnabled(true);
					showItem.setEnabled(false);
					deleteItem.setEnabled(true);
					protectItem.setEnabled(true);				
					break;
				case 2:
					hideItem.setEnabled(true);
					showItem.setEnabled(true);
					deleteItem.setEnabled(false);
					protectItem.setEnabled(true);				
					break;
				default:
					hideItem.setEnabled(true);
					showItem.setEnabled(true);
					deleteItem.setEnabled(true);
					protectItem.setEnabled(false);				
					break;
			}

			if(owner.getController().isReadOnly()){
				renameItem.setEnabled(false);
				chartTabItem.setEnabled(false);
			}else{
				renameItem.setEnabled(true);
				chartTabItem.setEnabled(true);				
			}
			
			// Entries in state -2 lose these items even when the controller is writable.
			if(entry.getIndex()==-2){
				hideItem.setEnabled(false);
				protectItem.setEnabled(false);
				renameItem.setEnabled(false);
				chartTabItem.setEnabled(false);
			}
		} else {
			return null;
		}		
		return popupMenu;
	}	
}
