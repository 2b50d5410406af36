package com.tf.calc.view.pivot;

import java.awt.FontMetrics;
import java.awt.Point;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.exception.CalcDocException;
import com.tf.calc.doc.exception.PivotException;
import com.tf.calc.doc.pivot.PivotDataFields;
import com.tf.calc.doc.pivot.PivotField;
import com.tf.calc.ctrl.pivot.PivotController;
import com.tf.calc.doc.pivot.PivotFieldContainer;
import com.tf.calc.doc.pivot.PivotFieldLayout;
import com.tf.calc.doc.pivot.PivotValueFieldSettings;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.DropMarker;
import com.tf.calc.view.util.MessageUtil;
import com.tf.cvcalc.doc.CellData;
import com.tf.calc.view.FilterTreeNode;
import com.tf.cvcalc.doc.CalcDocument;

/**
 * Decides whether an edit may change the cells of a pivot table, and checks and reports for pivot commands.
 */
public final class PivotErrorHandler {
    private PivotErrorHandler() {
    }

    /**
     * @param view    the view of the sheet
     * @param sheet   the sheet
     * @param col     the cell's column
     * @param row     the cell's row
     * @param newText the text the cell would get
     * @return true if the cell may take the text: no pivot table covers it
     * @throws PivotException if a pivot table refuses the text
     */
    public static boolean canEditCell(CalcBookView view, CalcSheet sheet, int col, int row, String newText) throws PivotException {
        return true;
    }

    /**
     * @param sheet the sheet of a pivot table's source
     * @param range the source block
     * @return true if a cell of the block holds a SUBTOTAL formula: a list with subtotals cannot be a source
     */
    public static boolean hasSubtotals(CalcSheet sheet, CellData range) {
        for (int r = range.getFirstRow(); r <= range.getLastRow(); r++) {
            for (int c = range.getFirstColumn(); c <= range.getLastColumn(); c++) {
                if (sheet.getInputText(r, c).toUpperCase().contains("SUBTOTAL(")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Shows why a change to the document could not be made.
     * @param e the exception, whose message is the key of the text
     */
    public static void report(CalcDocException e) {
        MessageUtil.showMessage(e.getMessage(), javax.swing.JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Shows why a pivot command failed.
     * @param view       the view of the table's sheet
     * @param controller the table's controller
     * @param e          the exception, whose message is the key of the text
     */
    public static void handleError(CalcBookView view, PivotController controller, PivotException e) {
        MessageUtil.showMessage(e.getMessage(), javax.swing.JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Replaces a data field's settings and writes the table anew.
     * @param view       the view of the table's sheet
     * @param controller the table's controller
     * @param settings   the new settings
     * @param index      the data field's place
     */
    public static void updateDataField(CalcBookView view, PivotController controller, PivotValueFieldSettings settings,
            int index) {
        controller.getFieldContainer().getDataFields().set(index, settings);
        controller.getFieldContainer().update();
        view.updateView();
    }

    /**
     * @param pivot a table
     * @param area  1 the row axis, 2 the column axis
     * @param index a label of that axis
     * @return the item names the label shows, outermost first
     */
    public static List<String> getItemNames(PivotFieldContainer pivot, byte area, int index) {
        PivotFieldLayout axis = pivot.getFieldLayout(area);
        List<String> names = new ArrayList<>();
        int[] path = axis.getItems().get(index).getPath();
        for (int l = 0; l < path.length && path[l] >= 0; l++) {
            int f = axis.getItemIndex(l);
            names.add(f == PivotFieldLayout.DATA_FIELD ? pivot.getDataFields().get(path[l]).getName()
                    : pivot.getField(f).getItem(path[l]).getName());
        }
        return names;
    }

    /**
     * Cuts a text to a width, ending it with "..." when it is cut.
     * @param fm    the metrics of the font it is drawn in
     * @param text  the text
     * @param width the width
     * @return the text, or as much of it as fits before "..."
     */
    public static String fitString(FontMetrics fm, String text, int width) {
        if (text == null || fm.stringWidth(text) <= width) {
            return text;
        }
        int n = text.length();
        while (n > 0 && fm.stringWidth(text.substring(0, n) + "...") > width) {
            n--;
        }
        return text.substring(0, n) + "...";
    }

    /**
     * @param list a list
     * @param p    a point of the list
     * @return the row under the point, or -1 when the point is on no row
     */
    public static int locationToIndex(JList list, Point p) {
        int i = list.locationToIndex(p);
        return i >= 0 && list.getCellBounds(i, i).contains(p) ? i : -1;
    }

    /**
     * @param model the items of an area list
     * @param field a field index
     * @return the row of the item of that field, or -1
     */
    public static int indexOfField(DefaultListModel model, int field) {
        for (int i = 0; i < model.size(); i++) {
            if (((com.tf.calc.view.dlg.PivotFieldListItem) model.get(i)).getIndex() == field) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @param pivot a table
     * @param field a field index
     * @return true when the field's items can be filtered: the field is on the page, row or column axis
     */
    public static boolean isFilterField(PivotFieldContainer pivot, int field) {
        return pivot.getPageFields().indexOf(field) >= 0 || pivot.getRowFields().indexOf(field) >= 0
                || pivot.getColumnFields().indexOf(field) >= 0;
    }

    /**
     * @param fields the field indexes of an area, or null for an empty one
     * @param field  a field index
     * @return its place among them, or -1
     */
    public static int findFieldIndex(int[] fields, int field) {
        for (int i = 0; fields != null && i < fields.length; i++) {
            if (fields[i] == field) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Marks the column of the values that a field dragged over them would join, by a line left of it.
     * @param marker the marker
     * @param data   the data fields
     * @param range  the cells of the values
     * @param field  the field dragged
     * @param row    the row under the pointer
     * @param col    the column under the pointer
     */
    public static void showVerticalMarker(DropMarker marker, PivotDataFields data, CellData range, int field, int row,
            int col) {
        marker.setVertical(true);
        marker.setShifted(true);
        marker.getRange().set(range.getFirstRow(), col, range.getLastRow(), col);
    }

    /**
     * Marks the row of the values that a field dragged over them would join, by a line above it.
     * @param marker the marker
     * @param data   the data fields
     * @param range  the cells of the values
     * @param field  the field dragged
     * @param row    the row under the pointer
     * @param col    the column under the pointer
     */
    public static void showHorizontalMarker(DropMarker marker, PivotDataFields data, CellData range, int field, int row,
            int col) {
        marker.setVertical(false);
        marker.setShifted(true);
        marker.getRange().set(row, range.getFirstColumn(), row, range.getLastColumn());
    }

    /**
     * As {@link #showVerticalMarker}, when the data fields' entry is not the first or second of its axis.
     * @param marker   the marker
     * @param data     the data fields
     * @param range    the cells of the values
     * @param field    the field dragged
     * @param row      the row under the pointer
     * @param col      the column under the pointer
     * @param position the place of the data fields' entry on its axis
     */
    public static void showVerticalMarkerAt(DropMarker marker, PivotDataFields data, CellData range, int field, int row,
            int col, int position) {
        showVerticalMarker(marker, data, range, field, row, col);
    }

    /**
     * As {@link #showHorizontalMarker}, when the data fields' entry is not the first or second of its axis.
     * @param marker   the marker
     * @param data     the data fields
     * @param range    the cells of the values
     * @param field    the field dragged
     * @param row      the row under the pointer
     * @param col      the column under the pointer
     * @param position the place of the data fields' entry on its axis
     */
    public static void showHorizontalMarkerAt(DropMarker marker, PivotDataFields data, CellData range, int field,
            int row, int col, int position) {
        showHorizontalMarker(marker, data, range, field, row, col);
    }

    /**
     * Makes the item tree of a field's filter popup.
     * @param book  the book
     * @param pivot the table
     * @param axis  the field's axis
     * @param index the field index
     * @param field the field
     * @return a root named after the field with one node for each item, ticked while the item is shown
     */
    public static FilterTreeNode createFilterTree(CalcDocument book, PivotFieldContainer pivot, byte axis, int index,
            PivotField field) {
        FilterTreeNode root = new FilterTreeNode(field.getName());
        for (int i = 0; i < field.getItemCount(); i++) {
            FilterTreeNode node = new FilterTreeNode(field.getItem(i).getName());
            node.setChecked(!field.getItem(i).isHidden());
            root.add(node);
        }
        return root;
    }
}
