package com.tf.common.abs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

import com.tf.common.i18n.LocaleUtil;
import com.tf.common.util.StringResource;
import com.tf.common.util.UiLoader;

/**
 * A panel built from a .ui layout, with the same control lookup and strings as the dialogs.
 */
public abstract class AbstractPanel extends JPanel {
    private final Map<String, Component> controls = new HashMap<>();
    private StringResource dialogResource;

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
        dialogResource = StringResource.getBundle(bundleName, LocaleUtil.getLocale(), loader);
        UiLoader ui = UiLoader.load(uiPath, dialogResource, loader);
        controls.putAll(ui.getControls());
        add(ui.getRoot(), BorderLayout.CENTER);
    }

    /**
     * @param id a control's id in the layout
     * @return the control, or null
     */
    public Component getControl(String id) {
        return controls.get(id);
    }

    /** @return the strings of the panel's bundle */
    public StringResource getDialogResource() {
        return dialogResource;
    }

    /**
     * @param key a key of the panel's bundle
     * @return its text
     */
    public String getString(String key) {
        return dialogResource.getString(key);
    }
}
