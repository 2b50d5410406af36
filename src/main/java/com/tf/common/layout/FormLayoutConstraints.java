package com.tf.common.layout;

/**
 * How a control is placed in a form panel; the panels here lay their controls out themselves.
 */
public class FormLayoutConstraints {
    /** @param fill the fill kind (3 fills both ways) */
    public FormLayoutConstraints(int fill) {
    }
}
