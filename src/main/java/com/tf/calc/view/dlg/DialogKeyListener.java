/*
 * Key listener that sends Enter to the owner's onOk and Escape to its onCancel. It ignores every
 * other key and all key-released and key-typed events.
 */
package com.tf.calc.view.dlg;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class DialogKeyListener implements KeyListener {

    final CaretTracker owner;

    DialogKeyListener(CaretTracker owner) {
        this.owner = owner;
    }

    public void keyPressed(KeyEvent ke) {
        if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
            // The event's modifiers are stored on the owner first, so onOk, called next, can read
            // which modifier keys were held with Enter.
            CaretTracker.setModifiers(this.owner, ke.getModifiers());
            this.owner.onOk();
        } else if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
            this.owner.onCancel();
        }
    }

    public void keyReleased(KeyEvent ke) {
    }

    public void keyTyped(KeyEvent ke) {
    }
}
