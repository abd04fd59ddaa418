// Stand-in for Google Mobile Ads (AdMob) FullScreenContentCallback. Project-written; the SDK is not
// served here.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }
}
