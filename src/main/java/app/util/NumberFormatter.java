/*
 * Formats a number with a DecimalFormat built from the pattern on each call; 12.5 with "0.00"
 * gives "12.50".
 */
package app.util;

import java.text.DecimalFormat;

public final class NumberFormatter {
    private NumberFormatter() {
    }

    public static String format(double value, String pattern) {
        return new DecimalFormat(pattern).format(value);
    }
}
