package com.tf.xcom.pattern;

/**
 * The pattern codes {@link PatternPainter} draws.
 */
public interface PatternConstants {
    /** No fill. */
    byte PATTERN_NONE = 0;
    /** A solid fill in the pattern colour. */
    byte PATTERN_SOLID = 1;
}
