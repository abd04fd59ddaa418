// Stand-in for ChildEventListener (Firebase Realtime Database): in-memory, no network.
package c.b.d.k;

public interface ChildEventListener {
    void onChildAdded(a_2 snapshot, String previousChildName);

    void onChildChanged(a_2 snapshot, String previousChildName);

    void onChildRemoved(a_2 snapshot, String previousChildName);
}
