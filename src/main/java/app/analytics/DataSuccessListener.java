/*
 * Decodes a successful byte[] download with the platform default charset and hands the String to
 * callback; the AvatarStorage argument is not kept.
 */
package app.analytics;

import com.google.android.gms.tasks.OnSuccessListener;

import app.util.Callback;

public class DataSuccessListener implements OnSuccessListener<byte[]> {
    public final Callback callback;

    public DataSuccessListener(AvatarStorage avatarStorage, Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(byte[] bytes) {
        String data = new String(bytes);
        callback.onResult(data);
    }
}
