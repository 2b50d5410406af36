package com.tf.calc.view.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

import org.junit.After;
import org.junit.Test;

import com.tf.calc.CalcTestSupport;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.pivot.PivotCache;
import com.tf.calc.doc.pivot.PivotCacheSource;
import com.tf.calc.doc.pivot.PivotFieldContainer;
import com.tf.calc.doc.pivot.PivotTableOptions;
import com.tf.calc.view.CalcSheetView;
import com.tf.cvcalc.doc.CellData;

/**
 * The PivotTable Field List: it opens when the active cell enters a pivot, its chooser ticks, field menu and defer bar.
 */
public class PivotFieldListTest {
    private static final String[][] DATA = {{"Region", "Product", "Sales"}, {"East", "A", "10"}, {"West", "B", "20"},
        {"East", "B", "5"}, {"North", "A", "7"}};

    private CalcSheet dest;

    @After
    public void tearDown() throws Exception {
        CalcTestSupport.close();
    }

    /** Makes an empty pivot of Sheet1!A1:C5 at Sheet2!A3, selects A3 and gives the field list that opens. */
    private InputDialog open() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        CalcTestSupport.onEdt(() -> {
            CalcSheet source = view.getActiveSheet();
            for (int r = 0; r < DATA.length; r++) {
                for (int c = 0; c < 3; c++) {
                    source.setCellInput(r, c, DATA[r][c]);
                }
            }
            dest = view.getBook().getSheet(1);
            dest.getPivotTables().add(new PivotFieldContainer(new PivotCache(new PivotCacheSource(source,
                    new CellData(0, 0, 4, 2))), new CellData(2, 0), dest, PivotTableOptions.createDefault()));
            view.getBookView().setActiveSheet(1);
            dest.getSelection().select(2, 0);
            view.getBookView().updateView();
            return null;
        });
        return (InputDialog) CalcTestSupport.find(JDialog.class).getContentPane();
    }

    private static String rows(CalcSheet sheet, int from, int to, int cols) {
        StringBuilder b = new StringBuilder();
        for (int r = from; r <= to; r++) {
            for (int c = 0; c < cols; c++) {
                b.append(c > 0 ? "|" : r > from ? "/" : "").append(sheet.getCellText(r, c));
            }
        }
        return b.toString();
    }

    private static void tick(InputDialog d, int row) throws Exception {
        CalcTestSupport.onEdt(() -> {
            InputDialog.getFieldList(d).getFieldModel().toggleItem(row);
            return null;
        });
    }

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

    private static JMenuItem item(JPopupMenu m, String text) {
        for (Component c : m.getComponents()) {
            if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
                return (JMenuItem) c;
            }
        }
        throw new AssertionError("no item " + text);
    }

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
        assertEquals("Sum of Sales|/Region|Total/East|15/North|7/West|20/Grand Total|42", rows(dest, 2, 7, 2));
        assertEquals("Region", area(d, 1));
        assertEquals("Sum of Sales", area(d, 3));

        click(menu(d, 1, 0), "Move to Column Labels");
        assertEquals("Sum of Sales|Region/|East", rows(dest, 2, 3, 2));
        assertEquals("", area(d, 1));
        assertEquals("Region", area(d, 2));

        click(menu(d, 2, 0), "Remove Field");
        assertEquals("", area(d, 2));
        assertEquals("Sum of Sales|/|Total/Total|42", rows(dest, 2, 4, 2));
        assertFalse(CalcTestSupport.onEdt(() -> ((CheckableItem) InputDialog.getFieldList(d).getItems().get(0)).isChecked()));

        tick(d, 2);
        assertEquals("", area(d, 3));
        assertEquals("", dest.getCellText(3, 0));
    }

    @Test
    public void menuFollowsPlaceAndMovesReorder() throws Exception {
        InputDialog d = open();
        tick(d, 1);
        tick(d, 0);
        tick(d, 2);
        assertEquals("Product,Region", area(d, 1));
        JPopupMenu m = menu(d, 1, 1);
        assertTrue(item(m, "Move Up").isEnabled());
        assertFalse(item(m, "Move Down").isEnabled());
        assertFalse(item(m, "Move to Row Labels").isEnabled());
        assertTrue(item(m, "Move to Column Labels").isEnabled());
        click(m, "Move Up");
        assertEquals("Region,Product", area(d, 1));
        assertEquals("Region|Product|Total/East|A|10", rows(dest, 3, 4, 3));

        click(menu(d, 1, 0), "Move Down");
        assertEquals("Product,Region", area(d, 1));
        click(menu(d, 1, 1), "Move to Beginning");
        assertEquals("Region,Product", area(d, 1));

        click(menu(d, 1, 1), "Move to Values");
        assertEquals("Region", area(d, 1));
        assertEquals("Sum of Sales,Count of Product", area(d, 3));
        assertEquals(InputDialog.OTHER_FIELD, area(d, 2));
        click(menu(d, 3, 1), "Remove Field");
        assertEquals("Sum of Sales", area(d, 3));
        assertEquals("", area(d, 2));
    }

    @Test
    public void deferHoldsChangesUntilUpdate() throws Exception {
        InputDialog d = open();
        tick(d, 0);
        tick(d, 2);
        AbstractButton[] bar = CalcTestSupport.onEdt(() -> buttons(d));
        CalcTestSupport.onEdt(() -> {
            bar[0].doClick();
            return null;
        });
        assertTrue(bar[1].isEnabled());
        tick(d, 1);
        assertEquals("Region,Product", area(d, 1));
        assertEquals("East|15", rows(dest, 4, 4, 2));
        CalcTestSupport.onEdt(() -> {
            bar[1].doClick();
            return null;
        });
        assertEquals("East|A|10", rows(dest, 4, 4, 3));
    }

    @Test
    public void sideBySideDividerStaysBetweenThePanelsWidths() throws Exception {
        InputDialog d = open();
        int x = CalcTestSupport.onEdt(() -> {
            d.setBounds(0, 0, 600, 500);
            ((javax.swing.JComboBox<?>) InputDialog.getListPanel(d).getComponent(1)).setSelectedIndex(1);
            InputDialog.getDivider(d).setLocation(150, 40);
            d.doLayout();
            return InputDialog.getDivider(d).getX();
        });
        assertEquals(200, x);
    }

    /** @return the defer check box and the Update button */
    private static AbstractButton[] buttons(Container c) {
        for (Component k : c.getComponents()) {
            if (k instanceof PivotDeferPanel) {
                Container p = (Container) k;
                return new AbstractButton[] {(AbstractButton) p.getComponent(0), (AbstractButton) p.getComponent(2)};
            }
        }
        throw new AssertionError();
    }
}
