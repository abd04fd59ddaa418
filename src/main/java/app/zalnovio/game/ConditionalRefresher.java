package app.zalnovio.game;

import app.online.game.ListRefresher;
import app.core.online.AvatarStore;
import app.util.Callback;

/**
 * Refreshes only while the store is active. Events arriving while it is inactive are dropped, not
 * deferred.
 */
public final class ConditionalRefresher implements Callback {
    public final AvatarStore game;
    public final ListRefresher refresher;

    public ConditionalRefresher(AvatarStore game, ListRefresher refresher)
    {
        this.game = game;
        this.refresher = refresher;
    }

    @Override
    public void onResult(Object sender) {
        if (game.isEnabled()) {
            refresher.refresh();
        }
    }
}
