/*
 * Watches key events on a CaretTracker's editor. Enter or Escape on a CVTextButton finishes
 * editing. Each key press records the current text, and the matching release fires a text-changed
 * notice if the text no longer equals that record.
 */
package com.tf.calc.view.dlg;

import com.tf.cvcalc.view.CVTextButton;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class CommandKeyListener
    implements KeyListener
{

    public void keyPressed(KeyEvent e)
    {
        if(e.getSource() instanceof CVTextButton)
        {
            int keyCode = e.getKeyCode();
            // Enter or Escape finishes editing, but only for a CVTextButton source.
            if(keyCode == KeyEvent.VK_ENTER || keyCode == KeyEvent.VK_ESCAPE)
                CaretTracker.finishEditing(owner);
        }
        lastText = CaretTracker.getCurrentText(owner);
    }

    public void keyTyped(KeyEvent e)
    {
    }

    public void keyReleased(KeyEvent e)
    {
        // lastText stays null until the first keyPressed, so a release with no earlier press fires
        // nothing.
        if(lastText != null && !lastText.equals(CaretTracker.getCurrentText(owner)))
            CaretTracker.fireTextChanged(owner);
    }

    private String lastText;
    final CaretTracker owner;

    CommandKeyListener(CaretTracker tracker)
    {
        super();
        owner = tracker;
    }
}
