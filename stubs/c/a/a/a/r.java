// Stand-in for the Google Play Billing library's table of billing results, under the
// name that TWAppActivity reads. Project-written; the library is not served here.
package c.a.a.a;

public final class r {
    /** OK. */
    public static final g_2 k = new g_2(0, "");
    /** SERVICE_DISCONNECTED. */
    public static final g_2 l = new g_2(-1, "The client was closed.");
    /** BILLING_UNAVAILABLE. */
    public static final g_2 c = new g_2(3, "Billing service unavailable on device.");
    /** DEVELOPER_ERROR. */
    public static final g_2 d = new g_2(5, "Client is already in the process of connecting to billing service.");

    private r() {
    }
}
