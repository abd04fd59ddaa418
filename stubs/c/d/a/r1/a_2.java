// Stand-in for the Vungle SDK's VungleException, under the name that SessionEventAdapter uses.
// Project-written; the SDK is not served here.
package c.d.a.r1;

public class a_2 extends Exception {
    /** Why no ad: 1 = no ad to serve. */
    public final int code;

    public a_2(int code) {
        super("Vungle error " + code);
        this.code = code;
    }
}
