/*
 * Evaluates by recursive descent over the shared fields text and pos: sum calls product, product
 * calls power, power calls unary, and unary calls sum again inside parentheses, so each level
 * binds tighter than the one above it. The result stays in value until the next parse, and
 * evaluate only returns it, so parse must come first; before any parse it returns 0.
 */
package com.tf.cvcalc.base.util;

/**
 * Evaluates a constant arithmetic expression: numbers, + - * / ^ and parentheses.
 */
public class ExpressionEvaluator {
    private char[] text;
    private int pos;
    private double value;

    /**
     * Reads an expression and computes its value.
     * @param expression the expression
     * @throws IllegalArgumentException when the text is not a constant expression
     */
    public void parse(char[] expression) {
        text = expression;
        pos = 0;
        value = sum();
        // Only spaces are skipped, so any other character left after the top-level sum, such as a
        // stray ")", fails the check below.
        skip();
        if (pos < text.length) {
            throw new IllegalArgumentException("Not a constant expression");
        }
    }

    /** @return the value of the expression read last */
    public double evaluate() {
        return value;
    }

    private void skip() {
        while (pos < text.length && text[pos] == ' ') {
            pos++;
        }
    }

    private boolean eat(char c) {
        skip();
        if (pos < text.length && text[pos] == c) {
            pos++;
            return true;
        }
        return false;
    }

    private double sum() {
        double v = product();
        while (true) {
            if (eat('+')) {
                v += product();
            } else if (eat('-')) {
                v -= product();
            } else {
                return v;
            }
        }
    }

    private double product() {
        double v = power();
        while (true) {
            if (eat('*')) {
                v *= power();
            } else if (eat('/')) {
                v /= power();
            } else {
                return v;
            }
        }
    }

    private double power() {
        double v = unary();
        // Recursing on power makes ^ right-associative: 2^3^2 reads as 2^(3^2) = 512. Because the
        // base comes from unary, -2^2 is (-2)^2 = 4.
        return eat('^') ? Math.pow(v, power()) : v;
    }

    private double unary() {
        if (eat('-')) {
            return -unary();
        }
        if (eat('+')) {
            return unary();
        }
        if (eat('(')) {
            double v = sum();
            if (!eat(')')) {
                throw new IllegalArgumentException("Missing )");
            }
            return v;
        }
        skip();
        int start = pos;
        while (pos < text.length && (Character.isDigit(text[pos]) || text[pos] == '.')) {
            pos++;
        }
        // With no digits here the text is empty and parseDouble throws NumberFormatException,
        // itself an IllegalArgumentException, as it does for "1.2.3".
        return Double.parseDouble(new String(text, start, pos - start));
    }
}
