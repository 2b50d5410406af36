/*
 * Serves a fixed array of strings to a combo box and keeps the selection as an index into that
 * array. getSelectedItem maps the index back through getElementAt, and listeners are not stored,
 * so no change events go out.
 */
package com.tf.calc.view.dlg;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataListener;

class ArrayComboBoxModel implements ComboBoxModel {
    private int selectedIndex = -1;
    private String[] items = null;

    public ArrayComboBoxModel(String[] items) {
        this.items = items;
    }

    public Object getElementAt(int i) {
        if (items == null)
            return null;

        // Any index outside 0 to length-1, including the -1 "no selection" value, yields null
        // rather than throwing.
        if (items.length > i && i >= 0) {
            return items[i];
        } else {
            return null;
        }
    }

    public int getSize() {
        return items.length;
    }

    public void addListDataListener(ListDataListener l) {
    }


    public Object getSelectedItem() {
        return this.getElementAt(selectedIndex);
    }

    public void removeListDataListener(ListDataListener l) {
    }

    public void setSelectedItem(Object anItem) {
        if (items == null) {
            // We try to set the selected item but there's no list.
            selectedIndex = -1;
        } else {
            // If it doesn't find the item, it sets the selected index -1.
            for (int i = 0; i < items.length; i++) {
                // Matching uses equals, and the first match wins: in {"a","b","a"}, selecting "a"
                // gives index 0.
                if (items[i].equals(anItem)) {
                    selectedIndex = i;
                    return;
                }
            }
            selectedIndex = -1;
        }
    }
}
