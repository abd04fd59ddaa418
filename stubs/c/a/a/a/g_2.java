// Stand-in for the Google Play Billing library's BillingResult, under the name that the
// project's code uses. Project-written; the library is not served here.
package c.a.a.a;

public final class g_2 {
    public final int responseCode;
    public final String debugMessage;

    public g_2(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }
}
