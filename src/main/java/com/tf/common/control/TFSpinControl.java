package com.tf.common.control;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import com.tf.common.event.SpinChangeEvent;
import com.tf.common.event.SpinChangeListener;
import com.tf.common.event.ValueEvent;
import com.tf.common.event.ValueListener;

/**
 * A spinner of numbers. Value listeners hear each change; spin-change listeners hear only the
 * user's changes, not a value set with {@link #setSpinValue(double)}. A mixed spinner shows no
 * value until the user gives one.
 */
public class TFSpinControl extends JSpinner {
    /** The field the value is typed in; a valid text set in it becomes the value at once. */
    public final JFormattedTextField textField;
    private boolean adjusting;
    private boolean mixed;

    /** Creates the spinner at 1. */
    public TFSpinControl() {
        super(new SpinnerNumberModel(1.0, null, null, 1.0));
        textField = field();
        ((javax.swing.text.DefaultFormatter) textField.getFormatter()).setCommitsOnValidEdit(true);
        addChangeListener(e -> {
            if (!adjusting) {
                mixed = false;
                SpinChangeEvent event = new SpinChangeEvent(this);
                for (SpinChangeListener l : listenerList.getListeners(SpinChangeListener.class)) {
                    l.onSpinChanged(event);
                }
            }
        });
    }

    private SpinnerNumberModel model() {
        return (SpinnerNumberModel) getModel();
    }

    private JFormattedTextField field() {
        return ((JSpinner.DefaultEditor) getEditor()).getTextField();
    }

    /** @param min the lowest value */
    public void setMinimum(double min) {
        model().setMinimum(min);
    }

    /** @param max the highest value */
    public void setMaximum(double max) {
        model().setMaximum(max);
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
        setMaximum(max);
    }

    /** @return the value */
    public double getNumberValue() {
        return ((Number) getValue()).doubleValue();
    }

    /** @param value the value */
    public void setNumberValue(double value) {
        setValue(value);
    }

    /** @return the value */
    public double getSpinValue() {
        return ((Number) getValue()).doubleValue();
    }

    /** @param value the value, kept within the bounds; it ends a mixed state */
    @SuppressWarnings("unchecked")
    public void setSpinValue(double value) {
        adjusting = true;
        mixed = false;
        double v = value;
        if (model().getMinimum() != null) {
            v = Math.max(((Number) model().getMinimum()).doubleValue(), v);
        }
        if (model().getMaximum() != null) {
            v = Math.min(((Number) model().getMaximum()).doubleValue(), v);
        }
        setValue(v);
        field().setValue(v);
        adjusting = false;
    }

    /** @param mixed true to show no value */
    public void setMixed(boolean mixed) {
        this.mixed = mixed;
        if (mixed) {
            field().setText("");
        }
    }

    /** @return true while no value is shown */
    public boolean isMixed() {
        return mixed;
    }

    /** @param l the listener told of the user's changes */
    public void addSpinChangeListener(SpinChangeListener l) {
        listenerList.add(SpinChangeListener.class, l);
    }

    /** Selects the field's text. */
    public void selectAll() {
        field().selectAll();
    }

    @Override
    public void requestFocus() {
        field().requestFocus();
    }
}
