package com.tf.calc.view.dlg;

import javax.swing.DefaultListModel;

import com.tf.calc.doc.pivot.PivotFieldContainer;
import com.tf.calc.doc.pivot.PivotFieldList;

/**
 * A field list panel showing the row label fields of a pivot table.
 */
public class PivotRowLabelsList extends FieldListPanel {

    /**
     * Creates the panel for the given dialog, with the given title.
     */
    public PivotRowLabelsList(InputDialog parent, String title) {
        super(parent, title);
    }
    
    /**
     * Loads the row label fields of the pivot table into the list.
     * @param container The pivot table the list is filled with, may be null.
     */
    @Override
    public void loadItems(PivotFieldContainer container) {
        DefaultListModel model = (DefaultListModel) list.getModel();
        // The list is cleared first so reloading does not duplicate entries, and a null container
        // leaves it empty.
        model.removeAllElements();
        
        if (container != null) {
            PivotFieldList items = container.getRowFields();
            // Only the container's row fields are added, and only when there is at least one.
            if (items.getCount() > 0) {
                addItems(container, model, items);
            }
        }
        // Reset after every load, including an empty or null one.
        ignoreClick = false;
    }
    
    /**
     * Gets the type of the pivot view field loaded in the dialog. 
     * @return the type of the pivot view field corresponding to the 
     * dialog.
     */ 
    @Override
    public byte getFieldType() {
        // Always ROW for this panel, whatever container is loaded.
        return PivotFieldContainer.ROW;
    }
    
    /**
     * Gets the icon path.
     * @return icon path
     */
    @Override
    protected String getIconPath() {
        return "com/tf/calc/view/images/pivot/rowLabels.png";
    }
}
