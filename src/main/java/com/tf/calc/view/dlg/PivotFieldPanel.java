/*
 * A panel that lists a pivot table's fields as checkable rows in a single-selection JList, where
 * row i stands for field i of the controller's field container. setPivotFields rebuilds the rows
 * and checks each field that has a position. Hovering selects the row under the pointer and sets
 * the owning dialog's cursor to drag or normal. Clicks and Space toggle checks, right clicks open
 * the dialog's field menu, and clicks near the right edge open a filter popup. Drag gestures on
 * the list are handed to the dialog's startDrag, and static accessors expose the private state to
 * the panel's renderer and helpers.
 */
package com.tf.calc.view.dlg;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import com.tf.calc.ctrl.pivot.PivotController;
import com.tf.calc.doc.pivot.PivotField;
import com.tf.calc.doc.pivot.PivotFieldContainer;
import com.tf.calc.view.CalcCursors;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.DropState;
import com.tf.calc.view.FilterPopup;
import com.tf.calc.view.FilterTreeNode;
import com.tf.calc.view.PopupArguments;
import com.tf.calc.view.pivot.PivotErrorHandler;
import com.tf.common.awt.ImageLoader;
import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLogger;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.view.MouseUtils;

public class PivotFieldPanel extends JPanel 
                                     implements PivotUpdatePanel,
                                                MouseListener,
                                                MouseMotionListener,
                                                KeyListener,
                                                DragGestureListener
{
    /**
     * The selection follows the mouse pointer, and the click and key handlers treat the selected
     * row as the current field.
     */
    private JList fieldList;
    private JScrollPane scrollPane;
    
    /**
     * The owning dialog supplies the pivot table, the update and lock state, the cursor, the field
     * menu and the drag start.
     */
    private InputDialog pivotDialog;
    
    /**
     * Null until setLabelFont stores one through its static accessor.
     */
    private Font labelFont;
    
    /**
     * Its width decides how much of a filter field's row updateCursor leaves out of the drag zone.
     */
    private Image filterIcon = ImageLoader.getImage(
                "com/tf/calc/view/images/pivot/reportFilter.png");
    
    public PivotFieldPanel(InputDialog dialog)
    {
        super();
        
        this.pivotDialog = dialog;

        this.setLayout(new BorderLayout());
        // An empty border of 2 px at the top and 5 px on the other sides.
        this.setBorder(BorderFactory.createEmptyBorder(2, 5, 5, 5));
        
        CheckableListModel listModel = new CheckableListModel();
        
        fieldList = new JList(listModel);
        fieldList.addKeyListener(this);
        fieldList.addMouseListener(this);
        fieldList.addMouseMotionListener(this);
        fieldList.setCellRenderer(new CheckableItemRenderer(this));
        fieldList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        fieldList.setLayoutOrientation(JList.VERTICAL);
        fieldList.setVisibleRowCount(-1);
        fieldList.setFocusable(true);
        
        // There is no horizontal bar, and mouseClicked subtracts the vertical bar's width when
        // that bar shows.
        scrollPane = new JScrollPane(fieldList, 
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        this.add(scrollPane, BorderLayout.CENTER);
        
        setupDragAndDrop();
    }
    
    
    /**
     * Setup the source object to support drag and drop.
     *
     */
    private void setupDragAndDrop()
    {
        // First, setup the drag gesture listener
        DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(
            fieldList, DnDConstants.ACTION_COPY_OR_MOVE, this);
        
        // Next, setup a transfer handler for the list items
        fieldList.setTransferHandler(new ListItemTransferHandler());
        
        // Finally, enable dragging on this source
        fieldList.setDragEnabled(true);
        
        // Setup the drop component
        try {
            // A DropTarget with no listener; if this throws UnsupportedOperationException, the
            // error is logged and the list has no drop target.
            fieldList.setDropTarget(new DropTarget(fieldList, 
                DnDConstants.ACTION_COPY_OR_MOVE, null));
        } catch (UnsupportedOperationException e) {
            DebugLogger.error(DebugCategory.CALC, e.getMessage(), e);
        }
    }

    @Override
    public Dimension getPreferredSize()
    {
        return PREFERRED_SIZE;
    }

    public void mouseDragged(MouseEvent e)    {}

    public void mouseMoved(MouseEvent e)
    {
        // While the dialog auto-updates, fields can't be arranged, so hovering changes neither the
        // cursor nor the selection.
        if (pivotDialog.getUpdateState().isAutoUpdate())
        {
            //We don't support field arranging during autoUpdate
            return;
        }
        updateCursor(e);
    }
    
    private void updateCursor(MouseEvent e)
    {
        // Hover selects the row under the pointer, then sets the cursor: normal over fixed fields,
        // drag inside the row area past the checkbox, and normal elsewhere.
        if (pivotDialog.getPivotTable() == null)
        {
            return;
        }
        
        int index = PivotErrorHandler.locationToIndex(fieldList, e.getPoint());
        
        if ( index != fieldList.getSelectedIndex() ) {
            fieldList.setSelectedIndex(index);
        }
        
        PivotController controller = InputDialog.getSheetView(pivotDialog).getPivotController();
        // Fixed fields get the normal cursor.
        if ( fieldList.getSelectedIndex() >= 0 && 
                !controller.getFieldContainer().getField(fieldList.getSelectedIndex()).isMovable() ){
            pivotDialog.setCursor(CalcCursors.NORMAL);
            return;
        }
        
        // Get the cell bounds for this location.
        int i = fieldList.getModel().getSize()-1;
        // These are bounds spanning every row, from row 0 to the last.
        Rectangle rect = fieldList.getCellBounds(0, i);
        
        // Create a checkbox to get the size and to adjust the bounds
        // to the checkbox start position
        JCheckBox checkBox = new JCheckBox();
        // The drag zone starts this far right of the rows' left edge, past the checkbox.
        int checkboxSize = checkBox.getPreferredSize().width;
        int xAdjSize = 0;
        
        if ( index >= 0 && PivotErrorHandler.isFilterField(pivotDialog.getPivotTable().getFieldContainer(), index) ) {
            // A filter field loses the icon width plus 25 px, so a 16 px icon trims 41 px.
            int filterIcon_DividLineWidth = filterIcon.getWidth(null)+10+15;
            xAdjSize += filterIcon_DividLineWidth;
        }
        
        byte axis = pivotDialog.getPivotTable().getFieldAxis(index);
        // Fields on an axis other than data also lose the height of rows 0 to 1 from the right.
        if ( axis != -1 && axis != PivotFieldContainer.DATA ) {
            xAdjSize += fieldList.getUI().
                    getCellBounds(fieldList, 0, 1).height;
        }
        
        // The zone's x moves right by the checkbox width and its width shrinks by xAdjSize.
        rect.setBounds(rect.x+checkboxSize, rect.y, rect.width-xAdjSize, rect.height);
        if(rect.contains(e.getPoint()))
        {
            pivotDialog.setCursor(CalcCursors.DRAG);
        }
        else
        {
            pivotDialog.setCursor(CalcCursors.NORMAL);
        }
    }
    
    public void applyCursor(Cursor cursor)
    {
        // Lets other code set the dialog's cursor through this panel.
        pivotDialog.setCursor(cursor);
    }
    
    /**
     * Mouse Eveent handler
     */
    public void mouseClicked(MouseEvent e)
    {
        // Clicks act on the row that hover selected; with no selection nothing happens.
        if(fieldList.isSelectionEmpty())
            return;
            
        int curx = e.getX();
        int index = fieldList.getSelectedIndex();
        
        CalcSheetView view = InputDialog.getSheetView(pivotDialog);
        PivotController controller = view.getPivotController();
        
        // The row index is used directly as the field index in the controller's container.
        PivotField field = controller.getFieldContainer().getField(index);

        // On a popup trigger the selection is refreshed from the pointer, and only movable fields
        // get the field menu, placed 8 px right of and 5 px below the pointer.
        if (MouseUtils.isPopupTrigger(e))
        {
            // updates the selection and the cursor
            updateCursor(e);
            index = fieldList.getSelectedIndex();
            if(controller.getFieldContainer().getField(index).isMovable())
            {
                pivotDialog.showFieldMenu(this, index, 
                        new Point(e.getPoint().x + 8, e.getPoint().y + 5));
            }
        }
        else if (curx > 0 && curx < 20)
        {
            // When mouse event occurs on checkbox.
            CheckableListModel model = (CheckableListModel) fieldList.getModel();
            // A click with x from 1 to 19 px lands on the checkbox and toggles that row.
            model.toggleItem(fieldList.getSelectedIndex());
        }
        else 
        {
            // The filter zone is the last 30 px before the vertical bar: a 200 px panel with a 15
            // px bar has it at x 155 to 185.
            int width = getWidth();
            if(scrollPane.getVerticalScrollBar().isVisible())
            {
                width -= scrollPane.getVerticalScrollBar().getWidth();
            }
            CheckableItem item = (CheckableItem)fieldList.getSelectedValue();
            
            // The popup also needs the dialog's filter lock off and a filterable item.
            if (!pivotDialog.isFilterLocked() && item.isFilterable() && curx >= width - 30 && 
                    curx <= width)
            {
                //When mouse event occurs at the end of line.
                FilterPopup popup = 
                    new FilterPopup(view.getBookView());
                PopupArguments args = new PopupArguments();
                
                byte axis = controller.getFieldAxis(index);
                // Data fields get no filter popup.
                if ( axis == PivotFieldContainer.DATA )
                {
                    // Data-axis fields get no filter popup, and the popup built above is not
                    // shown.
                    return;
                }
                
                CalcDocument book = view.getBook();
                FilterTreeNode root = 
                    PivotErrorHandler.createFilterTree(book, controller.getFieldContainer(), axis, index, field);
                
                // Each input reaches the popup under one of these string keys.
                args.put("bookview", view.getBookView()); 
                args.put("source (pivottable or autofilter)", controller);
                args.put("pivot field index", index);
                args.put("tree root", root);
                args.put("field axis", axis);
                args.put("isFiltered", field.isFiltered());
                args.put("invoker", this);
                
                popup.show(0, e.getX(), e.getY(), args);
            }
            else
            {
                // Right-button clicks outside the filter zone open the field menu at the pointer,
                // except on fields whose subtotal type is nonzero.
                if ( e.getButton() == MouseEvent.BUTTON3 ) {
                    int subtotal = field.getSubtotal().getSubtotalType();
                    if ( subtotal != 0 ) {
                        //Can not apply Hide-Detail to the field which have SubTotal.
                        return;
                    }
                    pivotDialog.showFieldMenu(this, index, e.getPoint());
                }
            }
        }
    }

    public void mouseEntered(MouseEvent e)  {}

    public void mouseExited(MouseEvent e){
        // Leaving the list resets the cursor, which ends any drag cursor set by hover.
        pivotDialog.setCursor(CalcCursors.NORMAL);}

    public void mousePressed(MouseEvent e)  {}

    public void mouseReleased(MouseEvent e) {}
   
    public void keyPressed(KeyEvent e) 
    {
        // Space toggles the selected row's check, the keyboard counterpart of a checkbox click;
        // with no selection it is ignored.
        if (e.getKeyCode() == KeyEvent.VK_SPACE)
        {
            CheckableListModel model = (CheckableListModel) fieldList.getModel();
            if(fieldList.getSelectedIndex() > -1)
            {
                model.toggleItem(fieldList.getSelectedIndex());
            }
        }
    }

    public void keyReleased(KeyEvent e) {}

    public void keyTyped(KeyEvent e) {} 
    
    public void setPivotFields(PivotFieldContainer fields)
    {
        DefaultListModel model = (DefaultListModel)fieldList.getModel();
        // The list is emptied first, so null leaves no rows. Otherwise there is one CheckableItem
        // per field in index order, checked when the field's position is above -1.
        model.removeAllElements();
        
        if (fields == null)
        {
            return;
        }
        
        for (int i = 0; i < fields.getFieldCount(); i++)
        {
            PivotField field = fields.getField(i);
            
            CheckableItem item = new CheckableItem(i, field);
            
            if (fields.getFieldPosition(i) > -1)
            {
                item.setChecked(true);
            }
            
            model.addElement(item);
        }
    }
    
    public CheckableListModel getFieldModel()
    {
        return (CheckableListModel) fieldList.getModel();
    }

    /**
     * Ends the drop feedback of a drag: with {@link DropState#NONE} no row stays marked.
     * @param state the state
     */
    public void setDropState(DropState state)
    {
        if (state == DropState.NONE)
        {
            fieldList.clearSelection();
        }
    }

    /** @return the rows of the list, a CheckableItem for each field, row i for field i */
    public java.util.List getItems()
    {
        // Collections.list copies the elements into a new ArrayList, so later model changes don't
        // appear in it.
        return java.util.Collections.list(getFieldModel().elements());
    }
    
    /**
     * DragGestureListener for the drag source. When a proper gesture is 
     * recognized this initiates the drag operation.
     * 
     * @param dge the gesture event.
     */
    public void dragGestureRecognized(DragGestureEvent dge) 
    {
        // The dialog runs the drag and receives this panel as the source.
        pivotDialog.startDrag(this);
    }
    
    @Override
    public void updateUI()
    {
        super.updateUI();
    }

    // Accessors for the helper classes of this panel.
    static InputDialog getPivotDialog(PivotFieldPanel panel)
    {
        return panel.pivotDialog;
    }

    static Font getLabelFont(PivotFieldPanel panel)
    {
        return panel.labelFont;
    }

    static Font setLabelFont(PivotFieldPanel panel, Font font)
    {
        // Stores the font and returns it, so a caller can cache it in one expression.
        panel.labelFont = font;
        return font;
    }

    static Image getFilterIcon(PivotFieldPanel panel)
    {
        return panel.filterIcon;
    }

    static JList getFieldList(PivotFieldPanel panel)
    {
        return panel.fieldList;
    }
}
