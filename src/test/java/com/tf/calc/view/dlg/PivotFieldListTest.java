/*
 * Drives the pivot Field List dialog end to end on the Swing event thread and checks both the
 * dialog's areas and the cells the pivot writes. Each test builds the same empty pivot through
 * open(), then changes its layout through the chooser ticks, the field menu, the defer bar,
 * simulated drag-and-drop events or the settings dialogs. It reads the result back with area() for
 * the dialog and with rows() for the destination sheet. The area panels are indexed with 1 for row
 * labels, 2 for column labels and 3 for values, as the menu moves in the tests show. tearDown
 * closes the application after every test.
 */
package com.tf.calc.view.dlg;

import static com.tf.calc.CalcTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import com.tf.calc.CalcTestSupport;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.pivot.PivotCache;
import com.tf.calc.doc.pivot.PivotCacheSource;
import com.tf.calc.doc.pivot.PivotField;
import com.tf.calc.doc.pivot.PivotFieldContainer;
import com.tf.calc.doc.pivot.PivotTableOptions;
import com.tf.calc.view.CalcSheetView;
import com.tf.common.abs.AbstractPanel;
import com.tf.common.control.TFSpinControl;
import com.tf.cvcalc.doc.CellData;

/**
 * The PivotTable Field List: it opens when the active cell enters a pivot, its chooser ticks, field menu and defer bar,
 * drag and drop, Field Settings and the item filter.
 */
public class PivotFieldListTest {
    /**
     * A header row plus four records; summed by region, Sales gives East 10+5=15, North 7 and West
     * 20, with a grand total of 42, which are the figures the assertions expect.
     */
    private static final String[][] DATA = {{"Region", "Product", "Sales"}, {"East", "A", "10"}, {"West", "B", "20"},
        {"East", "B", "5"}, {"North", "A", "7"}};

    /**
     * The book's second sheet, which holds the pivot; open() sets it and the tests read its cells
     * through rows().
     */
    private CalcSheet dest;
    /**
     * Set by open(); the tests that drop onto or click the grid reach the sheet panes through it.
     */
    private CalcSheetView view;

    @After
    public void tearDown() throws Exception {
        CalcTestSupport.close();
    }

    /** Makes an empty pivot of Sheet1!A1:C5 at Sheet2!A3, selects A3 and gives the field list that opens. */
    private InputDialog open() throws Exception {
        view = CalcTestSupport.start();
        CalcTestSupport.onEdt(() -> {
            CalcSheet source = view.getActiveSheet();
            for (int r = 0; r < DATA.length; r++) {
                for (int c = 0; c < 3; c++) {
                    source.setCellInput(r, c, DATA[r][c]);
                }
            }
            dest = view.getBook().getSheet(1);
            // The cache source covers rows 0–4 and columns 0–2 (A1:C5), the header and all four
            // records; the pivot's top-left cell is row 2, column 0 (A3).
            dest.getPivotTables().add(new PivotFieldContainer(new PivotCache(new PivotCacheSource(source,
                    new CellData(0, 0, 4, 2))), new CellData(2, 0), dest, PivotTableOptions.createDefault()));
            view.getBookView().setActiveSheet(1);
            // A3 lies inside the new pivot, and selecting it and then updating the view is what
            // brings up the field list that is looked up below.
            dest.getSelection().select(2, 0);
            view.getBookView().updateView();
            return null;
        });
        // The helpers work on the dialog's content pane, which is the InputDialog panel.
        return (InputDialog) CalcTestSupport.find(JDialog.class).getContentPane();
    }

    /**
     * Toggles the chooser tick of a source field, where row is the field's column in DATA (0
     * Region, 1 Product, 2 Sales); a first tick places the field in an area and a second tick
     * takes it out again, as tickMoveToColumnsAndRemove shows.
     */
    private static void tick(InputDialog d, int row) throws Exception {
        CalcTestSupport.onEdt(() -> {
            InputDialog.getFieldList(d).getFieldModel().toggleItem(row);
            return null;
        });
    }

    /**
     * Gives the display names in one area panel, joined by commas in list order, or an empty
     * string when the area is empty; for example, Product followed by Region in rows gives
     * "Product,Region".
     */
    private static String area(InputDialog d, int type) throws Exception {
        return CalcTestSupport.onEdt(() -> {
            StringBuilder b = new StringBuilder();
            for (Object o : InputDialog.getAreaPanels(d)[type].getListModel().toArray()) {
                b.append(b.length() > 0 ? "," : "").append(((PivotFieldListItem) o).getDisplayName());
            }
            return b.toString();
        });
    }

    /** Opens the field menu on an area's entry and gives its items, by text. */
    private static JPopupMenu menu(InputDialog d, int type, int index) throws Exception {
        CalcTestSupport.onEdt(() -> {
            d.showFieldMenu(InputDialog.getAreaPanels(d)[type], index, new Point(5, 5));
            return null;
        });
        // The menu may not be showing yet when showFieldMenu returns, so this polls the selected
        // menu path up to 200 times, 50 ms apart (about ten seconds), and takes its first element
        // once that element is a popup.
        for (int i = 0; i < 200; i++) {
            JPopupMenu m = CalcTestSupport.onEdt(() -> {
                MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
                return path.length > 0 && path[0] instanceof JPopupMenu ? (JPopupMenu) path[0] : null;
            });
            if (m != null) {
                return m;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no field menu");
    }

    /**
     * Only the popup's direct children are searched and the text must match exactly, so "Field
     * Settings..." needs its dots; an unknown label fails the test with an AssertionError.
     */
    private static JMenuItem item(JPopupMenu m, String text) {
        for (Component c : m.getComponents()) {
            if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
                return (JMenuItem) c;
            }
        }
        throw new AssertionError("no item " + text);
    }

    /**
     * Clicks an item and then hides the popup, so it does not stay open after the click.
     */
    private static void click(JPopupMenu m, String text) throws Exception {
        CalcTestSupport.onEdt(() -> {
            item(m, text).doClick();
            m.setVisible(false);
            return null;
        });
    }

    @Test
    public void tickMoveToColumnsAndRemove() throws Exception {
        InputDialog d = open();
        tick(d, 0);
        tick(d, 2);
        // Cells come back with "|" between cells and "/" between rows: "Sum of Sales|" is A3:B3,
        // and the totals follow in row order as East 15, North 7, West 20 and Grand Total 42.
        assertEquals("Sum of Sales|/Region|Total/East|15/North|7/West|20/Grand Total|42", rows(dest, 2, 7, 2));
        assertEquals("Region", area(d, 1));
        assertEquals("Sum of Sales", area(d, 3));

        click(menu(d, 1, 0), "Move to Column Labels");
        // With Region across, row 2 holds the value header and the Region label, and row 3 the
        // first region, East.
        assertEquals("Sum of Sales|Region/|East", rows(dest, 2, 3, 2));
        assertEquals("", area(d, 1));
        assertEquals("Region", area(d, 2));

        // Removing the only label field leaves a single Total cell with all 42, and Region's
        // chooser tick is cleared because the field is in no area any more.
        click(menu(d, 2, 0), "Remove Field");
        assertEquals("", area(d, 2));
        assertEquals("Sum of Sales|/|Total/Total|42", rows(dest, 2, 4, 2));
        assertFalse(CalcTestSupport.onEdt(() -> ((CheckableItem) InputDialog.getFieldList(d).getItems().get(0)).isChecked()));

        // Sales is still ticked, so this tick removes Sum of Sales; with no value field left, A4
        // is empty.
        tick(d, 2);
        assertEquals("", area(d, 3));
        assertEquals("", dest.getCellText(3, 0));
    }

    @Test
    public void valueFieldSettingsFromTheMenuShowInTheList() throws Exception {
        InputDialog d = open();
        tick(d, 0);
        tick(d, 2);
        // The command opens the value field dialog while A3 of the pivot is the active cell; the
        // summarize-by entry at index 2 is picked and a custom name is typed, and after OK the
        // values area shows that name.
        CalcTestSupport.run(com.tf.calc.view.action.CalcActions.PIVOT_VALUE_FIELD);
        PivotValueFieldDialog dialog = CalcTestSupport.find(PivotValueFieldDialog.class);
        CalcTestSupport.onEdt(() -> {
            ((JList<?>) dialog.getControl("IDC_PIVOT_VALUE_FIELD_SETTINGS_SUMMARIZE_BY_LIST")).setSelectedIndex(2);
            return null;
        });
        CalcTestSupport.type(dialog, "IDC_PIVOT_FIELD_SETTINGS_CUSTOM_NAME", "Average of Sales");
        CalcTestSupport.press(dialog, "IDC_OK");
        assertEquals("Average of Sales", area(d, 3));
    }

    @Test
    public void calculatedFieldFromTheToolbarIsSummedAndShownInTheList() throws Exception {
        InputDialog d = open();
        CalcTestSupport.run(com.tf.calc.view.action.InsertCalculatedFieldAction.INSTANCE);
        boolean asked = false;
        // The command asks for the field's name and formula through a JOptionPane whose message
        // panel holds the name field at index 1 and the formula field at index 3. The loop waits
        // up to 400 polls of 50 ms for that pane, fills both fields and sets OK as its value.
        for (int i = 0; i < 400 && !asked; i++) {
            Thread.sleep(50);
            asked = CalcTestSupport.onEdt(() -> {
                for (java.awt.Window w : java.awt.Window.getWindows()) {
                    Component c = w instanceof JDialog && w.isShowing()
                            ? ((JDialog) w).getContentPane().getComponent(0) : null;
                    if (c instanceof JOptionPane) {
                        Container panel = (Container) ((JOptionPane) c).getMessage();
                        ((JTextField) panel.getComponent(1)).setText("Double");
                        ((JTextField) panel.getComponent(3)).setText("=Sales*2");
                        ((JOptionPane) c).setValue(JOptionPane.OK_OPTION);
                        return true;
                    }
                }
                return false;
            });
        }
        // An empty task on the event thread returns only after the events queued by closing the
        // prompt have run, so the sheet is read after the field is added.
        CalcTestSupport.onEdt(() -> null);
        // The calculated field Double (Sales times two) goes into values as Sum of Double, whose
        // header lands in A3.
        assertEquals("Sum of Double", dest.getCellText(2, 0));
        assertEquals("Sum of Double", area(d, 3));
    }

    @Test
    public void menuFollowsPlaceAndMovesReorder() throws Exception {
        InputDialog d = open();
        // Fields join the row area in the order they are ticked, so Product comes before Region.
        tick(d, 1);
        tick(d, 0);
        tick(d, 2);
        assertEquals("Product,Region", area(d, 1));
        // On the last row field, Move Up is enabled and Move Down is not, and Move to Row Labels
        // is disabled because the field is already there.
        JPopupMenu m = menu(d, 1, 1);
        assertTrue(item(m, "Move Up").isEnabled());
        assertFalse(item(m, "Move Down").isEnabled());
        assertFalse(item(m, "Move to Row Labels").isEnabled());
        assertTrue(item(m, "Move to Column Labels").isEnabled());
        click(m, "Move Up");
        assertEquals("Region,Product", area(d, 1));
        // After the move, row 3 holds the headers Region, Product and Total, and row 4 starts with
        // East, A and its sum of 10.
        assertEquals("Region|Product|Total/East|A|10", rows(dest, 3, 4, 3));

        click(menu(d, 1, 0), "Move Down");
        assertEquals("Product,Region", area(d, 1));
        click(menu(d, 1, 1), "Move to Beginning");
        assertEquals("Region,Product", area(d, 1));

        // Moving Product to values adds a second value field, Count of Product, and the column
        // area then shows the OTHER_FIELD entry that stands for the values; removing the second
        // value field takes that entry away again.
        click(menu(d, 1, 1), "Move to Values");
        assertEquals("Region", area(d, 1));
        assertEquals("Sum of Sales,Count of Product", area(d, 3));
        assertEquals(InputDialog.OTHER_FIELD, area(d, 2));
        click(menu(d, 3, 1), "Remove Field");
        assertEquals("Sum of Sales", area(d, 3));
        assertEquals("", area(d, 2));

        JPopupMenu values = menu(d, 3, 0);
        // The item is clicked through invokeLater rather than onEdt, so this thread does not wait
        // on the click and goes on to find the dialog the click opens.
        SwingUtilities.invokeLater(() -> item(values, "Value Field Settings...").doClick());
        PivotValueFieldDialog dialog = CalcTestSupport.find(PivotValueFieldDialog.class);
        CalcTestSupport.type(dialog, "IDC_PIVOT_FIELD_SETTINGS_CUSTOM_NAME", "Total Sales");
        CalcTestSupport.press(dialog, "IDC_OK");
        assertEquals("Total Sales", area(d, 3));
    }

    @Test
    public void deferHoldsChangesUntilUpdate() throws Exception {
        InputDialog d = open();
        tick(d, 0);
        tick(d, 2);
        AbstractButton[] bar = CalcTestSupport.onEdt(() -> buttons(d));
        CalcTestSupport.onEdt(() -> {
            // Turning defer on enables Update. A tick then changes the areas at once, while the
            // sheet keeps the old layout until Update is clicked.
            bar[0].doClick();
            return null;
        });
        assertTrue(bar[1].isEnabled());
        tick(d, 1);
        assertEquals("Region,Product", area(d, 1));
        // Row 4 still shows East with the total of 15 it has under Region alone, not yet split by
        // Product.
        assertEquals("East|15", rows(dest, 4, 4, 2));
        CalcTestSupport.onEdt(() -> {
            bar[1].doClick();
            return null;
        });
        // After Update, row 4 is East, A and 10, the first product under East.
        assertEquals("East|A|10", rows(dest, 4, 4, 3));
    }

    @Test
    public void sideBySideDividerStaysBetweenThePanelsWidths() throws Exception {
        InputDialog d = open();
        int x = CalcTestSupport.onEdt(() -> {
            // The dialog is made 600 pixels wide and the entry at index 1 of the list panel's
            // combo box is picked; the divider is put at x=150, and the layout moves it to x=200.
            d.setBounds(0, 0, 600, 500);
            ((javax.swing.JComboBox<?>) InputDialog.getListPanel(d).getComponent(1)).setSelectedIndex(1);
            InputDialog.getDivider(d).setLocation(150, 40);
            d.doLayout();
            return InputDialog.getDivider(d).getX();
        });
        assertEquals(200, x);
    }

    /** A drop at a point of a list or pane, carrying what its transfer handler exported; it records how it ended. */
    private static final class Drop extends DropTargetDropEvent {
        private static final long serialVersionUID = 1L;
        /**
         * The exported data, which the drop handler gets in place of data read from a live drag.
         */
        private final transient Transferable data;
        /**
         * Null until the handler ends the drop: rejectDrop sets false and dropComplete stores the
         * handler's success, so TRUE means only that a drop was completed successfully.
         */
        private Boolean done;

        /**
         * The event offers ACTION_COPY as its drop action out of copy-or-move source actions, at p
         * in the target's coordinates; the target must already have a DropTarget.
         */
        Drop(Component target, Point p, Transferable data) {
            super(target.getDropTarget().getDropTargetContext(), p, DnDConstants.ACTION_COPY,
                    DnDConstants.ACTION_COPY_OR_MOVE);
            this.data = data;
        }

        /**
         * Returns the supplied data directly, because the inherited method asks the drop target
         * context, which has no drag in progress here.
         */
        @Override
        public Transferable getTransferable() {
            return data;
        }

        /**
         * No native drop needs telling, so accepting has no effect; only how the drop ends is
         * recorded.
         */
        @Override
        public void acceptDrop(int action) {
        }

        @Override
        public void rejectDrop() {
            done = false;
        }

        @Override
        public void dropComplete(boolean success) {
            done = success;
        }
    }

    /** @return the context of a drag of what a list exported, started at (5, 5) of the list */
    private static DragSourceContext drag(JList<?> list, Transferable t) {
        // The gesture is a move from (5, 5) of the list, backed by a single MOUSE_PRESSED event
        // there and by a recognizer whose listener does nothing. The context gets no cursor,
        // image, offset or listener, so the tests call the default DragSource's registered
        // listeners themselves.
        DragGestureEvent trigger = new DragGestureEvent(DragSource.getDefaultDragSource()
                .createDefaultDragGestureRecognizer(list, DnDConstants.ACTION_MOVE, g -> { }),
                DnDConstants.ACTION_MOVE, new Point(5, 5), Collections.singletonList(
                        new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false)));
        return new DragSourceContext(trigger, null, null, null, t, null);
    }

    @Test
    public void dragFieldsBetweenChooserAreasSheetAndOut() throws Exception {
        InputDialog d = open();
        tick(d, 0);
        tick(d, 2);
        // chooser is the JList inside the field chooser panel; rowsPanel and colsPanel are the row
        // and column label areas.
        JList<?> chooser = PivotFieldPanel.getFieldList(InputDialog.getFieldList(d));
        FieldListPanel rowsPanel = InputDialog.getAreaPanels(d)[1];
        FieldListPanel colsPanel = InputDialog.getAreaPanels(d)[2];
        assertEquals(Boolean.TRUE, CalcTestSupport.onEdt(() -> {
            chooser.setSelectedIndex(1);
            // Product (chooser index 1) is exported and dropped at (5, 5) of the column list; a
            // completed drop leaves done TRUE.
            Drop e = new Drop(colsPanel.list, new Point(5, 5),
                    ((ListItemTransferHandler) chooser.getTransferHandler()).createTransferable(chooser));
            colsPanel.drop(e);
            return e.done;
        }));
        assertEquals("Product", area(d, 2));
        // With Product across, row 3 holds the Region label and the products A and B with Grand
        // Total, and row 4 holds East's 10, 5 and 15.
        assertEquals("Region|A|B|Grand Total/East|10|5|15", rows(dest, 3, 4, 4));

        CalcTestSupport.onEdt(() -> {
            rowsPanel.list.setSelectedIndex(0);
            Rectangle first = colsPanel.list.getCellBounds(0, 0);
            // A drop two pixels into the first entry of the column list puts Region before
            // Product, and because it came from the row list it leaves that list.
            colsPanel.drop(new Drop(colsPanel.list, new Point(5, first.y + 2),
                    ((ListTransferHandler) rowsPanel.list.getTransferHandler()).createTransferable(rowsPanel.list)));
            return null;
        });
        assertEquals("Region,Product", area(d, 2));
        assertEquals("", area(d, 1));

        CalcTestSupport.onEdt(() -> {
            colsPanel.list.setSelectedIndex(0);
            Transferable t = ((ListTransferHandler) colsPanel.list.getTransferHandler()).createTransferable(colsPanel.list);
            // startDrag registers a listener on the default DragSource for a drag out of the
            // column area. Ending that drag with success false, as for a drop outside the dialog,
            // takes Region out of the pivot and clears its tick, and afterwards no listener is
            // left registered.
            d.startDrag(colsPanel);
            DragSourceDropEvent end = new DragSourceDropEvent(drag(colsPanel.list, t), DnDConstants.ACTION_MOVE, false);
            for (DragSourceListener l : DragSource.getDefaultDragSource().getDragSourceListeners()) {
                l.dragDropEnd(end);
            }
            return null;
        });
        assertEquals("Product", area(d, 2));
        assertFalse(CalcTestSupport.onEdt(() -> ((CheckableItem) InputDialog.getFieldList(d).getItems().get(0)).isChecked()));
        assertEquals(0, DragSource.getDefaultDragSource().getDragSourceListeners().length);

        // Region from the chooser onto the row labels of the table in the sheet (cell A5)
        assertEquals(Boolean.TRUE, CalcTestSupport.onEdt(() -> {
            chooser.setSelectedIndex(0);
            Component pane = view.getBookView().getActivePane();
            // The point is in pane coordinates: four default row heights plus 3 pixels falls
            // inside row index 4.
            Drop e = new Drop(pane, new Point(5, 4 * CalcSheet.DEFAULT_ROW_HEIGHT + 3),
                    ((ListItemTransferHandler) chooser.getTransferHandler()).createTransferable(chooser));
            pane.getDropTarget().drop(e);
            return e.done;
        }));
        assertEquals("Region", area(d, 1));
        // Product is still across and Region is back in rows, so rows 3 and 4 match the earlier
        // table.
        assertEquals("Region|A|B|Grand Total/East|10|5|15", rows(dest, 3, 4, 4));

        // Sales from the chooser over the "Region" label (A4): the marker goes before it, and so does the field
        CalcTestSupport.onEdt(() -> {
            chooser.setSelectedIndex(2);
            Transferable t = ((ListItemTransferHandler) chooser.getTransferHandler()).createTransferable(chooser);
            Component pane = view.getBookView().getActivePane();
            Point at = new Point(5, 3 * CalcSheet.DEFAULT_ROW_HEIGHT + 3);
            // DragSourceDragEvent locations are screen coordinates, so the pane point is converted
            // before dragOver reaches the listener that startDrag registered for the chooser.
            Point screen = new Point(at);
            SwingUtilities.convertPointToScreen(screen, pane);
            d.startDrag(InputDialog.getFieldList(d));
            DragSourceContext ctx = drag(chooser, t);
            for (DragSourceListener l : DragSource.getDefaultDragSource().getDragSourceListeners()) {
                l.dragOver(new DragSourceDragEvent(ctx, DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY, 0,
                        screen.x, screen.y));
            }
            // The drop lands on the same A4 point, and the drag is then ended with success true.
            pane.getDropTarget().drop(new Drop(pane, at, t));
            for (DragSourceListener l : DragSource.getDefaultDragSource().getDragSourceListeners()) {
                l.dragDropEnd(new DragSourceDropEvent(ctx, DnDConstants.ACTION_COPY, true));
            }
            return null;
        });
        // The drop over the Region label puts Sales ahead of Region in the row area.
        assertEquals("Sales,Region", area(d, 1));

        // Sales dragged out of Row Labels: Sum of Sales stays in Values, so Sales stays ticked
        CalcTestSupport.onEdt(() -> {
            rowsPanel.list.setSelectedIndex(0);
            Transferable t = ((ListTransferHandler) rowsPanel.list.getTransferHandler()).createTransferable(rowsPanel.list);
            d.startDrag(rowsPanel);
            DragSourceDropEvent end = new DragSourceDropEvent(drag(rowsPanel.list, t), DnDConstants.ACTION_MOVE, false);
            for (DragSourceListener l : DragSource.getDefaultDragSource().getDragSourceListeners()) {
                l.dragDropEnd(end);
            }
            return null;
        });
        assertTrue(CalcTestSupport.onEdt(() -> ((CheckableItem) InputDialog.getFieldList(d).getItems().get(2)).isChecked()));
    }

    /** Opens Field Settings from the field menu of the first row label, sets it up and presses OK. */
    private static void fieldSettings(InputDialog d, String... clicks) throws Exception {
        // The menu is opened on the first entry of the row area, so this helper only sets up the
        // first row field; the click is posted for the same reason as for Value Field Settings.
        JPopupMenu m = menu(d, 1, 0);
        SwingUtilities.invokeLater(() -> item(m, "Field Settings...").doClick());
        setUp(CalcTestSupport.find(FieldSettingsDialog.class), clicks);
    }

    /** Sets up an open Field Settings dialog: clicks its buttons, sets its spin controls and lists, and presses OK. */
    private static void setUp(FieldSettingsDialog dialog, String... clicks) throws Exception {
        CalcTestSupport.onEdt(() -> {
            // The sort controls and the Top 10 controls sit in two panels inside one combined
            // panel; each id is looked up in the sort panel first and then in the Top 10 panel.
            AbstractPanel both = (AbstractPanel) dialog.getControl("IDC_PIVOT_FIELD_SETTINGS_SORT_TOP10");
            AbstractPanel sort = (AbstractPanel) both.getControl("IDC_PIVOT_FIELD_SETTINGS_SORT_PANEL");
            AbstractPanel top = (AbstractPanel) both.getControl("IDC_PIVOT_FIELD_SETTINGS_FILTER_TOP10_PANEL");
            // Each entry is a control id suffix, optionally followed by "=value":
            // "FILTER_TOP_NUMBER=2" gives the id IDC_PIVOT_FIELD_SETTINGS_FILTER_TOP_NUMBER and
            // the value "2". Spin controls get the value as text, combo boxes take it as an index,
            // and any other control is clicked as a button; an id found in neither panel leaves k
            // null, and doClick then throws a NullPointerException.
            for (String c : clicks) {
                String id = "IDC_PIVOT_FIELD_SETTINGS_" + c.replaceAll("=.*", "");
                Component k = sort.getControl(id) != null ? sort.getControl(id) : top.getControl(id);
                if (k instanceof TFSpinControl) {
                    ((TFSpinControl) k).textField.setText(c.replaceAll(".*=", ""));
                } else if (k instanceof JComboBox) {
                    ((JComboBox<?>) k).setSelectedIndex(Integer.parseInt(c.replaceAll(".*=", "")));
                } else {
                    ((AbstractButton) k).doClick();
                }
            }
            return null;
        });
        // OK is pressed after all entries, so with no entries the dialog closes with its controls
        // as they were opened.
        CalcTestSupport.press(dialog, "IDC_OK");
    }

    @Test
    public void fieldSettingsSortAndTop10() throws Exception {
        InputDialog d = open();
        tick(d, 0);
        tick(d, 2);
        // Descending order gives West, North and East in A5:A7.
        fieldSettings(d, "SORT_DESCENDING");
        assertEquals("West/North/East", rows(dest, 4, 6, 1));
        // Top 10 with a count of 2 keeps the two largest sums, West 20 and East 15, still in
        // descending order, and the grand total drops to 35.
        fieldSettings(d, "FILTER_TOP10_ON", "FILTER_TOP_NUMBER=2");
        assertEquals("West|20/East|15/Grand Total|35", rows(dest, 4, 6, 2));
        // With FILTER_TOP set to index 1 and a count of 1, only North is left, whose 7 is the
        // smallest sum.
        fieldSettings(d, "FILTER_TOP10_ON", "FILTER_TOP=1", "FILTER_TOP_NUMBER=1");
        assertEquals("North|7/Grand Total|7", rows(dest, 4, 5, 2));
        // Ascending on the sort key at index 1, with the Top 10 filter off, orders the regions by
        // their sums: 7, 15, 20.
        fieldSettings(d, "SORT_ASCENDING", "SORT_DATA_SOURCE_ORDER=1", "FILTER_TOP10_OFF");
        assertEquals("North|7/East|15/West|20", rows(dest, 4, 6, 2));
        // manual keeps the key it was sorted by; OK untouched changes nothing
        fieldSettings(d, "SORT_MANUAL");
        fieldSettings(d);
        // Field 0 of the sheet's first pivot is Region.
        PivotField region = dest.getPivotTables().getAll().get(0).getField(0);
        assertEquals(0, region.getSortField());
        assertFalse(region.isAutoSort() || region.isAutoShow());
        assertEquals("East|15/North|7/West|20", rows(dest, 4, 6, 2));
    }

    @Test
    public void doubleClickOnAFieldNameOpensFieldSettings() throws Exception {
        InputDialog d = open();
        tick(d, 0);
        tick(d, 2);
        Component grid = view.getBookView().getSheetComponent();
        // A press with a click count of 2, three row heights plus 3 pixels down, hits A4, the
        // Region label; it is posted with invokeLater so this thread can go on to set up the
        // dialog it opens.
        SwingUtilities.invokeLater(() -> grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_PRESSED, 0, 0, 5,
                3 * CalcSheet.DEFAULT_ROW_HEIGHT + 3, 2, false, MouseEvent.BUTTON1)));
        setUp(CalcTestSupport.find(FieldSettingsDialog.class), "SORT_DESCENDING");
        assertEquals("West/North/East", rows(dest, 4, 6, 1));
    }

    @Test
    public void filterHidesUntickedItems() throws Exception {
        InputDialog d = open();
        tick(d, 0);
        tick(d, 2);
        PivotFieldPanel chooser = InputDialog.getFieldList(d);
        JList<?> list = PivotFieldPanel.getFieldList(chooser);
        CalcTestSupport.onEdt(() -> {
            list.setSelectedIndex(0);
            // A click 20 pixels in from the chooser's right edge, on the first entry, opens
            // Region's item filter popup, which then heads the selected menu path.
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, chooser.getWidth() - 20,
                    list.getCellBounds(0, 0).y + 2, 1, false, MouseEvent.BUTTON1));
            return null;
        });
        JPopupMenu popup = CalcTestSupport.onEdt(() -> (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0]);
        // The popup's buttons are collected by their text, so each item check box is reached by
        // its region name, next to OK.
        Map<String, AbstractButton> b = CalcTestSupport.onEdt(() -> buttons(popup, new HashMap<>()));
        CalcTestSupport.onEdt(() -> {
            // Unticking every region leaves nothing to show, and OK is disabled.
            b.get("East").doClick();
            b.get("North").doClick();
            b.get("West").doClick();
            return null;
        });
        assertFalse(b.get("OK").isEnabled());
        CalcTestSupport.onEdt(() -> {
            // Ticking North and West again leaves only East filtered out: 7 + 20 gives the grand
            // total of 27.
            b.get("North").doClick();
            b.get("West").doClick();
            b.get("OK").doClick();
            return null;
        });
        assertEquals("North|7/West|20/Grand Total|27", rows(dest, 4, 6, 2));
        assertTrue(dest.getPivotTables().getAll().get(0).getField(0).isFiltered());
        // Moved to the report filter, a field that shows only some of its items reads "(Multiple
        // Items)" beside its name in A3.
        click(menu(d, 1, 0), "Move to Report Filter");
        assertEquals("Region|(Multiple Items)", rows(dest, 2, 2, 2));
    }

    private static Map<String, AbstractButton> buttons(Container c, Map<String, AbstractButton> into) {
        // Walks the container tree depth first and does not search inside buttons; a later button
        // with the same text replaces the earlier one in the map.
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton) {
                into.put(((AbstractButton) k).getText(), (AbstractButton) k);
            } else if (k instanceof Container) {
                buttons((Container) k, into);
            }
        }
        return into;
    }

    /** @return the defer check box and the Update button */
    private static AbstractButton[] buttons(Container c) {
        // Only direct children are searched. In the first PivotDeferPanel, child 0 is the defer
        // box and child 2 the Update button; if there is no such panel, an AssertionError is
        // thrown.
        for (Component k : c.getComponents()) {
            if (k instanceof PivotDeferPanel) {
                Container p = (Container) k;
                return new AbstractButton[] {(AbstractButton) p.getComponent(0), (AbstractButton) p.getComponent(2)};
            }
        }
        throw new AssertionError();
    }
}
