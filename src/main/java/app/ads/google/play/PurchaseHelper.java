package app.ads.google.play;

import android.app.Activity;

import java.util.List;

import b.b.k.Helpers;
import c.a.a.a.PurchasesUpdatedListener;
import c.a.a.a.c_2;
import c.a.a.a.g_2;
import c.a.a.a.r;

import app.util.ClientInfo;

/**
 * The one purchase helper: sells the "ad_free" product (VIP). TWAppActivity connects its billing client;
 * only a purchase reported by the billing client makes the user VIP.
 */
public class PurchaseHelper implements PurchasesUpdatedListener {

    /** Told of the billing state; this version's only listener is empty. */
    public interface Listener {
    }

    private static PurchaseHelper instance;

    public Listener listener;
    public ClientInfo clientInfo;
    public Activity activity;
    public String productId;
    public c_2 billingClient;

    public static PurchaseHelper getInstance() {
        if (instance == null) {
            instance = new PurchaseHelper();
        }
        return instance;
    }

    /** Starts the purchase of the ad-free product; when billing cannot start it, the user is told and nothing is bought. */
    public void purchaseAdFree() {
        if (activity == null) {
            return;
        }
        g_2 result = billingClient != null && billingClient.a() ? billingClient.launchBillingFlow(activity, productId) : null;
        if (result == null || result.responseCode != r.k.responseCode) {
            Helpers.showLongToast(activity, "The purchase is not available now. Please try again later.");
        }
    }

    /** Purchases updated: only an OK result that holds the ad-free product records the purchase. */
    @Override
    public void a(g_2 result, List<String> productIds) {
        if (result.responseCode == r.k.responseCode && productIds != null && productIds.contains(productId)) {
            clientInfo.setVip(true);
            AdMobHelper.Config.enabled = false;
        }
    }
}
