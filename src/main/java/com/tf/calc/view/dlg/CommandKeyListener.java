package com.tf.calc.view.dlg;

import com.tf.cvcalc.view.CVTextButton;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class CommandKeyListener
    implements KeyListener
{

    public void keyPressed(KeyEvent keyevent)
    {
        if(keyevent.getSource() instanceof CVTextButton)
        {
            int keyCode = keyevent.getKeyCode();
            // 10 and 27 are KeyEvent.VK_ENTER and VK_ESCAPE; either finishes editing, but only for
            // a CVTextButton source.
            if(keyCode == 10 || keyCode == 27)
                CaretTracker.finishEditing(owner);
        }
        // The text is captured before the key takes effect; keyReleased compares against it so
        // textChanged fires only on a real change.
        lastText = CaretTracker.getCurrentText(owner);
    }

    public void keyTyped(KeyEvent keyevent)
    {
    }

    public void keyReleased(KeyEvent keyevent)
    {
        if(lastText != null && !lastText.equals(CaretTracker.getCurrentText(owner)))
            CaretTracker.fireTextChanged(owner);
    }

    private String lastText;
    final CaretTracker owner;

    CommandKeyListener(CaretTracker carettracker)
    {
        super();
        owner = carettracker;
    }
}
