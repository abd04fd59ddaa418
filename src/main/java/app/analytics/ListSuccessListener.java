/*
 * Casts the listing result to c.b.d.r.f_2 and passes the list from its a() to callback.onList; the
 * AvatarStorage argument is not kept.
 */
package app.analytics;

import com.google.android.gms.tasks.OnSuccessListener;

public class ListSuccessListener implements OnSuccessListener {
    public final AvatarStorage.AvatarListCallback callback;

    public ListSuccessListener(AvatarStorage avatarStorage, AvatarStorage.AvatarListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object o) {
        c.b.d.r.f_2 listRes = (c.b.d.r.f_2) o;
        callback.onList(listRes.a());
    }
}
