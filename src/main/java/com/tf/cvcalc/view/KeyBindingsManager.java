package com.tf.cvcalc.view;

import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.KeyStroke;

/**
 * Binds the program's keys to action names in input maps.
 */
public class KeyBindingsManager {

    /** @return true: the selection keys are bound in reference fields */
    public boolean isActive() {
        return true;
    }

    /**
     * Binds the key of a {@link SelectionActions} action.
     * @param map  the input map
     * @param name the action's name
     */
    public void installBinding(InputMap map, String name) {
        for (Action a : SelectionActions.ALL) {
            if (name.equals(a.getValue(Action.NAME))) {
                map.put((KeyStroke) a.getValue(Action.ACCELERATOR_KEY), name);
            }
        }
    }
}
