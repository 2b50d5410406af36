package com.tf.calc.doc;

/**
 * What one replace did: the number of cells replaced and the last cell replaced.
 */
public class FindResult {
    /** The number of cells replaced. */
    public int count;
    /** The last cell replaced, or null. */
    public Object found;
}
