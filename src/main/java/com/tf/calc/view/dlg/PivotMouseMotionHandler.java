package com.tf.calc.view.dlg;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import com.tf.calc.view.pivot.PivotErrorHandler;

/**
 * Selects the list item under the mouse pointer.
 *
 */
class PivotMouseMotionHandler extends MouseMotionAdapter 
{
    final InputDialog owner;
    
    PivotMouseMotionHandler(InputDialog owner)
    {
        super();            
        this.owner = owner;
    }
    
    /**
     * Selects the list item under the mouse pointer.
     */
    @Override
    public void mouseMoved(MouseEvent e) 
    { 
        // Hover selection on the dialog's current list; the index is set only when it differs from
        // the current one.
        int index = PivotErrorHandler.locationToIndex(InputDialog.getCurrentList(owner), e.getPoint());
        if (index != InputDialog.getCurrentList(owner).getSelectedIndex()){
            InputDialog.getCurrentList(owner).setSelectedIndex(index);
        }
    } 
}
