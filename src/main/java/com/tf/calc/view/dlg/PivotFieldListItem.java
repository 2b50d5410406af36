/*
 * Base for items in pivot field lists; holds an index and leaves the display name to subclasses.
 */
package com.tf.calc.view.dlg;

import java.awt.datatransfer.DataFlavor;
import java.io.Serializable;

import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLogger;

public abstract class PivotFieldListItem implements Serializable {
    /**
     * A JVM-local object-reference flavor, so drag and drop inside one JVM passes the item itself;
     * if creating it fails, the error is logged and the flavor stays null.
     */
    public static DataFlavor pivotFieldFlavor;
    
    static {
        try {
		    pivotFieldFlavor = new DataFlavor("application/x-java-jvm-local-objectref; class="+PivotFieldListItem.class.getName(), "Pivot field list item", PivotFieldListItem.class.getClassLoader());
		} catch (Exception ex) {
		    DebugLogger.error(DebugCategory.CALC, ex.getMessage(), ex);
		}
    }
    
    private int index;
    
    public PivotFieldListItem(int index) {
        this.index = index;
    }
    
    public int getIndex() {
        return index;
    }

    /** @param index the field index, or for a data field its place among the data fields */
    public void setIndex(int index) {
        this.index = index;
    }
    
    public abstract String getDisplayName();
}
