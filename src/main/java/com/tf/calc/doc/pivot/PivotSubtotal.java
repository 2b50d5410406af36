package com.tf.calc.doc.pivot;

/**
 * How a row or column field is subtotalled.
 */
public final class PivotSubtotal {
    /** Automatic: each outer item gets one subtotal of each data field, with its data field's function. */
    public static final PivotSubtotal AUTOMATIC = new PivotSubtotal(0);

    private final int type;

    private PivotSubtotal(int type) {
        this.type = type;
    }

    /** @return 0 for automatic */
    public int getSubtotalType() {
        return type;
    }
}
