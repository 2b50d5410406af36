package com.tf.calc.view.dlg;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.PopupMenuListener;

import com.tf.calc.ctrl.pivot.PivotController;
import com.tf.calc.ctrl.pivot.PivotLayout;
import com.tf.calc.doc.exception.PivotException;
import com.tf.calc.doc.pivot.PivotDataFields;
import com.tf.calc.doc.pivot.PivotFieldContainer;
import com.tf.calc.doc.pivot.PivotFieldLayout;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.SheetGridView;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.CellLocator;
import com.tf.common.i18n.LocaleUtil;
import com.tf.common.util.StringResource;

/**
 * The PivotTable Field List of a sheet view: the field chooser, the Report Filter, Row Labels, Column Labels and Values
 * areas and the defer bar of the pivot table at the active cell, in a floating window. It opens when the active cell
 * enters a pivot table and closes when it leaves; each change it makes goes through the {@link PivotController}, which
 * writes the table into the sheet again unless Defer Layout Update holds the changes for Update. Its five layout modes
 * place its parts through {@link DialogLayoutSwitcher}.
 */
public class InputDialog extends JPanel implements ActionListener, ItemListener, ListDataListener,
        com.tf.common.control.FloatableComponent {
    /** The label of the entry that stands for the data fields on the row or column axis. */
    public static final String OTHER_FIELD = "Values";
    private static final long serialVersionUID = 1L;
    private static final String BUNDLE = "com.tf.calc.doc.resources.dlg.CalcDialogResource";
    /** The axis a field dropped on each area of a table in the sheet goes to: data, column, row, page. */
    private static final byte[] AREA_AXES = {PivotFieldContainer.DATA, PivotFieldContainer.COLUMN,
        PivotFieldContainer.ROW, PivotFieldContainer.PAGE};

    private final CalcSheetView view;
    private final StringResource resource;
    private final JDialog window;
    private final Header header;
    private final PivotFieldPanel fieldPanel;
    private final ResizeGripPanel grip = new ResizeGripPanel();
    private final JLabel areasLabel;
    private final FieldListPanel[] areaPanels;
    private final PivotDeferPanel deferPanel;
    private final State state = new State();
    private PivotController controller;
    private PivotFieldPopupMenu popup;
    private Object sourcePanel;
    private Object dragSourcePanel;
    private final DragSourceListener[] dragListeners = new DragSourceListener[2];
    private int selectedIndex;
    private int layoutMode;
    private boolean updating;

    /** @param view the window whose pivot tables the list shows */
    public InputDialog(CalcSheetView view) {
        this.view = view;
        resource = StringResource.getBundle(BUNDLE, LocaleUtil.getLocale(), InputDialog.class.getClassLoader());
        header = new Header();
        fieldPanel = new PivotFieldPanel(this);
        fieldPanel.getFieldModel().addListDataListener(this);
        PivotFieldPanel.getFieldList(fieldPanel).addMouseMotionListener(new PivotMouseMotionHandler(this));
        areasLabel = new JLabel(resource.getString("IDS_PIVOT_FIELD_LIST_DRAG_FIELDS"));
        areasLabel.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
        areaPanels = new FieldListPanel[] {
            new PivotReportFilterList(this, resource.getString("IDS_PIVOT_FIELD_LIST_REPORT_FILTER")),
            new PivotRowLabelsList(this, resource.getString("IDS_PIVOT_FIELD_LIST_ROW_LABELS")),
            new PivotColumnLabelsList(this, resource.getString("IDS_PIVOT_FIELD_LIST_COLUMN_LABELS")),
            new PivotValueListPanel(this, resource.getString("IDS_PIVOT_FIELD_LIST_VALUES"))};
        deferPanel = new PivotDeferPanel(this, resource);
        setLayout(new DialogLayoutSwitcher(this));
        add(header);
        add(fieldPanel);
        add(grip);
        add(areasLabel);
        for (FieldListPanel p : areaPanels) {
            add(p);
        }
        add(deferPanel);
        grip.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseDragged(MouseEvent e) {
                moveGrip(e);
            }
        });
        new DropTarget(view.getBookView().getActivePane(), DnDConstants.ACTION_COPY_OR_MOVE, new SheetDropHandler());
        window = new JDialog(view, resource.getString("IDS_PIVOT_FIELD_LIST_TITLE"), false);
        setName("PivotFieldListContent");
        window.setContentPane(this);
        window.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        window.setAutoRequestFocus(false);
        window.setSize(300, 560);
        window.setLocation(Math.max(0, view.getX() + view.getWidth() - 320), view.getY() + 60);
        window.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                view.propertyChange(new PropertyChangeEvent(view, "pivotTableFieldListShow", false, true));
            }

            @Override
            public void componentHidden(ComponentEvent e) {
                view.propertyChange(new PropertyChangeEvent(view, "pivotTableFieldListShow", true, false));
            }
        });
    }

    /**
     * Makes a window show its field list whenever the active cell enters a pivot table, and hide it when the cell
     * leaves.
     * @param view the window
     */
    public static void install(CalcSheetView view) {
        view.addListener(e -> {
            if ("pivotTableActivation".equals(e.getPropertyName())) {
                showFieldList(view, Boolean.TRUE.equals(e.getNewValue()));
            }
        });
    }

    /**
     * Brings a window's open field list up to date with its pivot table.
     * @param view the window
     */
    public static void refreshFieldList(CalcSheetView view) {
        InputDialog d = (InputDialog) view.getRootPane().getClientProperty(InputDialog.class);
        if (d != null) {
            refresh(d);
        }
    }

    /**
     * Shows a window's field list on the pivot table at the active cell (empty outside one), or hides it.
     * @param view the window
     * @param show true to show it
     */
    public static void showFieldList(CalcSheetView view, boolean show) {
        InputDialog d = (InputDialog) view.getRootPane().getClientProperty(InputDialog.class);
        if (d == null && show) {
            d = new InputDialog(view);
            view.getRootPane().putClientProperty(InputDialog.class, d);
        }
        if (d != null) {
            if (show) {
                d.controller = view.getPivotController();
                d.reload();
            }
            d.window.setVisible(show);
        }
    }

    /** @return the controller of the table shown, or null when none is */
    public PivotController getController() {
        return controller;
    }

    /** @return the controller of the table shown, or null when none is */
    public PivotController getPivotTable() {
        return controller;
    }

    /** @return the state of the list: its update option, whether its field menu shows, whether it is updating */
    public State getUpdateState() {
        return state;
    }

    /** @return the state of the list */
    public State getPivotState() {
        return state;
    }

    /** @return true when the items of the fields may not be filtered: no table is shown or it is read-only */
    public boolean isFilterLocked() {
        return controller == null || controller.isReadOnly();
    }

    // ------------------------------------------------------------------ changes of the layout

    /**
     * Puts a field of the chooser into an area.
     * @param panel    the area
     * @param item     the field
     * @param position the row before which it goes, or -1 for the end
     * @throws PivotException when no table is shown
     */
    public void addField(FieldListPanel panel, PivotFieldListItem item, int position) throws PivotException {
        if (controller == null) {
            throw new PivotException(OTHER_FIELD);
        }
        controller.setDeferred(state.getValue());
        controller.addField(item.getIndex(), panel.getFieldType(), position);
        refresh(this);
    }

    /**
     * Moves an entry of an area to a row of another or the same area.
     * @param panel    the area it goes to
     * @param entry    the entry
     * @param position the row before which it goes, or -1 for the end
     */
    public void moveField(FieldListPanel panel, PivotFieldEntry entry, int position) {
        for (FieldListPanel from : areaPanels) {
            if (from.getListModel().contains(entry)) {
                moveFieldBetweenAxes(controller, from, panel, entry, position, state.getValue());
                return;
            }
        }
    }

    /**
     * Moves an entry from one area to a place in another or the same one. A data field that leaves Values takes its
     * source field along; a field put into Values leaves its axis and is summarized there. The Σ Values entry goes on
     * the row or column axis only.
     * @param ctl      the controller
     * @param from     the area it is in
     * @param to       the area it goes to
     * @param entry    the entry
     * @param position the row before which it goes, counted before the move, or -1 for the end
     * @param deferred true to hold back writing the table
     */
    public void moveFieldBetweenAxes(PivotController ctl, FieldListPanel from, FieldListPanel to, PivotFieldEntry entry,
            int position, boolean deferred) {
        ctl.setDeferred(deferred);
        byte target = to.getFieldType();
        int field = entry.getIndex();
        if (from.getFieldType() == PivotFieldContainer.DATA) {
            if (target == PivotFieldContainer.DATA) {
                ctl.moveValueField(field, position);
                refresh(this);
                return;
            }
            int source = ctl.getFieldContainer().getDataFields().get(field).getSourceFieldIndex();
            ctl.removeValueField(field);
            field = source;
        } else if (field == PivotFieldLayout.DATA_FIELD) {
            if (target == PivotFieldContainer.PAGE || target == PivotFieldContainer.DATA) {
                return;
            }
        } else if (target == PivotFieldContainer.DATA) {
            ctl.removeField(field);
        }
        ctl.addField(field, target, position);
        refresh(this);
    }

    /**
     * Moves a data field out of Values to another area, as {@link #moveFieldBetweenAxes}.
     * @param ctl      the controller
     * @param from     the Values area
     * @param to       the area it goes to
     * @param entry    the data field's entry
     * @param position the row before which it goes, or -1 for the end
     * @param deferred true to hold back writing the table
     */
    public void addFieldToData(PivotController ctl, FieldListPanel from, FieldListPanel to, PivotFieldEntry entry,
            int position, boolean deferred) {
        moveFieldBetweenAxes(ctl, from, to, entry, position, deferred);
    }

    /**
     * Moves a data field within Values.
     * @param ctl      the controller
     * @param panel    the Values area
     * @param entry    the data field's entry
     * @param position the row before which it goes, counted before the move, or -1 for the end
     * @param deferred true to hold back writing the table
     */
    public void moveDataField(PivotController ctl, FieldListPanel panel, PivotFieldEntry entry, int position,
            boolean deferred) {
        ctl.setDeferred(deferred);
        ctl.moveValueField(entry.getIndex(), position);
        refresh(this);
    }

    /**
     * Takes a field off its axis.
     * @param ctl      the controller
     * @param type     the area it is in
     * @param entry    its entry
     * @param deferred true to hold back writing the table
     */
    public void removeField(PivotController ctl, byte type, PivotFieldEntry entry, boolean deferred) {
        ctl.setDeferred(deferred);
        ctl.removeField(entry.getIndex());
        refresh(this);
    }

    /**
     * Removes a data field.
     * @param ctl      the controller
     * @param position its place among the data fields
     * @param deferred true to hold back writing the table
     */
    public void removeValueField(PivotController ctl, int position, boolean deferred) {
        ctl.setDeferred(deferred);
        ctl.removeValueField(position);
        refresh(this);
    }

    /**
     * Removes the Σ Values entry of an area: every data field.
     * @param ctl      the controller
     * @param type     the area it is in
     * @param deferred true to hold back writing the table
     */
    public void removeDataField(PivotController ctl, byte type, boolean deferred) {
        ctl.setDeferred(deferred);
        for (int i = ctl.getFieldContainer().getDataFields().size() - 1; i >= 0; i--) {
            ctl.removeValueField(i);
        }
        refresh(this);
    }

    /**
     * A tick in the chooser puts its field into the layout, text fields on the row axis and number fields into
     * Values; taking the tick off takes the field out of every area.
     * @param e the change of one row
     */
    public void contentsChanged(ListDataEvent e) {
        if (updating || controller == null || e.getIndex0() < 0) {
            return;
        }
        CheckableItem item = (CheckableItem) fieldPanel.getFieldModel().get(e.getIndex0());
        int field = item.getIndex();
        controller.setDeferred(state.getValue());
        if (item.isChecked()) {
            controller.addField(field, controller.isNumeric(field) ? PivotFieldContainer.DATA : PivotFieldContainer.ROW,
                    -1);
        } else {
            controller.removeField(field);
            PivotDataFields data = controller.getFieldContainer().getDataFields();
            for (int i = data.size() - 1; i >= 0; i--) {
                if (data.get(i).getSourceFieldIndex() == field) {
                    controller.removeValueField(i);
                }
            }
        }
        refresh(this);
    }

    /** Does nothing: the chooser is refilled as a whole. */
    public void intervalAdded(ListDataEvent e) {
    }

    /** Does nothing: the chooser is refilled as a whole. */
    public void intervalRemoved(ListDataEvent e) {
    }

    /**
     * Update of the defer bar: writes the table with the changes held back.
     * @param e the click
     */
    public void actionPerformed(ActionEvent e) {
        if (controller != null) {
            controller.getFieldContainer().update();
            view.getBookView().updateView();
        }
    }

    /**
     * Defer Layout Update: taking the tick off writes the changes held back.
     * @param e the change of the box
     */
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.DESELECTED) {
            actionPerformed(null);
        }
    }

    /**
     * Refills the chooser and the areas from the table and repaints the sheet.
     * @param d the field list
     */
    public static void refresh(InputDialog d) {
        d.reload();
        d.view.getBookView().updateView();
    }

    private void reload() {
        PivotFieldContainer pivot = controller == null ? null : controller.getFieldContainer();
        updating = true;
        fieldPanel.setPivotFields(pivot);
        for (FieldListPanel p : areaPanels) {
            p.loadItems(pivot);
        }
        updating = false;
        repaint();
    }

    // ------------------------------------------------------------------ field menu and drags

    /**
     * Opens the field menu on an entry of an area.
     * @param panel the area
     * @param index the entry's row
     * @param p     where, in the area
     */
    public void showFieldMenu(FieldListPanel panel, int index, Point p) {
        openMenu(panel, panel, index, p);
    }

    /**
     * Opens the field menu on a field of the chooser.
     * @param panel the chooser
     * @param index the field's row
     * @param p     where, in the chooser's list
     */
    public void showFieldMenu(PivotFieldPanel panel, int index, Point p) {
        openMenu(PivotFieldPanel.getFieldList(panel), panel, index, p);
    }

    private void openMenu(JComponent invoker, JComponent panel, int index, Point p) {
        if (controller == null || index < 0) {
            return;
        }
        sourcePanel = panel;
        selectedIndex = index;
        if (popup == null) {
            popup = new PivotFieldPopupMenu(this);
        }
        popup.showPopup(invoker, panel, index, p.x, p.y);
    }

    /**
     * A drag starts on an area; the list's transfer handler carries the entry to where it is dropped, and a
     * {@link FieldDragSourceListener} follows it: dropped outside the areas, the field leaves the report.
     * @param panel the area
     */
    public void startDrag(FieldListPanel panel) {
        followDrag(panel);
    }

    /**
     * A drag starts on the chooser; the list's transfer handler carries the field to where it is dropped, on an area
     * or on the table in the sheet, and a {@link FieldDragSourceListener} sets the cursors and the drop marker.
     * @param panel the chooser
     */
    public void startDrag(PivotFieldPanel panel) {
        followDrag(panel);
    }

    /** Hands the events of the drag that starts on a list to a new FieldDragSourceListener until the drag ends. */
    private void followDrag(Object panel) {
        DragSource source = DragSource.getDefaultDragSource();
        for (DragSourceListener l : dragListeners) {
            source.removeDragSourceListener(l);
        }
        dragSourcePanel = panel;
        dragListeners[0] = new FieldDragSourceListener(this);
        dragListeners[1] = new DragSourceAdapter() {
            @Override
            public void dragDropEnd(DragSourceDropEvent e) {
                for (DragSourceListener l : dragListeners) {
                    source.removeDragSourceListener(l);
                }
            }
        };
        for (DragSourceListener l : dragListeners) {
            source.addDragSourceListener(l);
        }
    }

    /**
     * @param d the field list
     * @return the area or chooser the last drag started on
     */
    public static Object getDragSourcePanel(InputDialog d) {
        return d.dragSourcePanel;
    }

    /**
     * Shows a cursor for the drag in progress.
     * @param d      the field list
     * @param ctx    the drag
     * @param cursor the cursor, or null for the usual one
     */
    public static void setDragCursor(InputDialog d, DragSourceContext ctx, Cursor cursor) {
        ctx.setCursor(cursor);
    }

    /**
     * Puts a field dragged from the chooser onto a table in the sheet into the area it is dropped on: the report
     * filter, the row or column labels, or the values; in the row or column labels the field goes where the drop
     * marker shows it, elsewhere at the end of the area.
     */
    private final class SheetDropHandler extends DropTargetAdapter {
        @Override
        public void drop(DropTargetDropEvent e) {
            SheetGridView pane = (SheetGridView) e.getDropTargetContext().getComponent();
            try {
                Object item = e.getTransferable().isDataFlavorSupported(PivotFieldListItem.pivotFieldFlavor)
                        ? e.getTransferable().getTransferData(PivotFieldListItem.pivotFieldFlavor) : null;
                CalcSheet sheet = pane.getSheet();
                CellData visible = pane.getVisibleRange();
                int[] at = new int[2];
                CellLocator.findRow(sheet, sheet.getLayoutInfo(), visible.getFirstRow(), e.getLocation().y, at);
                int row = at[0];
                CellLocator.findColumn(sheet, sheet.getLayoutInfo(), visible.getFirstColumn(), e.getLocation().x, at);
                List<PivotFieldContainer> found = sheet.getPivotTables().findInRange(new CellData(row, at[0]));
                byte area = found == null ? -1 : found.get(0).getLayout().getAreaAt(row, at[0]);
                if (!(item instanceof CheckableItem) || area < 0) {
                    e.rejectDrop();
                    return;
                }
                e.acceptDrop(DnDConstants.ACTION_COPY);
                PivotController ctl = controller != null && controller.getFieldContainer() == found.get(0)
                        ? controller : new PivotController(found.get(0));
                ctl.setDeferred(state.getValue());
                // The marker is before the column or row of the place FieldDragSourceListener.previewDrop picked.
                CellData marker = view.getBookView().getDropMarker().getRange();
                PivotLayout layout = found.get(0).getLayout();
                int position = area == 1 ? marker.getFirstColumn() - layout.getColumnFieldRange().getFirstColumn()
                        : area == 2 ? marker.getFirstRow() - layout.getRowFieldRange().getFirstRow() - 1 : -1;
                ctl.addField(((CheckableItem) item).getIndex(), AREA_AXES[area], position);
                e.dropComplete(true);
                refresh(InputDialog.this);
            } catch (UnsupportedFlavorException | IOException ex) {
                e.rejectDrop();
            }
        }
    }

    /**
     * @param d the field list
     * @return the area or chooser the field menu was last opened on
     */
    public static Object getSourcePanel(InputDialog d) {
        return d.sourcePanel;
    }

    /**
     * @param d the field list
     * @return the row the field menu was last opened on
     */
    public static int getSelectedIndex(InputDialog d) {
        return d.selectedIndex;
    }

    /**
     * @param d the field list
     * @return the option passed with each change: {@link State#getValue()} is true while updates are deferred
     */
    public static State getOptions(InputDialog d) {
        return d.state;
    }

    /**
     * @param d the field list
     * @return the chooser
     */
    public static PivotFieldPanel getFieldList(InputDialog d) {
        return d.fieldPanel;
    }

    /**
     * @param d the field list
     * @return the window it belongs to
     */
    public static CalcSheetView getSheetView(InputDialog d) {
        return d.view;
    }

    /**
     * @param d the field list
     * @return the listeners of the field menu: the areas, which ignore the click that closes it
     */
    public static PopupMenuListener[] getPopupMenuListeners(InputDialog d) {
        return d.areaPanels;
    }

    /**
     * @param d the field list
     * @return the list of the chooser, whose rows follow the pointer
     */
    public static JList getCurrentList(InputDialog d) {
        return PivotFieldPanel.getFieldList(d.fieldPanel);
    }

    // ------------------------------------------------------------------ layout modes and parts

    private void moveGrip(MouseEvent e) {
        if (layoutMode == 0) {
            grip.setLocation(grip.getX(), grip.getY() + e.getY());
        } else if (layoutMode == 1) {
            grip.setLocation(grip.getX() + e.getX(), grip.getY());
        }
        revalidate();
    }

    /** Places the area panels in a grid of one or two columns over a block, with the defer bar at its foot. */
    private void placeAreas(int x, int y, int w, int h, int columns) {
        int barHeight = deferPanel.getPreferredSize().height;
        int rows = areaPanels.length / columns;
        int cellWidth = w / columns;
        int cellHeight = Math.max(0, h - barHeight) / rows;
        for (int i = 0; i < areaPanels.length; i++) {
            areaPanels[i].setBounds(x + i % columns * cellWidth, y + i / columns * cellHeight, cellWidth, cellHeight);
        }
        deferPanel.setBounds(x, y + h - barHeight, w, barHeight);
    }

    /**
     * @param d the field list
     * @return its layout mode: 0 stacked, 1 side by side, 2 fields only, 3 areas only 2 by 2, 4 areas only 1 by 4
     */
    static int getLayoutMode(InputDialog d) {
        return d.layoutMode;
    }

    /**
     * Mode 0: places the areas label, the areas two by two and the defer bar below the grip.
     * @param d       the field list
     * @param x       the left
     * @param y       the top
     * @param w       the width
     * @param h       the height
     * @param fullH   the inner height of the list
     * @param compact unused
     */
    static void layoutBottom(InputDialog d, int x, int y, int w, int h, int fullH, boolean compact) {
        int labelHeight = d.areasLabel.getPreferredSize().height;
        d.areasLabel.setBounds(x, y, w, labelHeight);
        d.placeAreas(x, y + labelHeight, w, h - labelHeight, 2);
    }

    /**
     * Modes 1 and 4: places the areas one under another, with the defer bar right of the divider
     * (mode 1) or below the header (mode 4).
     * @param d     the field list
     * @param x     the left
     * @param y     the top
     * @param w     the width
     * @param h     the height
     * @param fullH the inner height of the list
     */
    static void layoutRightArea(InputDialog d, int x, int y, int w, int h, int fullH) {
        d.placeAreas(x, y, w, h, 1);
    }

    /**
     * Mode 3: places the header, the areas two by two and the defer bar.
     * @param d     the field list
     * @param x     the left
     * @param y     the top
     * @param w     the width
     * @param h     the height below the top
     * @param fullH the height of the list
     * @param grid  unused
     */
    static void layoutComponents(InputDialog d, int x, int y, int w, int h, int fullH, boolean grid) {
        int headerHeight = d.header.getPreferredSize().height;
        d.header.setBounds(x, y, w, headerHeight);
        d.placeAreas(x, y + headerHeight, w, h - headerHeight, 2);
    }

    /** @param d the field list @return the header: its title and layout mode chooser */
    static Component getTopPanel(InputDialog d) {
        return d.header;
    }

    /** @param d the field list @return the header */
    static Component getHeaderPanel(InputDialog d) {
        return d.header;
    }

    /** @param d the field list @return the header */
    static Component getHeaderComponent(InputDialog d) {
        return d.header;
    }

    /** @param d the field list @return the header, which says what the areas are for when expanded */
    static Header getListPanel(InputDialog d) {
        return d.header;
    }

    /** @param d the field list @return the chooser */
    static Component getMiddlePanel(InputDialog d) {
        return d.fieldPanel;
    }

    /** @param d the field list @return the chooser */
    static Component getLeftPanel(InputDialog d) {
        return d.fieldPanel;
    }

    /** @param d the field list @return the chooser, hidden in the modes of the areas only */
    static Component getOptionsComponent(InputDialog d) {
        return d.fieldPanel;
    }

    /** @param d the field list @return the chooser, hidden in the modes of the areas only */
    static Component getSearchField(InputDialog d) {
        return d.fieldPanel;
    }

    /** @param d the field list @return the grip between the chooser and the areas */
    static ResizeGripPanel getDragHandle(InputDialog d) {
        return d.grip;
    }

    /** @param d the field list @return the grip between the chooser and the areas */
    static ResizeGripPanel getDivider(InputDialog d) {
        return d.grip;
    }

    /** @param d the field list @return the grip, hidden in modes 2 to 4 */
    static Component getSidePanel(InputDialog d) {
        return d.grip;
    }

    /** @param d the field list @return the grip, hidden in modes 2 to 4 */
    static Component getPreviewComponent(InputDialog d) {
        return d.grip;
    }

    /** @param d the field list @return the grip, hidden in modes 2 to 4 */
    static Component getFilterField(InputDialog d) {
        return d.grip;
    }

    /** @param d the field list @return the label over the areas */
    static Component getBottomHeader(InputDialog d) {
        return d.areasLabel;
    }

    /** @param d the field list @return the label over the areas, hidden in modes 1 to 4 */
    static Component getCompactPanel(InputDialog d) {
        return d.areasLabel;
    }

    /** @param d the field list @return the label over the areas, hidden in modes 1 to 4 */
    static Component getFooterPanel(InputDialog d) {
        return d.areasLabel;
    }

    /** @param d the field list @return the label over the areas, hidden in modes 1 to 4 */
    static Component getExtraComponent(InputDialog d) {
        return d.areasLabel;
    }

    /** @param d the field list @return the label over the areas, hidden in modes 1 to 4 */
    static Component getOptionsPanel(InputDialog d) {
        return d.areasLabel;
    }

    /**
     * @param d the field list
     * @return the four areas, by field type: Report Filter, Row Labels, Column Labels, Values
     */
    static FieldListPanel[] getAreaPanels(InputDialog d) {
        return d.areaPanels;
    }

    /** @param d the field list @return the four areas */
    static Component[] getButtons(InputDialog d) {
        return d.areaPanels;
    }

    /** @param d the field list @return the four areas */
    static Component[] getFieldComponents(InputDialog d) {
        return d.areaPanels;
    }

    /** @param d the field list @return the four areas */
    static Component[] getFieldLists(InputDialog d) {
        return d.areaPanels;
    }

    /** @param d the field list @return the parts hidden when only the chooser shows: the areas and the defer bar */
    static Component[] getOptionPanels(InputDialog d) {
        return new Component[] {d.areaPanels[0], d.areaPanels[1], d.areaPanels[2], d.areaPanels[3], d.deferPanel};
    }

    /** @param d the field list @return an area, the unit of the minimum sizes */
    static Component getSeparator(InputDialog d) {
        return d.areaPanels[0];
    }

    /** @param d the field list @return the chooser in mode 2, where it fills the list below the header; else the defer bar */
    static Component getBottomPanel(InputDialog d) {
        return d.layoutMode == 2 ? d.fieldPanel : d.deferPanel;
    }

    /** @param d the field list @return the defer bar */
    static Component getRightPanel(InputDialog d) {
        return d.deferPanel;
    }

    /** @param d the field list @return the defer bar */
    static Component getLowerComponent(InputDialog d) {
        return d.deferPanel;
    }

    /** @param d the field list @return the defer bar */
    static Component getButtonBar(InputDialog d) {
        return d.deferPanel;
    }

    /**
     * The state of the list that its parts and actions read.
     */
    public final class State {
        /** @return true while Defer Layout Update is ticked: the option passed with each change */
        public boolean getValue() {
            return deferPanel.isDeferred();
        }

        /** @return true while the field menu shows, so the row it was opened on stays selected */
        public boolean isActive() {
            return popup != null && popup.isShowing();
        }

        /** @return true while the list is being refilled from the table */
        public boolean isAutoUpdate() {
            return updating;
        }
    }

    /**
     * The header: what to do, and the layout mode chooser.
     */
    final class Header extends JPanel {
        private static final long serialVersionUID = 1L;
        private final JLabel label = new JLabel();
        private final JComboBox<String> modes = new JComboBox<>();

        Header() {
            super(new BorderLayout(4, 0));
            setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 3));
            for (int i = 0; i < 5; i++) {
                modes.addItem(resource.getString("IDS_PIVOT_FIELD_LIST_LAYOUT_" + i));
            }
            modes.setPrototypeDisplayValue("Fields only");
            modes.setFocusable(false);
            modes.addActionListener(e -> {
                layoutMode = modes.getSelectedIndex();
                setExpanded(false);
                InputDialog.this.revalidate();
                InputDialog.this.repaint();
            });
            setExpanded(false);
            add(label, BorderLayout.CENTER);
            add(modes, BorderLayout.EAST);
        }

        /** @param expanded true to say how to use the areas, false to say how to choose fields */
        void setExpanded(boolean expanded) {
            label.setText(resource.getString(expanded ? "IDS_PIVOT_FIELD_LIST_DRAG_FIELDS" : "IDS_PIVOT_FIELD_LIST_CHOOSE"));
        }
    }
}
