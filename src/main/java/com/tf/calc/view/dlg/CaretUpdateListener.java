/*
 * Forwards every caret movement to CaretTracker.updateCaret for the owning tracker and ignores the
 * event's own details.
 */
package com.tf.calc.view.dlg;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

class CaretUpdateListener implements CaretListener {
    final CaretTracker owner;
    
    CaretUpdateListener(CaretTracker owner) {
        this.owner = owner;
    }

    public void caretUpdate(CaretEvent e) {
        CaretTracker.updateCaret(owner);
    }
}
