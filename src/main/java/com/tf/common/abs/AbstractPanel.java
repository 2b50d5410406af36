package com.tf.common.abs;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

import com.tf.common.util.LayoutResources;
import com.tf.common.util.StringResource;

/**
 * A panel built from a .ui layout, with the same control lookup and strings as the dialogs.
 */
public abstract class AbstractPanel extends JPanel {
    private final LayoutResources layout = new LayoutResources();

    /** Creates an empty panel. */
    protected AbstractPanel() {
        super(new BorderLayout());
    }

    /**
     * Loads a .ui layout into the panel and its bundle as the panel's strings.
     * @param uiPath     the layout's resource path
     * @param bundleName the bundle's name
     * @param loader     the class loader that finds both
     */
    public void loadLayout(String uiPath, String bundleName, ClassLoader loader) {
        add(layout.load(uiPath, bundleName, loader).getRoot(), BorderLayout.CENTER);
    }

    /**
     * @param id a control's id in the layout
     * @return the control, or null
     */
    public Component getControl(String id) {
        return layout.getControl(id);
    }

    /** @return the strings of the panel's bundle */
    public StringResource getDialogResource() {
        return layout.getResource();
    }

    /**
     * @param key a key of the panel's bundle
     * @return its text
     */
    public String getString(String key) {
        return layout.getResource().getString(key);
    }
}
