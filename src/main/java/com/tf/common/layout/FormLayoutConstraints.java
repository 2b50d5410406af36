package com.tf.common.layout;

/**
 * How a control is placed in a form panel; the panels here lay their controls out themselves.
 */
public class FormLayoutConstraints {
    /** @param fill the fill kind (3 fills both ways) */
    public FormLayoutConstraints(int fill) {
    }

    /**
     * @param fill      the fill kind
     * @param weightX   the weight along the line, in percent
     * @param weightY   the weight across the line, in percent
     * @param gap       the gap before the control
     * @param alignment the alignment across the line, 0 to 1
     */
    public FormLayoutConstraints(int fill, int weightX, int weightY, int gap, float alignment) {
    }
}
