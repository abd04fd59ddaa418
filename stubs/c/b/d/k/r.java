// Stand-in for Transaction.Result (Firebase Realtime Database): in-memory, no network.
package c.b.d.k;

/** Only the commit flag is used. */
public class r {
    final boolean success;

    public r(boolean success, Object data, Object unused) {
        this.success = success;
    }
}
