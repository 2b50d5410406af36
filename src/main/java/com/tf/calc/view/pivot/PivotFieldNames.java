package com.tf.calc.view.pivot;

import com.tf.calc.doc.pivot.PivotValueFieldSettings;

/**
 * The default names of data fields.
 */
public final class PivotFieldNames {
    private PivotFieldNames() {
    }

    /**
     * @param name a data field's name
     * @return the name without its function prefix, such as "Sales" for "Sum of Sales"; null when it has none
     */
    public static String getBaseName(String name) {
        for (int f = 0; f <= 10; f++) {
            String prefix = PivotValueFieldSettings.getFunctionPrefix(f);
            if (name.startsWith(prefix)) {
                return name.substring(prefix.length());
            }
        }
        return null;
    }
}
