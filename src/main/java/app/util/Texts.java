/*
 * Falls back to the default for null or empty text; a string of spaces is kept.
 */
package app.util;

public final class Texts {
    private Texts() {
    }

    public static String valueOrDefault(String value, String defaultValue) {
        return StringUtils.isEmpty(value) ? defaultValue : value;
    }
}
