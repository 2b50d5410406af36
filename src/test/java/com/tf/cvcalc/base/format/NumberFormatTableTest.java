/*
 * Tests NumberFormatTable.format, which renders a number, text or boolean through a format string
 * whose sections are separated by semicolons. It also tests check, which throws
 * IllegalArgumentException for format strings it cannot read.
 */
package com.tf.cvcalc.base.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Number format strings as the cells show them.
 */
public class NumberFormatTableTest {

    @Test
    public void formatsNumbersDatesAndTextBySection() {
        assertEquals("1,234.50", NumberFormatTable.format(1234.5, "#,##0.00"));
        // 1234.5 with no decimals rounds up to 1235.
        assertEquals("1235", NumberFormatTable.format(1234.5, "0"));
        assertEquals("-1234.50", NumberFormatTable.format(-1234.5, "0.00"));
        // A negative value takes the second section. Its parentheses stand in for the minus sign.
        assertEquals("($1,234)", NumberFormatTable.format(-1234.0, "$#,##0_);($#,##0)"));
        assertEquals("25%", NumberFormatTable.format(0.25, "0%"));
        assertEquals("1.23E+04", NumberFormatTable.format(12345.0, "0.00E+00"));
        // Zero takes the third section.
        assertEquals("zero", NumberFormatTable.format(0.0, "0;-0;\"zero\""));
        assertEquals("3/15/2023", NumberFormatTable.format(45000.0, "m/d/yyyy"));
        // The fraction .27083333 of a day times 24 is 6.5 hours, shown as 6:30.
        assertEquals("15-Mar-23 6:30", NumberFormatTable.format(45000.27083333, "d-mmm-yy h:mm"));
        // Text takes the fourth section, where @ is replaced by the text.
        assertEquals("[abc]", NumberFormatTable.format("abc", "0;0;0;[@]".replace("[@]", "\"[\"@\"]\"")));
        // A boolean shows as TRUE whatever the number format.
        assertEquals("TRUE", NumberFormatTable.format(Boolean.TRUE, "0.00"));
    }

    @Test
    public void rejectsUnreadableFormats() {
        // Rejected: an empty string, an unclosed quote, an unclosed bracket and five sections.
        for (String bad : new String[] {"", "0.00\"", "[Red0", "0;0;0;0;0"}) {
            try {
                NumberFormatTable.check(bad);
                fail(bad);
            } catch (IllegalArgumentException e) {
                // expected
            }
        }
        NumberFormatTable.check("#,##0.00;[Red]-#,##0.00");
    }
}
