package app.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A runnable with the main-thread handler that posts it.
 */
public class DelayedRunner {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable runnable;

    public DelayedRunner(Runnable runnable) {
        this.runnable = runnable;
    }
}
