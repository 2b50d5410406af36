package com.tf.calc.doc.pivot;

import com.tf.cvcalc.doc.AreaRef;
import com.tf.cvcalc.doc.NameDefinition;

/**
 * A pivot source given by a defined name: the name and the area it refers to.
 */
public class PivotNameSource {
    private AreaRef range;
    private NameDefinition name;

    /** @param range the area the name refers to */
    public void setRange(AreaRef range) {
        this.range = range;
    }

    /** @return the area the name refers to */
    public AreaRef getRange() {
        return range;
    }

    /** @param name the defined name */
    public void setName(NameDefinition name) {
        this.name = name;
    }
}
