/*
 * Applies immersive full-screen flags to a window when both a global switch and the display
 * setting allow it. It caches that setting in a static flag that MessageDialog.show reads.
 */
package app.ui;

import android.view.Window;

import app.util.DisplaySettings;

public class ImmersiveHelper {

    public static boolean immersive;
    public static boolean immersiveEnabled;

    public static void applyImmersiveMode(Window window) {

        // When the global switch is off, the cached immersive flag keeps whatever value it had
        // before.
        if (!immersiveEnabled)
            return;

        immersive = DisplaySettings.isImmersiveModeEnabled(window.getContext());

        if (!immersive)
            return;

        // hide the status and navigation bars in sticky immersive mode
        window.getDecorView().setSystemUiVisibility(5895);
    }
}
