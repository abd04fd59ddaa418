package app.zalnovio.game;

import app.util.Callback;
import b.b.k.v;

public final class AccountSignOutListener implements Callback {
    @Override
    public void onResult(Object sender) {
        // Sign-out and sign-in run the identical call, each passing null.
        v.d().showAdThen(null);
    }
}
