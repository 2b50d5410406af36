package com.tf.calc.doc.pivot;

import java.util.BitSet;

import com.tf.cvcalc.base.formula.FormulaError;

/**
 * A data field of a pivot table: a source field summarized by a function, under a name such as "Sum of Sales".
 */
public class PivotValueFieldSettings implements PivotDataItem {
    /** The functions, by code: Sum, Count, Average, Max, Min, Product, Count Numbers, StdDev, StdDevp, Var, Varp. */
    private static final String[] PREFIXES = {"Sum of ", "Count of ", "Average of ", "Max of ", "Min of ",
        "Product of ", "Count of ", "StdDev of ", "StdDevp of ", "Var of ", "Varp of "};

    private final int sourceFieldIndex;
    private String name;
    private byte function;
    private byte showValueAs;
    private int baseField;
    private int baseItem;
    private short numberFormatId;

    /**
     * @param sourceFieldIndex the field summarized
     * @param function         the function code, 0 to 10
     * @param name             the name shown
     */
    public PivotValueFieldSettings(int sourceFieldIndex, byte function, String name) {
        this.sourceFieldIndex = sourceFieldIndex;
        this.function = function;
        this.name = name;
    }

    /**
     * @param function a function code, 0 to 10
     * @return the start of a data field's default name, such as "Sum of "
     */
    public static String getFunctionPrefix(int function) {
        return PREFIXES[function];
    }

    /** @return a copy of these settings */
    public PivotValueFieldSettings copy() {
        PivotValueFieldSettings s = new PivotValueFieldSettings(sourceFieldIndex, function, name);
        s.showValueAs = showValueAs;
        s.baseField = baseField;
        s.baseItem = baseItem;
        s.numberFormatId = numberFormatId;
        return s;
    }

    /** @param name the name shown */
    public void setName(String name) {
        this.name = name;
    }

    /** @param function the function code, 0 to 10 */
    public void setFunction(byte function) {
        this.function = function;
    }

    /** @return how the values are shown: 0 as they are; 1 to 8 against a base field or item */
    public int getShowValueAs() {
        return showValueAs;
    }

    /** @param showValueAs how the values are shown, 0 to 8 */
    public void setShowValueAs(byte showValueAs) {
        this.showValueAs = showValueAs;
    }

    /** @return the field the values are shown against */
    public int getBaseField() {
        return baseField;
    }

    /** @param baseField the field the values are shown against */
    public void setBaseField(int baseField) {
        this.baseField = baseField;
    }

    /** @return the item the values are shown against: its place, or 32763 previous, 32764 next */
    public int getBaseItem() {
        return baseItem;
    }

    /** @param baseItem the item the values are shown against */
    public void setBaseItem(int baseItem) {
        this.baseItem = baseItem;
    }

    /** @return the index in the book's cell formats of the format of the values, 0 for General */
    public int getNumberFormatId() {
        return numberFormatId;
    }

    /** @param id the index in the book's cell formats of the format of the values */
    public void setNumberFormatId(short id) {
        numberFormatId = id;
    }

    /** @return the index of the field summarized */
    public int getSourceFieldIndex() {
        return sourceFieldIndex;
    }

    /** @return the name shown */
    public String getName() {
        return name;
    }

    /** @return the index of the field summarized */
    @Override
    public int getFieldIndex() {
        return sourceFieldIndex;
    }

    /** @return the name shown */
    @Override
    public String getLabel() {
        return name;
    }

    /** @return the function code, 0 to 10 */
    public int getFunction() {
        return function;
    }

    /**
     * Summarizes the source field over some records.
     * @param cache   the cache
     * @param records the records
     * @return the result: a Double, or an error when the function has too few numbers
     */
    public Object calculate(PivotCache cache, BitSet records) {
        if (cache.getField(sourceFieldIndex).getFormula() != null) {
            return cache.calculate(sourceFieldIndex, records);
        }
        int count = 0;
        int numbers = 0;
        double sum = 0;
        double product = 1;
        double sumSq = 0;
        double max = Double.NEGATIVE_INFINITY;
        double min = Double.POSITIVE_INFINITY;
        for (int r = records.nextSetBit(0); r >= 0; r = records.nextSetBit(r + 1)) {
            Object v = cache.getValue(r, sourceFieldIndex);
            if (v == null) {
                continue;
            }
            count++;
            if (v instanceof Double) {
                double d = (Double) v;
                numbers++;
                sum += d;
                product *= d;
                sumSq += d * d;
                max = Math.max(max, d);
                min = Math.min(min, d);
            }
        }
        double var = numbers == 0 ? 0 : Math.max(0, sumSq - sum * sum / numbers);
        switch (function) {
            case 1: return (double) count;
            case 2: return numbers == 0 ? FormulaError.DIV0 : sum / numbers;
            case 3: return numbers == 0 ? 0.0 : max;
            case 4: return numbers == 0 ? 0.0 : min;
            case 5: return numbers == 0 ? 0.0 : product;
            case 6: return (double) numbers;
            case 7: return numbers < 2 ? FormulaError.DIV0 : Math.sqrt(var / (numbers - 1));
            case 8: return numbers < 1 ? FormulaError.DIV0 : Math.sqrt(var / numbers);
            case 9: return numbers < 2 ? FormulaError.DIV0 : var / (numbers - 1);
            case 10: return numbers < 1 ? FormulaError.DIV0 : var / numbers;
            default: return sum;
        }
    }
}
