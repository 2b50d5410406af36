package com.tf.common.util;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import com.tf.common.i18n.LocaleUtil;

/**
 * The controls and strings of the .ui layouts loaded into one dialog or panel.
 */
public final class LayoutResources {
    private final Map<String, Component> controls = new HashMap<>();
    private StringResource resource;

    /**
     * Reads a .ui layout, keeps its controls and takes its bundle as the strings.
     * @param uiPath     the layout's resource path
     * @param bundleName the bundle's name
     * @param loader     the class loader that finds both
     * @return the loaded layout, whose root the caller places
     */
    public UiLoader load(String uiPath, String bundleName, ClassLoader loader) {
        resource = StringResource.getBundle(bundleName, LocaleUtil.getLocale(), loader);
        UiLoader ui = UiLoader.load(uiPath, resource, loader);
        controls.putAll(ui.getControls());
        return ui;
    }

    /**
     * @param id a control's id in the layouts
     * @return the control, or null
     */
    public Component getControl(String id) {
        return controls.get(id);
    }

    /** @return the strings of the last bundle loaded */
    public StringResource getResource() {
        return resource;
    }
}
