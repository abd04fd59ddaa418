/*
 * Gives empty bodies for snapshot, error and child-removed events, leaving subclasses to implement
 * child added and changed.
 */
package app.analytics;

public abstract class RealtimeAdapter extends RealtimeBaseListener {

    @Override
    public void onSnapshot(c.b.d.k.a_2 snapshot) {}

    @Override
    public void onError(c.b.d.k.b_2 error) {}

    @Override
    public void onChildRemoved(c.b.d.k.a_2 snapshot, String s) {}
}
