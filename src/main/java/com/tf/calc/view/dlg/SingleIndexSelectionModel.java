/*
 * A ListSelectionModel that keeps exactly one selected index and ignores every request to change
 * it except setSelectionInterval. Anchor, lead, min and max all return that index. The selection
 * is never reported as empty or adjusting, and the mode is always single selection.
 * setSelectionInterval stores its first argument and notifies listeners about both the new index
 * and the old one.
 */
package com.tf.calc.view.dlg;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SingleIndexSelectionModel implements ListSelectionModel {
    /**
     * Listeners are kept and notified in registration order.
     */
    private List listeners;
    
    /**
     * Starts at 0 until setSelectionInterval is called.
     */
    private int selectedIndex;
    
    final SheetProtectionDialog owner;

    SingleIndexSelectionModel(SheetProtectionDialog owner, int i) {
        this.owner = owner;
        listeners = new ArrayList();
    }

    /* (non-Javadoc)
     * @see javax.swing.ListSelectionModel#addListSelectionListener(javax.swing.event.ListSelectionListener)
     */
    public void addListSelectionListener(ListSelectionListener listener) {
        listeners.add(listener);
    }

    /* (non-Javadoc)
     * @see javax.swing.ListSelectionModel#addSelectionInterval(int, int)
     */
    public void addSelectionInterval(int arg0, int arg1) {
    }

    /* (non-Javadoc)
     * @see javax.swing.ListSelectionModel#clearSelection()
     */
    public void clearSelection() {
    }

    /* (non-Javadoc)
     * @see javax.swing.ListSelectionModel#getAnchorSelectionIndex()
     */
    public int getAnchorSelectionIndex() {
        return selectedIndex;
    }

    /* (non-Javadoc)
     * @see javax.swing.ListSelectionModel#getLeadSelectionIndex()
     */
    public int getLeadSelectionIndex() {
        return selectedIndex;
    }

    /* (non-Javadoc)
     * @see javax.swing.ListSelectionModel#getMaxSelectionIndex()
     */
    public int getMaxSelectionIndex() {
        return selectedIndex;
    }

    /* (non-Javadoc)
     * @see javax.swing.ListSelectionModel#getMinSelectionIndex()
     */
    public int getMinSelectionIndex() {
        return selectedIndex;
    }

    /* (non-Javadoc)
     * @see javax.swing.ListSelectionModel#getSelectionMode()
     */
    public int getSelectionMode() {
        return ListSelectionModel.SINGLE_SELECTION;
    }

    /* (non-Javadoc)
     * @see javax.swing.ListSelectionModel#getValueIsAdjusting()
     */
    public boolean getValueIsAdjusting() {
        return false;
    }

    /* (non-Javadoc)
     * @see javax.swing.ListSelectionModel#insertIndexInterval(int, int, boolean)
     */
    public void insertIndexInterval(int arg0, int arg1, boolean arg2) {
    }

    /* (non-Javadoc)
     * @see javax.swing.ListSelectionModel#isSelectedIndex(int)
     */
    public boolean isSelectedIndex(int arg0) {
        // Only one index counts as selected; with selectedIndex 3, only isSelectedIndex(3) is
        // true.
        return arg0 == selectedIndex;
    }

    /* (non-Javadoc)
     * @see javax.swing.ListSelectionModel#isSelectionEmpty()
     */
    public boolean isSelectionEmpty() {
        // Never empty: some index, 0 at first, always counts as selected.
        return false;
    }

    /* (non-Javadoc)
     * @see javax.swing.ListSelectionModel#removeIndexInterval(int, int)
     */
    public void removeIndexInterval(int arg0, int arg1) {
    }

    /* (non-Javadoc)
     * @see javax.swing.ListSelectionModel#removeListSelectionListener(javax.swing.event.ListSelectionListener)
     */
    public void removeListSelectionListener(ListSelectionListener listener) {
        listeners.remove(listener);
    }

    /* (non-Javadoc)
     * @see javax.swing.ListSelectionModel#removeSelectionInterval(int, int)
     */
    public void removeSelectionInterval(int arg0, int arg1) {
    }

    /* (non-Javadoc)
     * @see javax.swing.ListSelectionModel#setAnchorSelectionIndex(int)
     */
    public void setAnchorSelectionIndex(int arg0) {
    }

    /* (non-Javadoc)
     * @see javax.swing.ListSelectionModel#setLeadSelectionIndex(int)
     */
    public void setLeadSelectionIndex(int arg0) {
    }
    
    /**
     * Each listener gets a new event covering just arg0, with valueIsAdjusting false.
     */
    private void fireValueChanged(int arg0) {
        for (int i = 0; i < listeners.size(); i++) {
            ((ListSelectionListener) listeners.get(i)).valueChanged(
                    new ListSelectionEvent(this, arg0, arg0, false));
        }
    }
    
    /* (non-Javadoc)
     * @see javax.swing.ListSelectionModel#setSelectionInterval(int, int)
     */
    public void setSelectionInterval(int arg0, int arg1) {
        // The old index is kept so listeners hear about both the index gaining and the index
        // losing selection; moving from 2 to 5 fires an event for 5 and then one for 2. arg1 is
        // ignored, so an interval of several indices still selects only arg0, and selecting the
        // current index fires two events for it.
        final int oldSelect = selectedIndex;
        
        selectedIndex = arg0;
        
        fireValueChanged(arg0);
        fireValueChanged(oldSelect);
    }

    /* (non-Javadoc)
     * @see javax.swing.ListSelectionModel#setSelectionMode(int)
     */
    public void setSelectionMode(int arg0) {
    }

    /* (non-Javadoc)
     * @see javax.swing.ListSelectionModel#setValueIsAdjusting(boolean)
     */
    public void setValueIsAdjusting(boolean arg0) {
    }

}
