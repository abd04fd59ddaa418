// Stand-in for Query (Firebase Realtime Database): in-memory, no network.
package c.b.d.k;

import java.util.List;

/** A place in the tree. */
public class n {
    final i db;
    final List<String> path;

    n(i db, List<String> path) {
        this.db = db;
        this.path = path;
    }

    /** Added events for the present children in key order, then an event per change of a direct child. */
    public void addChildEventListener(ChildEventListener listener) {
        db.addListener(path, listener);
    }

    /** Removes the child listener. */
    public void a(ChildEventListener listener) {
        db.removeListener(path, listener);
    }
}
