/*
 * A field list panel for a pivot's page fields, reported as type PAGE with the report-filter icon.
 * loadItems empties the list model and adds the page fields through addItems only when a container
 * is given and it has at least one.
 */
package com.tf.calc.view.dlg;

import javax.swing.DefaultListModel;

import com.tf.calc.doc.pivot.PivotFieldContainer;
import com.tf.calc.doc.pivot.PivotFieldList;

public class PivotReportFilterList extends FieldListPanel {

    public PivotReportFilterList(InputDialog inputDialog, String title) {
        super(inputDialog, title);
    }
    
    @Override
    public void loadItems(PivotFieldContainer pivot) {
        DefaultListModel model = (DefaultListModel) list.getModel();
        model.removeAllElements();
        if(pivot != null) {
            PivotFieldList pivotFields = pivot.getPageFields();
            
            if(pivotFields.getCount() > 0) {
                addItems(pivot, model, pivotFields);
            }
        }
        // ignoreClick is cleared even when pivot is null, so clicks are handled again after any
        // reload.
        ignoreClick = false;
    }
    
    @Override
    protected String getIconPath() {
        return "com/tf/calc/view/images/pivot/reportFilter.png";
    }

    @Override
    public byte getFieldType() {
        return PivotFieldContainer.PAGE;
    }

}
