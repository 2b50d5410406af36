package com.tf.calc.view.dlg;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The double click mouse adapter.
 */
class DoubleClickAdapter extends MouseAdapter {

    final InsertFunctionDialog target;

    /**
     * Constructs an instance.
     * @param target the target dialog.
     */
    DoubleClickAdapter(InsertFunctionDialog target) {
        super();
        this.target = target;
    }

    /**
     * Handles the double click mouse events.
     * @param me the mouse click event.
     */
    @Override
    public void mouseClicked(MouseEvent me) {
        // Only a click count of exactly 2 confirms; a third rapid click does not run onOk again.
        if (me.getClickCount() == 2) {
            this.target.onOk();
        }
    }
}
