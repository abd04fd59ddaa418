/*
 * Callback that, whenever it fires, asks the ad helper to show an ad with a null follow-up.
 */
package app.zalnovio.game;

import app.util.Callback;
import b.b.k.Helpers;

public final class AccountSignInListener implements Callback {
    @Override
    public void onResult(Object sender) {
        Helpers.adMobHelper().showAdThen(null);
    }
}
