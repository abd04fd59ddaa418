package app.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs a callback on the main thread after a delay, unless the activity is finishing by then.
 */
public final class DelayedTask {
    private DelayedTask() {
    }

    public static void post(final Activity activity, long delayMs, final Callback callback) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    callback.onResult(null);
                }
            }
        }, delayMs);
    }
}
