/*
 * Each call reads the preference afresh, so a changed setting takes effect on the next query.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;

/**
 * Display flags kept in the default shared preferences.
 */
public final class DisplaySettings {
    private DisplaySettings() {
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static boolean isImmersiveModeEnabled(Context context) {
        // Below API 19 the answer is false without reading the preference; otherwise a missing key
        // counts as enabled.
        return Build.VERSION.SDK_INT >= 19 && getBoolean(context, "ImmersiveModeKey", true);
    }
}
