package app.zalnovio.game;

import android.util.Log;

import com.vungle.warren.LoadAdCallback;

import c.d.a.r1.a_2;

/**
 * Vungle load callback for one placement: a loaded ad makes the placement playable; after an error it
 * stays unset, so a later tap tries again.
 */
public class VungleLoadCallback implements LoadAdCallback {
    public final String placementId;

    public VungleLoadCallback(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public void onAdLoad(String id) {
        AdConfig.loadedPlacementId = id;
    }

    @Override
    public void onError(String id, a_2 error) {
        Log.d("AdManager", "No Vungle ad for " + placementId + ": " + error.code);
    }
}
