/*
 * Receives the ad SDK's initialisation events. Success and failure are only logged, while an
 * auto-cached ad stores its placement in AdConfig.loadedPlacementId, the same field the load
 * callback fills.
 */
package app.zalnovio.game;

import android.util.Log;

import com.vungle.warren.InitCallback;

import c.d.a.r1.a_2;

/**
 * Vungle initialisation callback: an automatically cached ad makes its placement playable.
 */
public class VungleInitCallback implements InitCallback {

    @Override
    public void onSuccess() {
        Log.d("AdManager", "Vungle initialized.");
    }

    @Override
    public void onError(a_2 error) {
        Log.d("AdManager", "Vungle initialization failed: " + error.code);
    }

    @Override
    public void onAutoCacheAdAvailable(String placementId) {
        AdConfig.loadedPlacementId = placementId;
    }
}
