/*
 * Rebuilds a pivot context menu from a snapshot of its items each time its state is updated. bind
 * copies the menu's items once, and updateCheckedState reads the active sheet's pivot location,
 * clears the menu and re-adds items 0 and 5 around one of two item pairs. bind must run before any
 * update, and the bound menu must hold at least six items.
 */
package com.tf.calc.view.dlg;

import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.PivotDialogController;
import com.tf.cvcalc.view.FrameManager;
import com.tf.cvcalc.view.ui.CVMenu;
import com.tf.cvcalc.view.ui.MenuActionHandler;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * The class to update the pivot context menu items according to the current state.
 *  
 */
public class ContextMenuUpdater extends MenuActionHandler {
   
   /**
    * The popup menu item.
    */
   private JMenu menu;
   
   /**
    * Original item order captured by bind, kept so that removeAll during updates does not lose any
    * item.
    */
   private JMenuItem[] menuItems;

   /* (non-Javadoc)
	 * @see com.tf.cvcalc.view.ui.MenuActionHandler#bind(com.tf.cvcalc.view.ui.CVMenu)
	 */
	@Override
	public void bind(CVMenu menu) {
		super.bind(menu);
		this.menu = menu;
		
        menuItems = new JMenuItem[menu.getItemCount()];
        
        for(int i=0; i<menuItems.length; i++) {
            menuItems[i] = menu.getItem(i);
        }	
	}

   protected void updateCheckedState() {
	     CalcSheetView sheetView = (CalcSheetView) FrameManager.getActiveFrame();
	        
	     if( sheetView == null) {
	          return;
	     }
	        
	     CalcBookView bookView = sheetView.getBookView();
         
	     PivotDialogController pivotController =bookView.getPivotDialogController();
	     if (pivotController.getLocationType() == -1) {
	    	 return;
	     }
	    	
	     this.menu.removeAll();

	     // Evaluates as (on an item and location not 0) or location 2, so location 2 always gets
	     // items 2 and 4 and location 0 always gets 1 and 3.
	     boolean canDrillOrHide = pivotController.isOnItem()
	     						  && pivotController.getLocationType()!=0
	     						  || pivotController.getLocationType()==2;

	     this.menu.add(this.menuItems[0]);
	     if (canDrillOrHide) {
	    	 this.menu.add(this.menuItems[2]);
	    	 this.menu.add(this.menuItems[4]);
	     } else {
	    	 this.menu.add(this.menuItems[1]);
	    	 this.menu.add(this.menuItems[3]);
	     }
	     this.menu.add(this.menuItems[5]);
	 }
}
