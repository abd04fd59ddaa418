package common.support.util.helpers;

import android.content.SharedPreferences;

/**
 * Small text and preference helpers shared by the tables, the categories and the stored flags.
 */
public final class MessageCodec {
    private MessageCodec() {
    }

    /**
     * Appends the item and then the separator, so the result ends with a separator.
     */
    public static String join(String accumulated, String item, String separator) {
        return accumulated + item + separator;
    }

    public static String suffix(String value, String end) {
        return value + end;
    }

    public static void putString(SharedPreferences prefs, String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public static void putBoolean(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public static StringBuilder of(String value) {
        return new StringBuilder(value);
    }
}
