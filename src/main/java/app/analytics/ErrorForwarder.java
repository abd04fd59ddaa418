/*
 * Hands a failure's Exception to callback as its result, or drops it when callback is null; the
 * AvatarStorage argument is not kept.
 */
package app.analytics;

import com.google.android.gms.tasks.OnFailureListener;

import app.util.Callback;

public class ErrorForwarder implements OnFailureListener {
    public final Callback callback;

    public ErrorForwarder(AvatarStorage avatarStorage, Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Exception e) {
        if (callback != null)
            callback.onResult(e);
    }
}
