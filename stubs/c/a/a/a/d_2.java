// Stand-in for the Google Play Billing library's BillingClient implementation, under the names that
// TWAppActivity uses: it connects and ends the client field by field. Project-written; the library is
// not served here.
// No billing service can be spoken to, so it never becomes ready and never buys anything.
package c.a.a.a;

import android.app.Activity;
import android.content.Context;

import java.util.concurrent.ExecutorService;

public class d_2 extends c_2 {
    /** Connection state: 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int a;
    /** Library version sent to the billing service when binding. */
    public String b_4 = "stand-in";
    public BillingBroadcastManager d = new BillingBroadcastManager();
    /** The application context. */
    public Context e;
    public BillingLogger f = new BillingLogger();
    /** The bound billing service; stays null. */
    public Object g;
    public q h;
    /** Background executor; null, the stand-in runs no background work. */
    public ExecutorService y;

    public d_2(w params, Context context, PurchasesUpdatedListener listener) {
        this.e = context.getApplicationContext();
    }

    @Override
    public boolean a() {
        return a == 2 && g != null && h != null;
    }

    @Override
    public g_2 launchBillingFlow(Activity activity, String productId) {
        // No store stands behind the client.
        return r.c;
    }
}
