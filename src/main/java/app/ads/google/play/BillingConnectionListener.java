package app.ads.google.play;

import android.util.Log;

import c.a.a.a.BillingClientStateListener;
import c.a.a.a.c_2;
import c.a.a.a.g_2;

/**
 * Billing setup finished: hands the client to the purchase helper, whose ready check then decides whether
 * a purchase can start.
 */
public class BillingConnectionListener implements BillingClientStateListener {
    private final PurchaseHelper helper;
    private final c_2 client;

    public BillingConnectionListener(PurchaseHelper helper, c_2 client) {
        this.helper = helper;
        this.client = client;
    }

    @Override
    public void a(g_2 result) {
        helper.billingClient = client;
        Log.d("PurchaseHelper", "Billing setup finished: " + result.responseCode + " " + result.debugMessage);
    }
}
