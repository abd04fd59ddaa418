package app.zalnovio.game;

import app.utils.Callback;
import b.b.k.v;

public final class AccountSignInListener implements Callback {
    @Override
    public void onEvent(Object sender) {
        // Same call as on sign-out, also passing null.
        v.d().a(null);
    }
}
