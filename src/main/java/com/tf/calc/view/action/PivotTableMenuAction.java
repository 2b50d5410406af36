/*
 * Builds a new popup of ten pivot-table commands each time the action runs, and opens it just
 * below the component that fired the event.
 */
package com.tf.calc.view.action;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;

import com.tf.calc.doc.CalcStrings;

/**
 * PivotTable: the menu of the PivotTable toolbar, below its button.
 */
public final class PivotTableMenuAction extends AbstractAction {
    /** The one instance, on the PivotTable toolbar. */
    public static final PivotTableMenuAction INSTANCE = new PivotTableMenuAction();
    private static final long serialVersionUID = 1L;

    private PivotTableMenuAction() {
        super(CalcStrings.getString("ID_MENU_PIVOTTABLE"));
    }

    /** Shows the menu below the button pressed. */
    @Override
    public void actionPerformed(ActionEvent e) {
        JPopupMenu menu = new JPopupMenu();
        for (Action a : new Action[] {CalcActions.PIVOT_OPTIONS, CalcActions.PIVOT_VALUE_FIELD, CalcActions.PIVOT_SORT,
            CalcActions.PIVOT_SHOW_DETAIL, HideDetailAction.INSTANCE, GroupItemsAction.INSTANCE, UngroupItemsAction.INSTANCE,
            CalcActions.PIVOT_SHOW_PAGES, CalcActions.PIVOT_MOVE, CalcActions.PIVOT_REFRESH}) {
            menu.add(a);
        }
        // A null event, or a source that is not a component, leaves c null, so no menu is shown.
        Component c = e != null && e.getSource() instanceof Component ? (Component) e.getSource() : null;
        // JPopupMenu.show needs its invoker on screen; giving the invoker's height as y puts the
        // menu's top edge at the button's bottom edge.
        if (c != null && c.isShowing()) {
            menu.show(c, 0, c.getHeight());
        }
    }
}
