package com.tf.calc.view.dlg;

/**
 * Holds a text together with three int values.
 */
class NamedRange {
    /**
     * The fields are package-private, with no accessors.
     */
    String name;
    
    int start;
    
    int end;
    
    int count;
}
