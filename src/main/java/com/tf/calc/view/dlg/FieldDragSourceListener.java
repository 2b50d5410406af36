/*
 * Drives the drag side of moving pivot fields in the field dialog: while a field is dragged it
 * picks the cursor and, over a sheet pane, places the drop marker on a pivot table's layout area.
 * When a drag ends without a successful drop, it removes the dragged entry from its area. dragOver
 * sends each event either to updateDragCursor for the dialog's area panels or to updateDropTarget
 * for a sheet pane, which runs setDropCursors and then previewDrop. These methods share the last
 * drop row, column, column offset and area kept in fields. dragEnter and dragExit reset that state
 * so the first event after entering always updates the cursor.
 */
package com.tf.calc.view.dlg;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import com.tf.calc.ctrl.pivot.PivotController;
import com.tf.calc.ctrl.pivot.PivotLayout;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.pivot.PivotColumnFields;
import com.tf.calc.doc.pivot.PivotDataFields;
import com.tf.calc.doc.pivot.PivotDataOptions;
import com.tf.calc.doc.pivot.PivotFieldContainer;
import com.tf.calc.doc.pivot.PivotFieldLayout;
import com.tf.calc.doc.pivot.PivotRowFields;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.DropMarker;
import com.tf.calc.view.DropState;
import com.tf.calc.view.SheetGridView;
import com.tf.calc.view.pivot.PivotErrorHandler;
import com.tf.calc.view.ui.DragCursors;
import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLogger;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.CellLocator;
import com.tf.cvcalc.view.BookView;

class FieldDragSourceListener
    implements DragSourceListener
{

    /**
     * coords is a two-slot buffer that CellLocator fills on every sheet event: an index in slot 0
     * and an offset inside that cell in slot 1.
     */
    FieldDragSourceListener(InputDialog inputdialog)
    {
        panel = inputdialog;
        coords = new int[2];
    }

    public void dragDropEnd(DragSourceDropEvent dragsourcedropevent)
    {
        // Clears the drag indicator, hides the drop marker and resets the field list's drop state
        // whether or not the drop succeeded, so nothing stays drawn after the drag.
        CalcBookView calcbookview = (CalcBookView)InputDialog.getSheetView(panel).getBookView();
        calcbookview.getDragIndicator().setMode((byte)0);
        if(calcbookview.getDropMarker().isActive())
        {
            calcbookview.getDropMarker().setActive(false);
            calcbookview.getSheetComponent().repaint();
        }
        InputDialog.getFieldList(panel).setDropState(DropState.NONE);
        // A successful drop was handled by the drop target; only a drag that ended without a drop
        // goes on to remove the field.
        if(dragsourcedropevent.getDropSuccess())
            return;
        Transferable transferable = dragsourcedropevent.getDragSourceContext().getTransferable();
        try
        {
            PivotFieldListItem item = (PivotFieldListItem)transferable.getTransferData(PivotFieldListItem.pivotFieldFlavor);
            // Only PivotFieldEntry items are removed; any other item dropped outside a target
            // leaves the layout unchanged.
            if(!(item instanceof PivotFieldEntry))
                return;
            PivotController pivotcontroller = InputDialog.getSheetView(panel).getPivotController();
            if(pivotcontroller != null)
            {
                PivotFieldEntry pivotfieldentry = (PivotFieldEntry)item;
                // The source panel decides how the entry is removed: a value list removes it by
                // its position in that list, other panels by their field type, and the DATA_FIELD
                // entry goes through removeDataField instead of removeField.
                if(InputDialog.getDragSourcePanel(panel) instanceof PivotValueListPanel)
                {
                    int index = ((PivotValueListPanel)InputDialog.getDragSourcePanel(panel)).getListModel().indexOf(item);
                    panel.removeValueField(pivotcontroller, index, InputDialog.getOptions(panel).getValue());
                } else
                if(pivotfieldentry.getIndex() == PivotFieldLayout.DATA_FIELD)
                    panel.removeDataField(pivotcontroller, ((FieldListPanel)InputDialog.getDragSourcePanel(panel)).getFieldType(), InputDialog.getOptions(panel).getValue());
                else
                    panel.removeField(pivotcontroller, ((FieldListPanel)InputDialog.getDragSourcePanel(panel)).getFieldType(), pivotfieldentry, InputDialog.getOptions(panel).getValue());
            }
        }
        catch(UnsupportedFlavorException unsupportedflavorexception)
        {
            DebugLogger.error(DebugCategory.CALC, unsupportedflavorexception.getMessage(), unsupportedflavorexception);
        }
        catch(IOException ioexception)
        {
            DebugLogger.error(DebugCategory.CALC, ioexception.getMessage(), ioexception);
        }
    }

    /**
     * Saves the cursor in effect on entry so dragExit can restore it and the field list and
     * DATA_FIELD cases can reuse it; firstEntry makes the next setDropCursors call set a cursor
     * unconditionally.
     */
    public void dragEnter(DragSourceDragEvent dragsourcedragevent)
    {
        savedCursor = dragsourcedragevent.getDragSourceContext().getCursor();
        firstEntry = true;
    }

    public void dragExit(DragSourceEvent dragsourceevent)
    {
        firstEntry = true;
        // Setting area, row and column to -1 makes the next dragOver treat any panel or cell as
        // new, so neither updateDragCursor nor setDropCursors skips its update.
        dropArea = -1;
        dropRow = -1;
        dropCol = -1;
        dragsourceevent.getDragSourceContext().setCursor(savedCursor);
        CalcBookView calcbookview = (CalcBookView)InputDialog.getSheetView(panel).getBookView();
        calcbookview.getDragIndicator().setMode((byte)0);
    }

    /**
     * The cursor changes only when the panel's field type differs from the last area, so repeated
     * dragOver events over one panel don't reset it. Types 1, 2, 0 and 3 (Row Labels, Column Labels,
     * Report Filter, Values) map to the row, column, page and data cursors. An entry with index -2
     * keeps the saved cursor over types 0 and 3.
     */
    private void updateDragCursor(DragSourceContext dragsourcecontext, FieldListPanel fieldlistpanel, Point point, PivotFieldListItem pivotfieldlistitem)
    {
        byte fieldtype = fieldlistpanel.getFieldType();
        if(fieldtype == dropArea)
            return;
        // dropArea is also written by the sheet-pane path with layout area codes, so this check
        // compares against whatever that path left there.
        dropArea = fieldtype;
        switch(fieldtype)
        {
        case PivotFieldContainer.ROW:
            InputDialog.setDragCursor(panel, dragsourcecontext, DragCursors.getRowAreaCursor());
            break;

        case PivotFieldContainer.COLUMN:
            InputDialog.setDragCursor(panel, dragsourcecontext, DragCursors.getColumnAreaCursor());
            break;

        case PivotFieldContainer.PAGE:
            if((pivotfieldlistitem instanceof PivotFieldEntry) && pivotfieldlistitem.getIndex() == PivotFieldLayout.DATA_FIELD)
            {
                InputDialog.setDragCursor(panel, dragsourcecontext, savedCursor);
                break;
            }
            InputDialog.setDragCursor(panel, dragsourcecontext, DragCursors.getPageAreaCursor());
            break;

        case PivotFieldContainer.DATA:
            if((pivotfieldlistitem instanceof PivotFieldEntry) && pivotfieldlistitem.getIndex() == PivotFieldLayout.DATA_FIELD)
            {
                InputDialog.setDragCursor(panel, dragsourcecontext, savedCursor);
                break;
            }
            InputDialog.setDragCursor(panel, dragsourcecontext, DragCursors.getDataAreaCursor());
            break;
        }
    }

    /**
     * Resolves the point to a sheet row and column plus the x offset inside that column; i is the
     * dragged field's index. The old row, column and area are captured first because
     * setDropCursors and previewDrop overwrite dropArea, dropRow and dropCol, and both compare
     * against the position the previous event left, which may be the shifted one previewDrop
     * stored.
     */
    private void updateDropTarget(DragSourceContext dragsourcecontext, SheetGridView gridview, int i, Point point)
    {
        CalcSheet sheet = gridview.getSheet();
        CellData visiblerange = gridview.getVisibleRange();
        List list = sheet.getPivotTables().findInRange(visiblerange);
        // With no pivot table list, the marker and cursor keep their last state.
        if(list == null)
            return;
        int oldrow = dropRow;
        int oldcol = dropCol;
        // The first slot of coords is copied out after findRow because findColumn overwrites the
        // buffer; its second slot then becomes dropOffset.
        CellLocator.findRow(sheet, sheet.getLayoutInfo(), visiblerange.getFirstRow(), point.y, coords);
        dropRow = coords[0];
        CellLocator.findColumn(sheet, sheet.getLayoutInfo(), visiblerange.getFirstColumn(), point.x, coords);
        dropCol = coords[0];
        dropOffset = coords[1];
        byte oldarea = dropArea;
        setDropCursors(dragsourcecontext, gridview, list, oldarea, oldrow, oldcol);
        previewDrop(dragsourcecontext, gridview, list, i, oldarea, oldrow, oldcol);
    }

    /**
     * Shows the drop marker for the first pivot table whose layout has an area at the drop cell,
     * then returns; a table with no area there is passed over, and if none has one the marker is
     * hidden. byte0, j and k are the previous area, row and column, used to repaint only when the
     * marker moves. For row and column areas it may advance dropRow or dropCol by one so the
     * marker sits after the hovered field.
     */
    private void previewDrop(DragSourceContext dragsourcecontext, SheetGridView gridview, List list, int i, byte byte0, int j, 
            int k)
    {
        DropMarker marker = gridview.getCalcBookView().getDropMarker();
        for(Iterator iterator = list.iterator(); iterator.hasNext();)
        {
            PivotFieldContainer pivotfieldcontainer = (PivotFieldContainer)iterator.next();
            PivotLayout layout = pivotfieldcontainer.getLayout();
            dropArea = layout.getAreaAt(dropRow, dropCol);
            marker.setActive(true);
            // Area 1 is handled with the column fields, 2 with the row fields, 3 with the page
            // range and 0 with the data fields.
            switch(dropArea)
            {
            case 1: // '\001'
                marker.setVertical(true);
                PivotColumnFields columnfields = pivotfieldcontainer.getColumnFields();
                CellData columnrange = layout.getColumnFieldRange();
                // With no column fields yet, the marker stays unshifted on the hovered column.
                if(columnfields.size() == 0)
                {
                    marker.setShifted(false);
                } else
                {
                    // Example: column fields [3, 5] with the range starting at column 4; dragging
                    // field 5 over column 5 gives position 1 and target 1, so no shift; field 3
                    // gives 0 against 1, so the marker shifts and dropCol becomes 6; field 7, not
                    // present, shifts and moves to 6 only when dropOffset exceeds 512.
                    int columnpos = columnfields.indexOf(Integer.valueOf(i));
                    int targetcolumn = dropCol - columnrange.getFirstColumn();
                    if(columnpos == -1)
                    {
                        marker.setShifted(true);
                        if(dropOffset > 512)
                            dropCol++;
                    } else
                    if(columnpos == targetcolumn)
                        marker.setShifted(false);
                    else
                    {
                        marker.setShifted(true);
                        dropCol++;
                    }
                }
                // Repaints only when the area or the possibly shifted column differs from the
                // previous event's.
                if(dropArea != byte0 || dropCol != k)
                {
                    marker.getRange().set(columnrange.getFirstRow(), dropCol, columnrange.getLastRow(), dropCol);
                    gridview.repaint();
                }
                return;

            case 2: // '\002'
                marker.setVertical(false);
                PivotRowFields rowfields = pivotfieldcontainer.getRowFields();
                CellData rowrange = layout.getRowFieldRange();
                // With no row fields, the marker covers the whole row field range and is repainted
                // only on entering this area.
                if(rowfields.size() == 0)
                {
                    marker.setShifted(false);
                    if(dropArea != byte0)
                    {
                        marker.getRange().setRange(rowrange);
                        gridview.repaint();
                    }
                } else
                {
                    int rowpos = rowfields.indexOf(Integer.valueOf(i));
                    // Row positions count from the row after the range's first row. Example: range
                    // starting at row 10 with row fields [2, 4]; field 4 over row 12 gives target
                    // 12 - 11 = 1, matching its position, so no shift; any other field moves the
                    // marker to row 13.
                    int targetrow = dropRow - (rowrange.getFirstRow() + 1);
                    if(rowpos == -1)
                    {
                        marker.setShifted(true);
                        dropRow++;
                    } else
                    if(rowpos == targetrow)
                    {
                        marker.setShifted(false);
                    } else
                    {
                        marker.setShifted(true);
                        dropRow++;
                    }
                    if(dropArea != byte0 || dropRow != j)
                    {
                        marker.getRange().set(dropRow, rowrange.getFirstColumn(), dropRow, rowrange.getLastColumn());
                        gridview.repaint();
                    }
                }
                return;

            case 3: // '\003'
                // The page area always marks its whole range and repaints on every event, unlike
                // the row and column cases.
                marker.setShifted(false);
                CellData pagerange = layout.getPageFieldRange();
                marker.getRange().setRange(pagerange);
                gridview.repaint();
                return;

            case 0: // '\0'
                PivotDataOptions dataoptions = pivotfieldcontainer.getDataOptions();
                CellData datarange = layout.getDataRange();
                PivotDataFields datafields = pivotfieldcontainer.getDataFields();
                // Data positions 0 and 1 pick a vertical or horizontal marker, swapped between the
                // two orientations; any other position is passed to the matching At helper.
                if(dataoptions.isRowOriented())
                {
                    if(dataoptions.getDataPosition() == 0)
                        PivotErrorHandler.showVerticalMarker(marker, datafields, datarange, i, dropRow, dropCol);
                    else
                    if(dataoptions.getDataPosition() == 1)
                        PivotErrorHandler.showHorizontalMarker(marker, datafields, datarange, i, dropRow, dropCol);
                    else
                        PivotErrorHandler.showHorizontalMarkerAt(marker, datafields, datarange, i, dropRow, dropCol, dataoptions.getDataPosition());
                } else
                if(dataoptions.getDataPosition() == 0)
                    PivotErrorHandler.showHorizontalMarker(marker, datafields, datarange, i, dropRow, dropCol);
                else
                if(dataoptions.getDataPosition() == 1)
                    PivotErrorHandler.showVerticalMarker(marker, datafields, datarange, i, dropRow, dropCol);
                else
                    PivotErrorHandler.showVerticalMarkerAt(marker, datafields, datarange, i, dropRow, dropCol, dataoptions.getDataPosition());
                gridview.repaint();
                return;
            }
        }

        // Reached only when no table has a handled area at the cell.
        marker.setActive(false);
        gridview.repaint();
    }

    /**
     * Sets the cursor for the layout area at the drop cell, from the first container that has an
     * area there, as previewDrop places the marker. Containers whose cell is unchanged are
     * skipped. After the first entry, an area equal to the previous one (byte0) ends the call
     * without touching the cursor. When no container has an area there, the no-drop cursor shows.
     */
    private void setDropCursors(DragSourceContext dragsourcecontext, SheetGridView gridview, List list, byte byte0, int i, 
            int j)
    {
        for(Iterator iterator = list.iterator(); iterator.hasNext();)
        {
            PivotFieldContainer pivotfieldcontainer = (PivotFieldContainer)iterator.next();
            PivotLayout layout = pivotfieldcontainer.getLayout();
            dropArea = layout.getAreaAt(dropRow, dropCol);
            if(i == dropRow && j == dropCol)
                continue;
            // A table with no area at the cell leaves the cursor to a later table that has one.
            if(dropArea == -1 && iterator.hasNext())
                continue;
            if(firstEntry)
                firstEntry = false;
            else
            if(byte0 == dropArea)
                return;
            switch(dropArea)
            {
            case 0: // '\0'
                InputDialog.setDragCursor(panel, dragsourcecontext, DragCursors.getDataAreaCursor());
                return;

            case 1: // '\001'
                InputDialog.setDragCursor(panel, dragsourcecontext, DragCursors.getColumnAreaCursor());
                return;

            case 2: // '\002'
                InputDialog.setDragCursor(panel, dragsourcecontext, DragCursors.getRowAreaCursor());
                return;

            case 3: // '\003'
                InputDialog.setDragCursor(panel, dragsourcecontext, DragCursors.getPageAreaCursor());
                return;

            // The no-drop cursor is set without returning, so the loop goes on to any remaining
            // tables.
            default:
                InputDialog.setDragCursor(panel, dragsourcecontext, DragCursors.getNoDropCursor());
                break;
            }
        }

    }

    /**
     * Each event reads the dragged item and tests the pointer against components in a fixed order.
     * CheckableItem items are tested against the area panels, then the field list (saved cursor),
     * then the sheet: the active pane alone, or each of the four panes when the view is split or
     * frozen. Any other item shows an area cursor over a panel and the remove cursor elsewhere,
     * matching dragDropEnd, which removes such an entry when no target accepts the drop.
     */
    public void dragOver(DragSourceDragEvent dragsourcedragevent)
    {
        Point location = dragsourcedragevent.getLocation();
        // convertPointFromScreen rewrites the point in place, so a copy is converted and reset
        // from location before testing the next component.
        Point point = (Point)location.clone();
        DragSourceContext dragsourcecontext = dragsourcedragevent.getDragSourceContext();
        Transferable transferable = dragsourcecontext.getTransferable();
        try
        {
            PivotFieldListItem pivotfieldlistitem = (PivotFieldListItem)transferable.getTransferData(PivotFieldListItem.pivotFieldFlavor);
            if(pivotfieldlistitem != null)
            {
                if(pivotfieldlistitem instanceof CheckableItem)
                {
                    for(int i = 0; i < InputDialog.getAreaPanels(panel).length; i++)
                    {
                        SwingUtilities.convertPointFromScreen(point, InputDialog.getAreaPanels(panel)[i]);
                        if(InputDialog.getAreaPanels(panel)[i].contains(point))
                        {
                            updateDragCursor(dragsourcecontext, InputDialog.getAreaPanels(panel)[i], point, pivotfieldlistitem);
                            return;
                        }
                        point.setLocation(location);
                    }

                    point.setLocation(location);
                    SwingUtilities.convertPointFromScreen(point, InputDialog.getFieldList(panel));
                    if(InputDialog.getFieldList(panel).contains(point))
                    {
                        InputDialog.setDragCursor(panel, dragsourcecontext, savedCursor);
                        return;
                    }
                    point.setLocation(location);
                    BookView bookview = InputDialog.getSheetView(panel).getBookView();
                    boolean multiplepanes = bookview.getViewSettings().isSplit() || bookview.getViewSettings().isFrozen();
                    if(!multiplepanes)
                    {
                        SheetGridView activepane = (SheetGridView)bookview.getActivePane();
                        SwingUtilities.convertPointFromScreen(point, activepane);
                        if(activepane.contains(point))
                            updateDropTarget(dragsourcecontext, activepane, pivotfieldlistitem.getIndex(), point);
                        // A point outside the single pane leaves cursor and marker as they were.
                        return;
                    }
                    for(int j = 0; j < 4; j++)
                    {
                        SheetGridView pane = (SheetGridView)bookview.getPane(j);
                        SwingUtilities.convertPointFromScreen(point, pane);
                        if(pane.contains(point))
                        {
                            updateDropTarget(dragsourcecontext, pane, pivotfieldlistitem.getIndex(), point);
                            return;
                        }
                        point.setLocation(location);
                    }

                } else
                {
                    boolean overarea = false;
                    for(int k = 0; k < InputDialog.getAreaPanels(panel).length; k++)
                    {
                        SwingUtilities.convertPointFromScreen(point, InputDialog.getAreaPanels(panel)[k]);
                        if(InputDialog.getAreaPanels(panel)[k].contains(point))
                        {
                            updateDragCursor(dragsourcecontext, InputDialog.getAreaPanels(panel)[k], point, pivotfieldlistitem);
                            overarea = true;
                            break;
                        }
                        point.setLocation(location);
                    }

                    if(!overarea)
                        InputDialog.setDragCursor(panel, dragsourcecontext, DragCursors.getRemoveCursor());
                }
            }
        }
        catch(UnsupportedFlavorException unsupportedflavorexception)
        {
            DebugLogger.error(DebugCategory.CALC, unsupportedflavorexception.getMessage(), unsupportedflavorexception);
        }
        catch(IOException ioexception)
        {
            DebugLogger.error(DebugCategory.CALC, ioexception.getMessage(), ioexception);
        }
    }

    public void dropActionChanged(DragSourceDragEvent dragsourcedragevent)
    {
    }

    final InputDialog panel;
    private int coords[];
    private int dropRow;
    private int dropCol;
    private int dropOffset;
    /**
     * Last area reached: a field type over the dialog panels, a layout area code over the sheet,
     * or -1 after dragExit.
     */
    private byte dropArea;
    private transient Cursor savedCursor;
    /**
     * True from dragEnter or dragExit until setDropCursors next reaches its cursor switch, so the
     * first sheet cell after entering always gets a cursor.
     */
    private boolean firstEntry;
}
