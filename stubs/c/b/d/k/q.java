// Stand-in for Transaction.Handler (Firebase Realtime Database): in-memory, no network.
package c.b.d.k;

public interface q {
    /** Works on the data; the result says whether to commit. */
    r a(l currentData);

    /** Posted to the main looper after the transaction. */
    void a(b_2 error, boolean committed, a_2 currentData);
}
