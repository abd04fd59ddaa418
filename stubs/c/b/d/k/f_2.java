// Stand-in for DatabaseReference (Firebase Realtime Database): in-memory, no network.
package c.b.d.k;

import java.util.List;

public class f_2 extends n {
    f_2(i db, List<String> path) {
        super(db, path);
    }

    /** The child reference; the path may start with '/' and hold several segments. */
    public f_2 a(String path) {
        return new f_2(db, i.child(this.path, path));
    }

    /** Sets the value; null deletes the node. */
    public void a(Object value) {
        db.set(path, value);
    }

    /** The key; null at the root. */
    public String b() {
        return i.key(path);
    }

    /** A new child whose unique key sorts after every key pushed before it. */
    public f_2 c() {
        return a(db.pushKey());
    }

    /** An event with the present value (also null), then one per change at or below this place. */
    public void a(s listener) {
        db.addListener(path, listener);
    }

    /** Removes the value listener. */
    public void b(s listener) {
        db.removeListener(path, listener);
    }

    /** Runs the transaction at once on the caller's thread; the handler's completion is posted. */
    public void a(q handler) {
        db.transact(path, handler);
    }
}
