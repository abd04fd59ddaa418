package app.util;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import b.b.k.Helpers;

/**
 * The online game's interstitial: loaded with the AdMob helper's interstitial unit. No screen of this
 * version shows it.
 */
public class AdManager {
    private final Activity activity;
    /** The wait before a shown interstitial. */
    private long delay;
    /** Told with this AdManager when a shown ad closes. */
    public Callback eventListener;
    public boolean loaded;

    public AdManager(Activity activity) {
        this.activity = activity;
    }

    public void setDelay(long ms) {
        this.delay = ms;
    }

    public void load() {
        InterstitialAd.load(activity, Helpers.adMobHelper().interstitialUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                loaded = true;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                Log.d("AdManager", "No interstitial: " + error.getMessage());
            }
        });
    }
}
