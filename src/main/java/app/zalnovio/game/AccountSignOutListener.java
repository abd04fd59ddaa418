package app.zalnovio.game;

import app.utils.Callback;
import b.b.k.v;

public final class AccountSignOutListener implements Callback {
    @Override
    public void onEvent(Object sender) {
        // Sign-out and sign-in run the identical call, each passing null.
        v.d().a(null);
    }
}
