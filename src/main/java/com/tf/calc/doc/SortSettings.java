package com.tf.calc.doc;

/**
 * The sort choices of a workbook, kept from one sort to the next.
 */
public class SortSettings {
    /** True to sort the first key ascending. */
    public boolean sortAscending = true;
    /** True to sort the second key ascending. */
    public boolean then1Ascending = true;
    /** True to sort the third key ascending. */
    public boolean then2Ascending = true;
    /** True to sort rows top to bottom, false to sort columns left to right. */
    public boolean topToBottom = true;
    /** True to tell upper from lower case. */
    public boolean caseSensitive;
    /** The first key's order: 0 normal, then the AutoFill lists, see {@code MessageUtil.getAutoFillList}. */
    public int orderIndex;
}
