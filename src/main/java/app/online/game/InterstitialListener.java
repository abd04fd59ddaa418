/*
 * Runs after an interstitial step and starts a new load only when the controller's interstitial is
 * not yet loaded, so an ad that is already ready is kept.
 */
package app.online.game;

import app.analytics.OnlineGameController;
import app.util.Callback;

/**
 * Loads the next interstitial when the ad step ends.
 */
public class InterstitialListener implements Callback {
    public final OnlineGameController controller;

    public InterstitialListener(OnlineGameController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(Object sender) {
        if (!controller.interstitialAd.loaded) {
            controller.interstitialAd.load();
        }
    }
}
