/*
 * Callback that refreshes the given list only while the avatar store reports itself enabled;
 * otherwise firing it does nothing.
 */
package app.zalnovio.game;

import app.online.game.ListRefresher;
import app.core.online.AvatarStore;
import app.util.Callback;

public final class ConditionalRefresher implements Callback {
    public final AvatarStore store;
    public final ListRefresher refresher;

    public ConditionalRefresher(AvatarStore store, ListRefresher refresher)
    {
        this.store = store;
        this.refresher = refresher;
    }

    @Override
    public void onResult(Object sender) {
        if (store.isEnabled()) {
            refresher.refresh();
        }
    }
}
