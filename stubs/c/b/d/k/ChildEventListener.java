// Stand-in for ChildEventListener (Firebase Realtime Database): in-memory, no network.
package c.b.d.k;

public interface ChildEventListener {
    void onChildAdded(a_2 snapshot, String previousChildName);

    void onChildChanged(a_2 snapshot, String previousChildName);

    void onChildRemoved(a_2 snapshot, String previousChildName);

    /** A child moved; never sent, since the store keeps no other order than the keys'. */
    void onSnapshot(a_2 snapshot);

    void onError(b_2 error);
}
