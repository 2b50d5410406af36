package com.tf.calc.view.dlg;

import java.awt.datatransfer.DataFlavor;
import java.io.Serializable;

import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLogger;

public abstract class PivotFieldListItem implements Serializable {
    public static DataFlavor pivotFieldFlavor;
    
    static {
        try {
		    // A JVM-local object-reference flavor lets drag and drop pass the item object itself
		    // within this JVM. If building it fails, the error is only logged and pivotFieldFlavor
		    // stays null.
		    pivotFieldFlavor = new DataFlavor("application/x-java-jvm-local-objectref; class="+PivotFieldListItem.class.getName(), "Pivot field list item", PivotFieldListItem.class.getClassLoader());
		} catch (Exception ex) {
		    DebugLogger.logException(DebugCategory.CALC, ex.getMessage(), ex);
		}
    }
    
    private byte index;
    
    public PivotFieldListItem(int index) {
        // The index is stored as a byte, so values outside -128..127 wrap; for example, 200
        // becomes -56.
        this.index = (byte) index;
    }
    
    public int getIndex() {
        return index;
    }
    
    public abstract String getDisplayName();
}
