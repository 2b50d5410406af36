/*
 * When the option dialog's selected tab changes, moves focus to the tabbed pane and stores the new
 * tab index in the application-wide OptionDlgTabIndex property.
 */
package com.tf.calc.view.dlg;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.tf.cvcalc.doc.AppContext;

class TabChangeListener
    implements ChangeListener
{
    final OptionDialog owner;

    TabChangeListener(OptionDialog optiondialog)
    {
        super();
        owner = optiondialog;
    }

    public void stateChanged(ChangeEvent changeevent)
    {
        OptionDialog.getTabbedPane(owner).requestFocus();
        AppContext.getInstance().setProperty("OptionDlgTabIndex", new Integer(OptionDialog.getTabbedPane(owner).getSelectedIndex()));
    }
}
