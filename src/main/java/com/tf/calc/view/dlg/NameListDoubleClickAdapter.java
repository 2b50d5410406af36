/*
 * Closes the name-definition dialog through DefineNameDialog.closeFromOuter when the name list is
 * double-clicked while an entry is selected. Single clicks, and clicks with no selection, do
 * nothing.
 */
package com.tf.calc.view.dlg;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class NameListDoubleClickAdapter extends MouseAdapter
{
    final DefineNameDialog owner;

    NameListDoubleClickAdapter(DefineNameDialog owner)
    {
        this.owner = owner;
    }

    public void mouseClicked(MouseEvent e)
    {
        if(e.getClickCount() == 2 && owner.nameListView.getSelectedIndex() != -1)
            DefineNameDialog.closeFromOuter(owner);
    }

}
