package com.tf.calc.doc.func.basic.date;

import java.time.Duration;
import java.time.LocalDateTime;

import com.tf.cvcalc.base.func.FunctionException;

/**
 * The NOW function: the current date and time as a serial number of days.
 */
public final class NOW {
    private NOW() {
    }

    /**
     * @param date1904 true when the book counts its days from 1904-01-01, false from 1899-12-30
     * @return the serial number of this moment
     * @throws FunctionException when the value cannot be computed
     */
    public static double calculate(boolean date1904) throws FunctionException {
        LocalDateTime base = date1904 ? LocalDateTime.of(1904, 1, 1, 0, 0) : LocalDateTime.of(1899, 12, 30, 0, 0);
        return Duration.between(base, LocalDateTime.now()).toMillis() / 86400000.0;
    }
}
