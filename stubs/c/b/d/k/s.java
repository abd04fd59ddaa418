// Stand-in for ValueEventListener (Firebase Realtime Database): in-memory, no network.
package c.b.d.k;

public interface s {
    void a(a_2 snapshot);

    void a(b_2 error);
}
