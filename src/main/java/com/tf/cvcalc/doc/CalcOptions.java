package com.tf.cvcalc.doc;

/**
 * The calculation settings of a book, which its formula engine honours.
 */
public class CalcOptions {
    private byte calcMode = 1;
    private boolean recalculate = true;
    private boolean date1904;
    private boolean precisionAsDisplayed;
    private boolean iteration;
    private short maxIterations = 100;

    /** @return 0 manual, 1 automatic, 2 automatic except tables */
    public byte getCalcMode() { return calcMode; }

    /** @param mode 0 manual, 1 automatic, 2 automatic except tables */
    public void setCalcMode(byte mode) { calcMode = mode; }

    /** @return true to recalculate before saving in manual mode */
    public boolean isRecalculate() { return recalculate; }

    /** @param recalculate true to recalculate before saving in manual mode */
    public void setRecalculate(boolean recalculate) { this.recalculate = recalculate; }

    /** @return true when date serials count from 1904-01-01 */
    public boolean isDate1904() { return date1904; }

    /** @param date1904 true to count date serials from 1904-01-01 */
    public void setDate1904(boolean date1904) { this.date1904 = date1904; }

    /** @return true when values are kept as precise as they are shown */
    public boolean isPrecisionAsDisplayed() { return precisionAsDisplayed; }

    /** @param precision true to keep values as precise as they are shown */
    public void setPrecisionAsDisplayed(boolean precision) { precisionAsDisplayed = precision; }

    /** @return true when circular references are calculated by iteration */
    public boolean isIteration() { return iteration; }

    /** @param iteration true to calculate circular references by iteration */
    public void setIteration(boolean iteration) { this.iteration = iteration; }

    /** @return the most passes of an iteration */
    public short getMaxIterations() { return maxIterations; }

    /** @param max the most passes of an iteration */
    public void setMaxIterations(short max) { maxIterations = max; }
}
