// Stand-in for the Google Play Billing library's PurchasesUpdatedListener. Project-written; the library
// is not served here. Purchases are given as product ids.
package c.a.a.a;

import java.util.List;

public interface PurchasesUpdatedListener {
    void a(g_2 result, List<String> productIds);
}
