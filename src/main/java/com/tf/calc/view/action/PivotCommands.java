package com.tf.calc.view.action;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.tf.calc.ctrl.pivot.PivotController;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.CalcStrings;
import com.tf.calc.doc.exception.CalcDocException;
import com.tf.calc.doc.pivot.PivotField;
import com.tf.calc.doc.pivot.PivotFieldContainer;
import com.tf.calc.doc.pivot.PivotFieldLayout;
import com.tf.calc.doc.pivot.PivotValueFieldSettings;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.PivotDialogController;
import com.tf.calc.view.dlg.ContextMenuUpdater;
import com.tf.calc.view.dlg.FieldSettingsDialog;
import com.tf.calc.view.dlg.PivotDetailAction;
import com.tf.calc.view.dlg.PivotShowDetailDialog;
import com.tf.calc.view.dlg.PivotShowPagesDialog;
import com.tf.calc.view.dlg.PivotTableToolbar;
import com.tf.calc.view.dlg.PivotValueFieldDialog;
import com.tf.calc.view.util.MessageUtil;
import com.tf.common.control.TFCheckBoxMenuItem;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.view.FrameManager;
import com.tf.cvcalc.view.ui.CVMenu;
import com.tf.cvcalc.view.ui.CalcAction;

/**
 * The pivot commands of the PivotTable toolbar, its menu and the pivot context menu, each on the pivot table at the
 * active cell of a window.
 */
public final class PivotCommands {
    private PivotCommands() {
    }

    /** @return the active window, or null */
    static CalcSheetView view() {
        return (CalcSheetView) FrameManager.getActiveFrame();
    }

    /**
     * @param view a window
     * @return where its active cell is in a pivot table
     */
    static PivotDialogController locate(CalcSheetView view) {
        return view.getBookView().getPivotDialogController();
    }

    /** Writes the table anew and repaints the window. */
    private static void update(CalcSheetView view, PivotFieldContainer pivot) {
        pivot.update();
        view.getBookView().updateView();
    }

    /** @return the field at the active cell, or null with a message when the cell is on no field */
    private static PivotField field(CalcSheetView view, PivotDialogController loc) {
        if (loc.getSelectedFieldIndex() < 0) {
            MessageUtil.showMessage("ID_MSG_PIVOT_SELECT_FIELD", JOptionPane.WARNING_MESSAGE);
            return null;
        }
        return loc.getPivotTable().getField(loc.getSelectedFieldIndex());
    }

    /**
     * Shows the details of the field at the active cell: its inner fields when they are collapsed; else, on its axis's
     * innermost field, the Show Detail dialog to pick a field to show them by. A double-click on a field name opens
     * the field's Field Settings instead.
     * @param view        the window
     * @param doubleClick true when a double-click asks, which also collapses shown details
     * @return true if the cell is on a field of a pivot table
     */
    public static boolean showDetail(CalcSheetView view, boolean doubleClick) {
        PivotDialogController loc = locate(view);
        PivotFieldContainer pivot = loc.getPivotTable();
        if (doubleClick && loc.getLocationType() == 2 && loc.getSelectedFieldIndex() >= 0) {
            fieldSettings(view);
            return true;
        }
        if (loc.getLocationType() < 1 || loc.getSelectedFieldIndex() < 0
                || doubleClick && !pivot.getOptions().isShowDetailsEnabled()) {
            return false;
        }
        PivotField field = pivot.getField(loc.getSelectedFieldIndex());
        PivotFieldLayout axis = pivot.getFieldLayout(loc.getAxis());
        int inner = loc.getFieldPosition() + 1;
        boolean innermost = inner >= axis.size() || inner == axis.size() - 1 && axis.getItemIndex(inner) == PivotFieldLayout.DATA_FIELD;
        if (field.isDetailHidden() || doubleClick && !innermost) {
            field.setDetailHidden(!field.isDetailHidden());
            update(view, pivot);
        } else if (innermost && loc.getAxis() != PivotFieldContainer.PAGE) {
            CalcActions.open(view, new PivotShowDetailDialog(view, true, pivot, loc));
        }
        return true;
    }

    /**
     * Collapses the fields inside the field at the active cell.
     * @param view the window
     */
    static void hideDetail(CalcSheetView view) {
        PivotDialogController loc = locate(view);
        PivotField field = field(view, loc);
        if (field != null) {
            field.setDetailHidden(true);
            update(view, loc.getPivotTable());
        }
    }

    /**
     * Drill Down: shows the next level of the axis below the field at the active cell.
     * @param view the window
     */
    static void drillDown(CalcSheetView view) {
        PivotDialogController loc = locate(view);
        PivotField field = field(view, loc);
        if (field == null) {
            return;
        }
        PivotFieldLayout axis = loc.getPivotTable().getFieldLayout(loc.getAxis());
        for (int p = loc.getFieldPosition(); p < axis.size(); p++) {
            int f = axis.getItemIndex(p);
            if (f != PivotFieldLayout.DATA_FIELD && loc.getPivotTable().getField(f).isDetailHidden()) {
                loc.getPivotTable().getField(f).setDetailHidden(false);
                update(view, loc.getPivotTable());
                return;
            }
        }
        showDetail(view, false);
    }

    /**
     * Drill Up: collapses the axis to the level of the field outside the one at the active cell.
     * @param view the window
     */
    static void drillUp(CalcSheetView view) {
        PivotDialogController loc = locate(view);
        if (field(view, loc) != null) {
            PivotFieldLayout axis = loc.getPivotTable().getFieldLayout(loc.getAxis());
            int outer = axis.getItemIndex(Math.max(loc.getFieldPosition() - 1, 0));
            loc.getPivotTable().getField(outer == PivotFieldLayout.DATA_FIELD ? loc.getSelectedFieldIndex() : outer)
                    .setDetailHidden(true);
            update(view, loc.getPivotTable());
        }
    }

    /**
     * Groups the selected labels of the field at the active cell into one item, or ungroups the group at the cell.
     * @param view  the window
     * @param group true to group, false to ungroup
     */
    static void group(CalcSheetView view, boolean group) {
        PivotDialogController loc = locate(view);
        PivotField field = loc.getLocationType() == 1 && loc.isOnItem() ? field(view, loc) : null;
        if (field == null) {
            MessageUtil.showMessage("ID_MSG_PIVOT_SELECT_ITEMS", JOptionPane.WARNING_MESSAGE);
            return;
        }
        int level = loc.getFieldPosition();
        if (!group) {
            if (!field.ungroup(loc.getPageItemIndexes()[level])) {
                MessageUtil.showMessage("ID_MSG_PIVOT_SELECT_ITEMS", JOptionPane.WARNING_MESSAGE);
                return;
            }
        } else {
            CellData sel = view.getBookView().getActiveSheet().getSelection().getCurrentRange();
            boolean rows = loc.getAxis() == PivotFieldContainer.ROW;
            List<Integer> positions = new ArrayList<>();
            int[] path = null;
            for (int r = sel.getFirstRow(); r <= sel.getLastRow(); r++) {
                for (int c = sel.getFirstColumn(); c <= sel.getLastColumn(); c++) {
                    PivotDialogController at = new PivotDialogController(loc.getPivotTable(), r, c);
                    int p = at.isOnItem() && at.getAxis() == loc.getAxis() && at.getFieldPosition() == level
                            ? at.getPageItemIndexes()[level] : -1;
                    if (p >= 0 && !positions.contains(p) && (path == null || same(path, at.getPageItemIndexes(), level))) {
                        positions.add(p);
                        path = at.getPageItemIndexes();
                    }
                }
            }
            field.group(positions);
        }
        update(view, loc.getPivotTable());
    }

    private static boolean same(int[] a, int[] b, int level) {
        for (int l = 0; l < level; l++) {
            if (a[l] != b[l]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Insert Calculated Field: asks for a name and a formula over the field names, adds the field to the cache and
     * sums it in the table; each item's value is the formula over the sums of that item's records.
     * @param view the window
     */
    static void insertCalculatedField(CalcSheetView view) {
        PivotController ctl = view.getPivotController();
        if (ctl == null) {
            return;
        }
        JTextField name = new JTextField("Field1", 20);
        JTextField formula = new JTextField("=", 20);
        JPanel panel = new JPanel(new GridLayout(2, 2, 5, 5));
        panel.add(new JLabel(CalcStrings.getString("ID_CALCULATED_FIELD_NAME")));
        panel.add(name);
        panel.add(new JLabel(CalcStrings.getString("ID_CALCULATED_FIELD_FORMULA")));
        panel.add(formula);
        while (JOptionPane.showConfirmDialog(view, panel, CalcStrings.getString("ID_CALCULATED_FIELD_TITLE"), JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
            String text = formula.getText().trim();
            if (name.getText().trim().isEmpty() || text.replace("=", "").isEmpty()) {
                MessageUtil.showMessage("ID_MSG_PIVOT_FIELD_INVALIE_NAME", JOptionPane.WARNING_MESSAGE);
                continue;
            }
            try {
                PivotFieldContainer pivot = ctl.getFieldContainer();
                pivot.getCache().addCalculatedField(name.getText().trim(), text);
                pivot.update();
                ctl.addField(pivot.getFieldCount() - 1, PivotFieldContainer.DATA, -1);
                view.getBookView().updateView();
                return;
            } catch (CalcDocException e) {
                MessageUtil.showMessage(e.getMessage(), JOptionPane.WARNING_MESSAGE);
            }
        }
    }

    /**
     * Field Settings: the value field settings of the data field at the active cell, or the settings of its field.
     * @param view the window
     */
    static void fieldSettings(CalcSheetView view) {
        PivotDialogController loc = locate(view);
        PivotFieldContainer pivot = loc.getPivotTable();
        if (pivot == null) {
            return;
        }
        if (loc.getSelectedFieldIndex() >= 0) {
            CalcActions.open(view, new FieldSettingsDialog(view, pivot, loc.getSelectedFieldIndex(), true, loc.getAxis()));
        } else if (!pivot.getDataFields().isEmpty()) {
            CalcActions.open(view, new PivotValueFieldDialog(view, pivot, dataFieldAt(loc), true));
        }
    }

    /** @return the data field of the cell's label or data cell, 0 when it shows no single one */
    static int dataFieldAt(PivotDialogController loc) {
        PivotFieldContainer pivot = loc.getPivotTable();
        int r = loc.getRowItemIndex();
        int c = loc.getColumnItemIndex();
        int d = pivot.getFieldAxis() == PivotFieldContainer.ROW
                ? r >= 0 && r < pivot.getRowLayout().getItems().size() ? pivot.getRowLayout().getItems().get(r).getItemId() : 0
                : c >= 0 && c < pivot.getColumnLayout().getItems().size() ? pivot.getColumnLayout().getItems().get(c).getItemId() : 0;
        return Math.min(d, pivot.getDataFields().size() - 1);
    }

    /**
     * Show Report Filter Pages: asks for a page field, then makes one sheet per item of it, each with a copy of the
     * table filtered to that item.
     * @param view the window
     */
    static void showPages(CalcSheetView view) {
        PivotController ctl = view.getPivotController();
        if (ctl == null || ctl.getFieldContainer().getPageFields().size() == 0) {
            MessageUtil.showMessage("ID_MSG_PIVOT_NO_PAGE_FIELD", JOptionPane.WARNING_MESSAGE);
            return;
        }
        PivotFieldContainer pivot = ctl.getFieldContainer();
        PivotShowPagesDialog dialog = new PivotShowPagesDialog(view, pivot);
        CalcActions.open(view, dialog);
        int page = dialog.getSelectedPage();
        if (page < 0) {
            return;
        }
        PivotField field = pivot.getField(page);
        int at = pivot.getSheet().getIndex();
        for (int i = 0; i < field.getItemCount(); i++) {
            String name = field.getItem(i).getName();
            CalcSheet sheet = pivot.getBook().getSheetIndex(name) < 0
                    ? pivot.getBook().insertSheet(at + 1, name) : pivot.getBook().insertSheet(at + 1);
            at++;
            PivotFieldContainer copy = new PivotFieldContainer(pivot.getCache(), pivot.getLocation(), sheet,
                    pivot.getOptions().copy());
            for (byte a = PivotFieldContainer.PAGE; a <= PivotFieldContainer.COLUMN; a++) {
                copy.getFieldLayout(a).getFieldIndices().addAll(pivot.getFieldLayout(a).getFieldIndices());
            }
            for (PivotValueFieldSettings d : pivot.getDataFields()) {
                copy.getDataFields().add(d.copy());
            }
            for (int p = 0; p < copy.getField(page).getItemCount(); p++) {
                copy.getField(page).getItem(p).setHidden(!field.getItem(i).contains(copy.getField(page).getItem(p).getCacheIndex()));
            }
            sheet.getPivotTables().add(copy);
        }
        view.getBookView().setActiveSheet(at);
        view.getBookView().updateView();
    }

    /**
     * Shows or hides the PivotTable toolbar of a window, above its cells.
     * @param view the window
     * @param show true to show it
     */
    public static void showToolbar(CalcSheetView view, boolean show) {
        PivotTableToolbar bar = (PivotTableToolbar) view.getRootPane().getClientProperty(PivotTableToolbar.class);
        if (bar == null && show) {
            bar = new PivotTableToolbar(view, false);
            view.getRootPane().putClientProperty(PivotTableToolbar.class, bar);
            view.getBookView().add(bar, BorderLayout.NORTH);
        }
        if (bar != null) {
            bar.setVisible(show);
            view.getBookView().revalidate();
        }
    }

    /**
     * Makes a window show its PivotTable toolbar while the active cell is in a pivot table.
     * @param view the window
     */
    public static void install(CalcSheetView view) {
        view.addListener(e -> {
            if ("pivotTableActivation".equals(e.getPropertyName()) && Boolean.TRUE.equals(e.getNewValue())) {
                showToolbar(view, true);
            }
        });
    }

    /**
     * Shows the pivot context menu at a right click in a pivot table: Refresh, Value Field Settings or Show Detail,
     * Sort or Group, and Table Options, as the place clicked allows.
     * @param view    the window
     * @param invoker the component clicked
     * @param x       the x of the click
     * @param y       the y of the click
     */
    public static void showContextMenu(CalcSheetView view, Component invoker, int x, int y) {
        if (locate(view).getLocationType() < 0) {
            return;
        }
        CVMenu menu = new CVMenu(CalcStrings.getString("ID_MENU_PIVOTTABLE"));
        menu.add(CalcActions.PIVOT_REFRESH);
        menu.add(item("pivot/valueFieldSettings", "ID_POPUP_ITEM_PIVOT_VALUE_FIELD_SETTINGS", CalcActions.PIVOT_VALUE_FIELD));
        menu.add(new TFCheckBoxMenuItem(command(CalcActionIds.PIVOT_SHOW_DETAIL, "ID_MENU_SHOW_DETAIL", v -> {
            PivotDialogController loc = locate(v);
            PivotField f = field(v, loc);
            if (f != null && !f.isDetailHidden()) {
                hideDetail(v);
            } else if (f != null) {
                showDetail(v, false);
            }
        })));
        menu.add(item("pivot/sort", "ID_MENU_SORT", CalcActions.PIVOT_SORT));
        menu.add(item("pivot/group", "ID_MENU_GROUP", GroupItemsAction.INSTANCE));
        menu.add(item("pivot/options", "ID_MENU_TABLE_OPTIONS", CalcActions.PIVOT_OPTIONS));
        new ContextMenuUpdater().bind(menu);
        new PivotDetailAction().bind(menu);
        menu.showPopup(invoker, x, y);
    }

    private static JMenuItem item(String id, String textId, javax.swing.Action action) {
        return new JMenuItem(command(id, textId, v -> action.actionPerformed(null)));
    }

    /** @return an action with an id that runs on the active window */
    private static CalcAction command(String id, String textId, Consumer<CalcSheetView> run) {
        CalcAction a = new CalcAction(id, null) {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                if (view() != null) {
                    run.accept(view());
                }
            }
        };
        a.putValue(javax.swing.Action.NAME, CalcStrings.getString(textId));
        return a;
    }
}
