// Stand-in for the Google Play Billing library's purchase broadcast manager. Project-written; the
// library is not served here. No store sends purchase broadcasts, so there is nothing to listen to.
package c.a.a.a;

public class BillingBroadcastManager {
    /** Unregisters the purchase receiver (none is registered). */
    public void b() {
    }

    /** Registers the purchase receiver (no store sends to it). */
    public void c() {
    }
}
