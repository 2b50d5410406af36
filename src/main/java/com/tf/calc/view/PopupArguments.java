package com.tf.calc.view;

import java.util.HashMap;

/**
 * The named arguments a popup of the sheet view is opened with, such as "bookview" or "tree root".
 */
public class PopupArguments extends HashMap<String, Object> {
    private static final long serialVersionUID = 1L;
}
