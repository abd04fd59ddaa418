/*
 * Child-event listener that remembers the query it is registered on. attach registers it on a
 * non-null query and stores that query. detach acts only while a query is stored, then clears the
 * field, so a repeated detach does nothing.
 */
package app.analytics;

public abstract class RealtimeBaseListener implements c.b.d.k.ChildEventListener {
    public c.b.d.k.f_2 query = null;

    public void attach(c.b.d.k.f_2 query) {
        if(query != null) {
            this.query = query;
            query.addChildEventListener(this);
        }
    }

    public void detach() {
        c.b.d.k.n current = query;
        if(current != null) {
            current.a(this);
            query = null;
        }
    }

    public abstract void onChildAdded(c.b.d.k.a_2 snapshot, String previousChildName);
    public abstract void onChildChanged(c.b.d.k.a_2 snapshot, String previousChildName);
    public abstract void onChildRemoved(c.b.d.k.a_2 snapshot, String previousChildName);
    public abstract void onSnapshot(c.b.d.k.a_2 snapshot);
    public abstract void onError(c.b.d.k.b_2 error);
}
