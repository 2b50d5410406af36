package com.tf.calc.view.dlg;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Repaints the top-to-bottom button of the sort options when its state changes.
 */
class TopToBottomChangeListener implements ChangeListener {

    final SortOptionDialog owner;

    TopToBottomChangeListener(SortOptionDialog owner) {
        this.owner = owner;
    }

    /**
     * Any state change of the watched model repaints the top-to-bottom button.
     */
    public void stateChanged(ChangeEvent e) {
        owner.topToBottomButton.repaint();
    }
}
