/*
 * Base panel whose construction runs three subclass hooks in order (components, listeners, then
 * data); getFrame returns the enclosing JFrame, or null if none encloses it.
 */
package com.tf.calc.view.dlg;

import java.awt.Component;

import javax.swing.JFrame;

import com.tf.common.abs.AbstractPanel;

public abstract class AbstractFrameDialog extends AbstractPanel {

    public abstract void execute();
    
    /**
     * The hooks run before subclass field initializers, so they must not rely on values those
     * initializers assign.
     */
    public AbstractFrameDialog(){
        initialize();
    }

    private void initialize(){
        setupComponents();
        setupListeners();
        setupData();
    }

    protected abstract void setupComponents();
    protected abstract void setupListeners();
    protected abstract void setupData();
    
    protected final JFrame getFrame(){
        Component parent = this;
        while( !(parent instanceof JFrame) ){
            parent = parent.getParent();

            if(parent == null){
                return null;
            }
        }

        return (JFrame)parent;
    }

}
