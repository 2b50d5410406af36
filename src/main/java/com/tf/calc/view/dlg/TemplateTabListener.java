/*
 * On each tab switch in the templates dialog, selects the first entry of the newly shown list and
 * moves focus to it when the other tab's list had focus, so keyboard focus follows the visible
 * tab.
 */
package com.tf.calc.view.dlg;

import java.awt.Component;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TemplateTabListener
    implements ChangeListener
{

    TemplateTabListener(TemplatesDialog templatesdialog)
    {
        owner = templatesdialog;
    }

    public void stateChanged(ChangeEvent changeevent)
    {
        // Tabs other than the two known panels are ignored.
        Component selected = TemplatesDialog.getTabbedPane(owner).getSelectedComponent();
        if(selected == TemplatesDialog.getSolutionsPanel(owner))
        {
            TemplatesDialog.getSolutionsList(owner).setSelectedIndex(0);
            if(TemplatesDialog.getGeneralList(owner).hasFocus())
                TemplatesDialog.getSolutionsList(owner).requestFocus();
        } else
        if(selected == TemplatesDialog.getGeneralPanel(owner))
        {
            TemplatesDialog.getGeneralList(owner).setSelectedIndex(0);
            if(TemplatesDialog.getSolutionsList(owner).hasFocus())
                TemplatesDialog.getGeneralList(owner).requestFocus();
        }
    }

    final TemplatesDialog owner;
}
