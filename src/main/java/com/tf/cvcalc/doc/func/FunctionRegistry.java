package com.tf.cvcalc.doc.func;

import java.util.ArrayList;
import java.util.List;

/**
 * The functions the formula engine evaluates, by category: 0 Math &amp; Trig, 1 Statistical,
 * 2 Lookup &amp; Reference, 3 Logical (the captions of {@code CalcStrings.getFunctionCategories()}
 * after "Most Recently Used" and "All").
 */
public class FunctionRegistry {
    private static final FunctionInfo[] FUNCTIONS = {
        new FunctionInfo("AVERAGE", "5", 1, -1, new String[] {"number"}),
        new FunctionInfo("COUNT", "0", 1, -1, new String[] {"value"}),
        new FunctionInfo("IF", "1", 3, 0, new String[] {"logical_test", "value_if_true", "value_if_false"}),
        new FunctionInfo("INDEX", "29", 2, 0, new String[] {"array", "row_num", "column_num"},
            new String[] {"reference", "row_num", "column_num", "area_num"}),
        new FunctionInfo("MAX", "7", 1, -1, new String[] {"number"}),
        new FunctionInfo("MIN", "6", 1, -1, new String[] {"number"}),
        new FunctionInfo("MOD", "39", 0, 0, new String[] {"number", "divisor"}),
        new FunctionInfo("SUM", "4", 0, -1, new String[] {"number"}),
    };

    /**
     * Finds a function by its name or its display name, whatever the case.
     * @param category the category to look in, or -1 for all
     * @param name     the name
     * @return the function, or null when none has that name
     */
    public FunctionInfo findFunction(int category, String name) {
        for (FunctionInfo f : FUNCTIONS) {
            if ((category < 0 || f.getCategory() == category)
                    && (f.getName().equalsIgnoreCase(name) || f.getDisplayName().equalsIgnoreCase(name))) {
                return f;
            }
        }
        return null;
    }

    /**
     * @param category a category, or -1 for all
     * @return the display names of its functions, in alphabetical order
     */
    public String[] getFunctionNames(int category) {
        List<String> names = new ArrayList<>();
        for (FunctionInfo f : FUNCTIONS) {
            if (category < 0 || f.getCategory() == category) {
                names.add(f.getDisplayName());
            }
        }
        return names.toArray(new String[0]);
    }
}
