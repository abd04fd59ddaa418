// Stand-in for the Google Play Billing library's BillingClientStateListener (method name as the project's
// code calls it). Project-written; the library is not served here.
package c.a.a.a;

public interface BillingClientStateListener {
    /** The billing setup finished with this result. */
    void a(g_2 result);
}
