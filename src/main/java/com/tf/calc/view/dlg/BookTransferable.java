package com.tf.calc.view.dlg;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * this class provides the mechanism to exchange an item between source and target.
 * 
 */
public class BookTransferable implements Transferable{
    /** the instance which is transferred to target */
    private CheckableItem                m_item;
    
    /**
     * creates a new instance of <code>BookTransferable</code>.
     * 
     * @param p_item the instance which should be transferred.
     */
    public BookTransferable(CheckableItem p_item){
        // The item is stored as given, and the same reference is returned for every request.
        m_item = p_item;
    }
    
    /**
     * returns the transferred instance, whatever flavor is requested.
     * 
     * @param p_flavor the requested flavor for the data.
     * @return the transferred instance.
     * 
     * @see java.awt.datatransfer.Transferable#getTransferData(java.awt.datatransfer.DataFlavor)
     */
    public Object getTransferData(DataFlavor p_flavor) throws UnsupportedFlavorException, IOException{
        // The flavor argument is ignored, so callers are expected to check isDataFlavorSupported
        // first.
        return m_item;
    }

    /**
     * this method is called for the acquisition of supporting transfer flavor
     * in data.
     * 
     * @return the supporting data flavor.
     * 
     * @see java.awt.datatransfer.Transferable#getTransferDataFlavors()
     */
    public DataFlavor[] getTransferDataFlavors() {
        // Only the pivot field flavor is offered. A new array is built on each call.
        return new DataFlavor[]{ PivotFieldListItem.pivotFieldFlavor };
    }

    /**
     * this method is called for the check of conformance of data flavor.
     * 
     * @param p_flavor the data flavor.
     * @return true if transferable instance supports the specified transfer flavor. false otherwise.
     * 
     * @see java.awt.datatransfer.Transferable#isDataFlavorSupported(java.awt.datatransfer.DataFlavor)
     */
    public boolean isDataFlavorSupported(DataFlavor p_flavor) {
        // DataFlavor.equals compares the MIME type and the representation class.
        if(p_flavor.equals(PivotFieldListItem.pivotFieldFlavor)){
            return true;
        }
        else{
            return false;
        }
    }
}
