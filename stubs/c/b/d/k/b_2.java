// Stand-in for DatabaseError (Firebase Realtime Database): in-memory, no network.
package c.b.d.k;

public class b_2 {
    /** The message. */
    public final String b;

    public b_2(String message) {
        this.b = message;
    }
}
