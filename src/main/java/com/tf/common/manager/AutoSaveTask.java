package com.tf.common.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.tf.calc.view.AutoSaveController;

/**
 * The periodic auto-save of one window: each tick of its controller's timer saves a backup.
 */
public class AutoSaveTask implements ActionListener {
    private final AutoSaveController controller;
    private final int minutes;

    /**
     * @param controller the window's auto-save controller
     * @param minutes    the minutes between saves
     */
    public AutoSaveTask(AutoSaveController controller, int minutes) {
        this.controller = controller;
        this.minutes = minutes;
    }

    /** @return the minutes between saves */
    public int getInterval() {
        return minutes;
    }

    /**
     * Saves a backup now.
     * @param e the timer's tick
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        controller.save();
    }
}
