/*
 * Window listener that calls closeDialog on its CaretTracker when that dialog's window starts
 * closing.
 */
package com.tf.calc.view.dlg;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CaretTrackerCloseAdapter extends WindowAdapter{

    final CaretTracker dialog;
    
    private CaretTrackerCloseAdapter(CaretTracker dialog){
        this.dialog = dialog;
    }

    /**
     * Window Closing
     */
    @Override
    public void windowClosing(WindowEvent e){
        // Closing events from any other window are ignored.
        if(e.getSource() == dialog){
            dialog.closeDialog();
        }
    }

    CaretTrackerCloseAdapter(CaretTracker dialog, AccessMarker marker){
        this(dialog);
    }
    
}
