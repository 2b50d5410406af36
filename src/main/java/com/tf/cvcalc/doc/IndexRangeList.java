package com.tf.cvcalc.doc;

import java.util.ArrayList;

/**
 * A list of runs of row or column numbers.
 */
public class IndexRangeList extends ArrayList<IndexRange> {
    private static final long serialVersionUID = 1L;
}
