// Stand-in for the Google Play Billing library's BillingClient, under the name that the
// project's code uses. Project-written; the library is not served here.
package c.a.a.a;

import android.app.Activity;

public abstract class c_2 {
    /** True when the client is connected to a billing service and can be used. */
    public abstract boolean a();

    /** Starts the purchase of one product; the outcome arrives at the PurchasesUpdatedListener. */
    public abstract g_2 launchBillingFlow(Activity activity, String productId);
}
