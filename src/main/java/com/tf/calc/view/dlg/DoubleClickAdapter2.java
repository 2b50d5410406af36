package com.tf.calc.view.dlg;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DoubleClickAdapter2 extends MouseAdapter
{
    final DefineNameDialog owner;

    DoubleClickAdapter2(DefineNameDialog owner)
    {
        this.owner = owner;
    }

    public void mouseClicked(MouseEvent mouseevent)
    {
        // Only a double click with a list item selected closes the dialog; a double click with no
        // selection does nothing.
        if(mouseevent.getClickCount() == 2 && owner.nameListView.getSelectedIndex() != -1)
            DefineNameDialog.closeFromOuter(owner);
    }

}
