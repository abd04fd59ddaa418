package app.zalnovio.game;

import app.util.Callback;
import b.b.k.v;

public final class AccountSignInListener implements Callback {
    @Override
    public void onResult(Object sender) {
        // Same call as on sign-out, also passing null.
        v.d().showAdThen(null);
    }
}
