package app.zalnovio.game;

import app.online.game.ListRefresher;
import app.ui.main.AvatarStore;
import app.utils.Callback;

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
    public void onEvent(Object sender) {
        if (game.isActive()) {
            refresher.refresh();
        }
    }
}
