package com.tf.calc.view.edit;

import java.util.HashMap;

/**
 * The parameters of an edit command, by name.
 */
public class EditParameters extends HashMap<String, Object> {
    private static final long serialVersionUID = 1L;
}
