/*
 * Turns a successful upload into a Callback call with null, ignoring the task snapshot.
 */
package app.analytics;

import c.b.d.r.m0;

import com.google.android.gms.tasks.OnSuccessListener;

import app.util.Callback;

public class UploadSuccessListener implements OnSuccessListener<m0.b_2> {
    public final Callback callback;


    @Override
    public void onSuccess(m0.b_2 taskSnapshot) {
        callback.onResult(null);
    }

    public UploadSuccessListener(AvatarStorage ref, Callback callback) {
        this.callback = callback;
    }
}
