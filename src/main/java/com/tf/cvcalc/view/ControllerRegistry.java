package com.tf.cvcalc.view;

import java.util.HashMap;
import java.util.Map;

import com.tf.calc.ctrl.edit.AutoFill;

/**
 * The controllers of a document window, by key ("autofill").
 */
public class ControllerRegistry {
    private final Map<String, Object> ctrls = new HashMap<>();

    /** Creates the registry with its controllers. */
    public ControllerRegistry() {
        ctrls.put("autofill", new AutoFill());
    }

    /**
     * @param key the controller's key
     * @return the controller, or null
     */
    public Object getCtrl(String key) {
        return ctrls.get(key);
    }
}
