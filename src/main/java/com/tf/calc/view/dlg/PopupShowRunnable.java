/*
 * Captures a popup menu, its invoker and an anchor point so the menu can be shown later, whenever
 * run() is called. All fields are final, so one instance always shows the same menu at the same
 * place relative to the same invoker.
 */
package com.tf.calc.view.dlg;

import javax.swing.JComponent;

import com.tf.common.control.TFPopupMenu;

/**
 * Shows a popup menu at the given location.
 *
 */
class PopupShowRunnable implements Runnable 
{
    final TFPopupMenu popup;
    final JComponent invoker;
    final int anchorX;
    final int anchorY;
    
    final PivotFieldPopupMenu owner;
    
    PopupShowRunnable(PivotFieldPopupMenu owner, TFPopupMenu popup, 
                      JComponent invoker, int anchorX, int anchorY){
        super();
        this.owner = owner;
        this.popup = popup;
        this.invoker = invoker;
        this.anchorX = anchorX;
        this.anchorY = anchorY;    
    }    
    
    public void run()
    {
        popup.show(invoker, anchorX, anchorY);
    }
}
