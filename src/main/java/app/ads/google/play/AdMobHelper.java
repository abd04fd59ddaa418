package app.ads.google.play;

import android.app.Activity;
import android.os.SystemClock;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.util.Callback;

/**
 * The one AdMob helper (b.b.k.Helpers.adMobHelper()): loads and shows the interstitial ad while ads are enabled.
 */
public class AdMobHelper {

    /** The app-wide ads switch: on for users without the ad-free purchase. */
    public static class Config {
        public static boolean enabled;
    }

    /** An interstitial expires an hour after loading. */
    private static final long EXPIRY_MS = 3600000L;

    public boolean initialized;
    public boolean loadRequested;
    public InterstitialAd interstitialAd;
    public Activity activity;
    public String bannerUnitId;
    public String interstitialUnitId;
    private long loadTime;

    public boolean canShowAds() {
        return Config.enabled;
    }

    /** Stores the ad units and loads an interstitial; the banner unit is only stored (no layout has an ad view). */
    public void load(Activity activity, String bannerUnitId, String interstitialUnitId) {
        this.activity = activity;
        this.bannerUnitId = bannerUnitId;
        this.interstitialUnitId = interstitialUnitId;
        loadRequested = true;
        if (!canShowAds()) {
            return;
        }
        InterstitialAd.load(activity, interstitialUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                loadTime = SystemClock.elapsedRealtime();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                interstitialAd = null;
            }
        });
    }

    public boolean isExpired() {
        return SystemClock.elapsedRealtime() - loadTime > EXPIRY_MS;
    }

    /** Shows the loaded interstitial; false, with no callback, when there is none or ads are off. */
    public boolean showInterstitial(Activity activity, boolean reload, final Callback onClosed) {
        if (interstitialAd == null || !canShowAds()) {
            return false;
        }
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                closed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                closed();
            }

            private void closed() {
                interstitialAd = null;
                if (onClosed != null) {
                    onClosed.onResult(null);
                }
            }
        });
        interstitialAd.show(activity);
        return true;
    }

    /** Runs then after the interstitial closes, or at once when none shows. */
    public void showAdThen(Callback then) {
        if (!showInterstitial(activity, false, then) && then != null) {
            then.onResult(null);
        }
    }
}
