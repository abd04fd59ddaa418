// Stand-in for the Vungle SDK's Vungle entry point. Project-written; the SDK is not served here.
// It initializes, but no ad is ever served: loads and plays report "no ad" (code 1), posted to the main
// thread after the call returns.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import c.d.a.d0;
import c.d.a.r1.a_2;

public final class Vungle {
    private static boolean initialized;

    private Vungle() {
    }

    public static void init(String appId, Context context, final InitCallback callback) {
        initialized = true;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onError(placementId, new a_2(1));
            }
        });
    }

    public static boolean canPlayAd(String placementId) {
        return false;
    }

    public static void playAd(final String placementId, AdConfig config, final d0 callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.a(placementId, new a_2(1));
            }
        });
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
