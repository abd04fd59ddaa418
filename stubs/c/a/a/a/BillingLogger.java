// Stand-in for the Google Play Billing library's internal call logger. Project-written; the library is
// not served here. It writes each entry to the Android log.
package c.a.a.a;

import android.util.Log;

public class BillingLogger {
    public void a(String entry) {
        Log.d("BillingClient", entry);
    }
}
