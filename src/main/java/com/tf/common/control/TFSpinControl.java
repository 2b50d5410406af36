package com.tf.common.control;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import com.tf.common.event.ValueEvent;
import com.tf.common.event.ValueListener;

/**
 * A spinner of whole numbers that tells its value listeners each change.
 */
public class TFSpinControl extends JSpinner {

    /** Creates the spinner at 1. */
    public TFSpinControl() {
        super(new SpinnerNumberModel(1.0, null, null, 1.0));
    }

    /** @param min the lowest value */
    public void setMinimum(double min) {
        ((SpinnerNumberModel) getModel()).setMinimum(min);
    }

    /** @param l told each change of the value */
    public void addValueListener(ValueListener l) {
        addChangeListener(e -> l.onStartRowChanged(new ValueEvent(this, ((Number) getValue()).doubleValue())));
    }

    /** @param min the lowest value */
    public void setMinimumValue(double min) {
        setMinimum(min);
    }

    /** @param max the highest value */
    public void setMaximumValue(double max) {
        ((SpinnerNumberModel) getModel()).setMaximum(max);
    }

    /** @return the value */
    public double getNumberValue() {
        return ((Number) getValue()).doubleValue();
    }

    /** @param value the value */
    public void setNumberValue(double value) {
        setValue(value);
    }
}
