/*
 * String tests and trimming that accept null.
 */
package app.util;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * Unlike isEmpty, a value made only of characters that trim removes also counts.
     */
    public static boolean isBlank(String value) {
        return value == null || value.trim().length() == 0;
    }

    /**
     * Drops one trailing suffix, if the value ends with it.
     */
    public static String removeSuffix(String value, String suffix) {
        // Only one occurrence is removed: "a.txt.txt" less ".txt" gives "a.txt"; a null value or
        // suffix returns value unchanged.
        if (value != null && suffix != null && value.endsWith(suffix)) {
            return value.substring(0, value.length() - suffix.length());
        }
        return value;
    }
}
