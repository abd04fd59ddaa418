// Stand-in for Google Mobile Ads (AdMob) AdRequest. Project-written; the SDK is not served here.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
