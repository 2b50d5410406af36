package com.tf.calc.view.dlg;

/**
 * Wraps relayout for one panel as a Runnable, so code that runs it later can invoke it.
 */
class DeferredCallback implements Runnable {
    final HeaderFooterPanel owner;
    
    /**
     * Constructor
     */
    DeferredCallback(HeaderFooterPanel owner){
        this.owner = owner;
    }
    
    public void run() {
        HeaderFooterPanel.relayout(owner);            
    }
}
