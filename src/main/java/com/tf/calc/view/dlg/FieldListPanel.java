/*
 * A titled, vertically scrolling list that shows the fields of one pivot layout area and lets the
 * user pick and rearrange them with the mouse and by drag and drop. Subclasses supply the icon
 * path and the field type. loadItems rebuilds the list model from a PivotFieldContainer. Hovering
 * selects the row under the pointer, a click opens the host dialog's field menu at that row, and a
 * drop is passed to the host's addField or moveField. The host InputDialog makes every actual
 * change; this panel only reports which panel and row were involved.
 */
package com.tf.calc.view.dlg;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import com.tf.calc.doc.exception.PivotException;
import com.tf.calc.doc.pivot.PivotField;
import com.tf.calc.doc.pivot.PivotFieldContainer;
import com.tf.calc.doc.pivot.PivotFieldLayout;
import com.tf.calc.doc.pivot.PivotFieldLayoutData;
import com.tf.calc.view.pivot.PivotErrorHandler;
import com.tf.common.awt.ImageLoader;
import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLogger;
import com.tf.cvcalc.view.MouseUtils;

public abstract class FieldListPanel extends JPanel implements DropTargetListener,
        KeyListener, MouseListener, MouseMotionListener, DragGestureListener, PopupMenuListener,
        PivotUpdatePanel {

	/**
	 * Size returned by getPreferredSize whatever the item count; rows that do not fit are reached
	 * with the vertical scroll bar.
	 */
	private static final Dimension DEFAULT_SIZE = new Dimension(110, 50);

	// Instance members
	protected JList list;
	private JScrollPane scrollPane;
	protected InputDialog host;
	protected transient int dragIndex;
	/**
	 * Set when a popup menu is cancelled so that the next click inside the items is swallowed
	 * instead of reopening the field menu; cleared by that click and by loadItems.
	 */
	protected boolean ignoreClick;
	/**
	 * Height of one list row, -1 until assigned through the static setRowHeight; isWithinItems
	 * multiplies it by the item count to find where the rows end.
	 */
	private int rowHeight = -1;
	private JLabel titleLabel;
	/**
	 * Full title kept apart from the label text, so fitTitle always shortens from the original and
	 * a wider panel can show text that was cut before.
	 */
	private String title;

	public FieldListPanel(InputDialog host, String title) {
	    this.host = host;
	    this.title = title;

        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(0, 3, 3, 3));

        JPanel titlePanel = new JPanel();
        ((FlowLayout) titlePanel.getLayout()).setAlignment(FlowLayout.LEFT);
        Image iconImage = ImageLoader.getImage(getIconPath());
        titleLabel = new JLabel(title, new ImageIcon(iconImage), JLabel.LEFT);
        titlePanel.add(titleLabel);
        add(titlePanel, BorderLayout.NORTH);

        final DefaultListModel model = new DefaultListModel();
        this.list = new JList(model);
        this.list.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        this.list.addKeyListener(this);
        this.list.addMouseListener(this);
        this.list.addMouseMotionListener(this);
        this.list.setCellRenderer(new PivotFieldCellRenderer(this));
        this.list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.list.setLayoutOrientation(JList.VERTICAL);
        this.list.setVisibleRowCount(-1);
        this.list.setFocusable(false);

        // Only vertical scrolling is offered; the horizontal bar is never shown.
        this.scrollPane = new JScrollPane(this.list, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        add(scrollPane, BorderLayout.CENTER);

		// Must run after the list exists, since the gesture recognizer, transfer handler and drop
		// target are all attached to it.
		installDragAndDrop();
	}

	/**
	 * Internal utility. Adjust the label text to fit into the available width by computing the
	 * available string width and using fitString() from PivotErrorHandler
	 * @param width the total width of this panel
	 */
	private void fitTitle(int width) {
	    // Text width is the panel width minus icon, icon gap and the side insets; e.g. width 110,
	    // a 16-pixel icon, gap 4 and the 3-pixel side borders leave 110-16-4-3-3 = 84 pixels.
	    Insets insets = getInsets();
        int availableWidth = width - (titleLabel.getIcon().getIconWidth()) - titleLabel.getIconTextGap() -
                insets.left - insets.right;
        // Measures with the label's own font metrics, so the width is judged in the font that
        // draws the title.
        String newText = PivotErrorHandler.fitString(titleLabel.getFontMetrics(titleLabel.getFont()), title, availableWidth);
        titleLabel.setText(newText);
	}

    @Override
    public void setBounds(int x, int y, int width, int height) {
        // Refits the title for the new width before the bounds change, so every resize by a layout
        // manager updates the title text.
        fitTitle(width);
        super.setBounds(x, y, width, height);
    }

    /**
	 * Gets the icon path of this item's icon
	 */
	protected abstract String getIconPath();

    /**
     * Setup the jlist for drag and drop
     */
    private void installDragAndDrop() {
        // Makes this panel the gesture listener, so dragGestureRecognized tells the host when a
        // drag starts on the list.
        DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(
                list, DnDConstants.ACTION_COPY_OR_MOVE, this);
        list.setTransferHandler(new ListTransferHandler(this));
        list.setDragEnabled(true);
        try {
            // Sends drag-over, exit and drop events on the list to this panel's DropTargetListener
            // methods; if this throws, the error is only logged and the rest of the panel is still
            // set up.
            list.setDropTarget(new DropTarget(list, DnDConstants.ACTION_COPY_OR_MOVE, this));
        } catch (UnsupportedOperationException e) {
            DebugLogger.error(DebugCategory.CALC, e.getMessage(), e);
        }
    }

	@Override
	public Dimension getPreferredSize() {
	    return DEFAULT_SIZE;
	}

	/**
	 * Returns true if y is within the item rows
	 * @param y the vertical mouse position
	 */
	private boolean isWithinItems(int y) {
	    // A point counts as outside when nothing is selected, when the list is empty, or when the
	    // rows end above the panel bottom and y lies below the last row.
	    if (list.isSelectionEmpty()) {
	        return false;
	    }
	    int model_size = this.list.getModel().getSize();
	    if (model_size == 0) {
	        return false;
	    }
        // E.g. 3 rows of 20 pixels in a 100-pixel panel end at y = 60: y = 75 is outside and y =
        // 50 is inside; when the rows fill the panel, every y is inside.
        if (model_size * rowHeight < getHeight()
                && y > model_size * rowHeight) {
            return false;
        }
        return true;
	}

    /**
     * Relies on the hover selection from mouseMoved to know which row the click belongs to.
     */
    public void mouseClicked(MouseEvent e) {
        if (!isWithinItems(e.getY())) {
            return;
        }
        if (ignoreClick) {
            this.ignoreClick = false;
            return;
        }
        // Clicks that MouseUtils treats as popup triggers open no field menu here.
        if (MouseUtils.isPopupTrigger(e)) {
        	return;
        }
        int index = this.list.getSelectedIndex();
        Rectangle bounds = this.list.getCellBounds(index, index);
        // Anchors the menu 6 pixels right of the row's left edge and 27 pixels below its bottom,
        // in list coordinates; a cell at (0, 40) with height 20 gives (6, 87).
        this.host.showFieldMenu(this, index, new Point(bounds.x + 6, bounds.y + 27 + bounds.height));
        this.ignoreClick = false;
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
        // Clears the hover selection when the pointer leaves, except while the host's pivot state
        // is active, when the selection is kept.
        if (this.list.isSelectionEmpty()) {
            return;
        }
        if (host.getPivotState().isActive()) return;
        // With single selection, min and max are the same index, so only the selected row is
        // cleared.
        list.getSelectionModel().removeIndexInterval(list.getMinSelectionIndex(), list.getMaxSelectionIndex());
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseDragged(MouseEvent e) {
    }

	public void mouseMoved(MouseEvent event) {
        // Hover selection is suspended while the host's pivot state is active.
        if (host.getPivotState().isActive()) return;
		int index = PivotErrorHandler.locationToIndex(this.list, event.getPoint());
		// Skips redundant selection updates while the pointer stays on the same row.
		if (index != list.getSelectedIndex()) {
			list.setSelectedIndex(index);
		}
	}

	public void keyPressed(KeyEvent e) {
        // Enter and space keys have no effect here.
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
        } else if (e.getKeyCode() == KeyEvent.VK_SPACE) {
        }
	}

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    /**
     * Clears the model first, so a null container or a layout with no fields leaves the list
     * empty.
     */
    public void loadItems(PivotFieldContainer pieldContainer) {
        DefaultListModel model = (DefaultListModel) this.list.getModel();
        model.removeAllElements();

        if (pieldContainer != null) {
            PivotFieldLayoutData pieldLayoutData = pieldContainer.getLayoutData();
            if (pieldLayoutData.getFieldCount() > 0) {
                this.addItems(pieldContainer, model, pieldLayoutData);
            }
        }
        // Resets the cancelled-popup flag so that it cannot swallow the first click on the new
        // content.
        this.ignoreClick = false;
    }

    public abstract byte getFieldType();

    /**
     * Adds the items to the list model
     * @param pieldContainer the container that holds the fields
     * @param model the model to which the entries will be added
     * @param pieldLayoutData the layout data
     */
    protected void addItems(PivotFieldContainer pieldContainer, DefaultListModel model,
            PivotFieldLayout pieldLayoutData) {
        // Entries follow the order of getFieldIndices; e.g. [2, DATA_FIELD, 0] yields entries for
        // field 2, the data entry and field 0.
        if (pieldLayoutData.getFieldCount() > 0) {
            List<Integer> pieldLayoutList = pieldLayoutData.getFieldIndices();

            PivotField pivotfield;
            for (int index : pieldLayoutList) {
                // The data-field index is not looked up in the container. It becomes an entry for
                // InputDialog.OTHER_FIELD.
                if (index == PivotFieldLayout.DATA_FIELD) {
                    model.addElement(new PivotFieldEntry(PivotFieldLayout.DATA_FIELD,
                            InputDialog.OTHER_FIELD));
                } else {
                    pivotfield = pieldContainer.getField(index);
                    model.addElement(new PivotFieldEntry(index, pivotfield));
                }
            }
        }
    }

    /**
     * Get all item indices in the item list
     * @return an array of indices within this list panel
     */
    public int[] getItemIds() {
        // An empty list yields null rather than an empty array, so callers must check for null.
        DefaultListModel model = getListModel();
        if (model.getSize() == 0) {
            return null;
        }
        // One id per row in display order; every model element must be a PivotFieldListItem or the
        // cast fails.
        int[] ids = new int[model.getSize()];
        for (int i = 0; i < ids.length; i++) {
            PivotFieldListItem entry = (PivotFieldListItem)model.get(i);
            ids[i] = entry.getIndex();
        }
        return ids;
    }

    /**
     * Returns the list model used in this panel
     */
    public DefaultListModel getListModel() {
        return (DefaultListModel)list.getModel();
    }

    public void dragEnter(DropTargetDragEvent dtde) {
    }

    /**
     * Clears the row that marked the drop position once the drag leaves the list; unlike
     * mouseExited, this ignores the pivot state.
     */
    public void dragExit(DropTargetEvent dte) {
        if (this.list.isSelectionEmpty()) {
            return;
        }
        list.getSelectionModel().removeIndexInterval(list.getMinSelectionIndex(), list.getMaxSelectionIndex());
    }

    /**
     * Selecting the row under the dragged item marks where it will land; drop computes the same
     * index from the drop point.
     */
    public void dragOver(DropTargetDragEvent dtde) {
        Point point = dtde.getLocation();
        int index = PivotErrorHandler.locationToIndex(this.list, point);
        if (index != list.getSelectedIndex()) {
            this.list.setSelectedIndex(index);
        }
    }

    // Implementation of the DropTargetListener interface
    public void drop(DropTargetDropEvent dtde) {
        // Check user's drop location
        Point point = dtde.getLocation();
        // The target row is taken from the drop point before the transfer data is read.
        int index = PivotErrorHandler.locationToIndex(this.list, point);
        // Get a transferable from the drop location
        Transferable transferable = dtde.getTransferable();
        // Data of any other flavor is neither accepted nor rejected here.
        if(transferable.isDataFlavorSupported(PivotFieldListItem.pivotFieldFlavor)) {
            try {
                PivotFieldListItem item = (PivotFieldListItem) transferable.getTransferData(
                        PivotFieldListItem.pivotFieldFlavor);
                if (item == null) {
                    dtde.dropComplete(false);
                    return;
                }
                DefaultListModel model = (DefaultListModel) list.getModel();
                // A CheckableItem is handed to the host's addField; any other item is treated as a
                // PivotFieldEntry from a field list and handed to moveField.
                if (item instanceof CheckableItem) {
                    // Finds the same field id already in this list; dropping it on its current row
                    // returns before the host is asked to change anything.
                    int oldIndex = PivotErrorHandler.indexOfField(model,
                            item.getIndex());
                    if (oldIndex > -1) {
                        if (oldIndex == index) {
                            // no move needed.
                            return;
                        }
                    }
                    try {
                        host.addField(this, item, index);
                    } catch (PivotException f) {
                        dtde.dropComplete(false);
                        return;
                    }
                } else {

                    PivotFieldEntry entry = (PivotFieldEntry) item;
                    host.moveField(this, entry, index);
                }
                // Accepted only after the host has made its change, and always reported as a COPY
                // action, even for a move.
                dtde.acceptDrop(DnDConstants.ACTION_COPY);
                dtde.dropComplete(true);
            } catch(UnsupportedFlavorException e) {
                DebugLogger.error(DebugCategory.CALC, e.getMessage(), e);
            } catch (IOException e) {
                DebugLogger.error(DebugCategory.CALC, e.getMessage(), e);
            }
        }
    }

    public void dropActionChanged(DropTargetDragEvent e) {
    }

    /**
     * Signal the beginning of a drag & drop gesture.
     */
    public void dragGestureRecognized(DragGestureEvent event) {
        // Tells the host which panel the drag comes from.
        host.startDrag(this);
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
        // Marks the next click to be ignored, so dismissing the menu does not at once reopen it.
        ignoreClick = true;
    }

    static int getRowHeight(FieldListPanel fieldListPanel) {
        return fieldListPanel.rowHeight;
    }

    /**
     * Returns the value it assigns, as an assignment expression does.
     */
    static int setRowHeight(FieldListPanel fieldListPanel, int rowHeight2) {
        return fieldListPanel.rowHeight = rowHeight2;
    }

}
