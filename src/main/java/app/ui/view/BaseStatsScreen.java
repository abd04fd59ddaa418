package app.ui.view;

import app.board.GameContext;
import app.board.StatsTable;
import app.search.BaseSearch;

/**
 * A statistics screen: builds its table from the context and the game in progress.
 */
public abstract class BaseStatsScreen {
    public GameContext context;
    public BaseSearch controller;

    public BaseStatsScreen(GameContext context, BaseSearch controller) {
        this.context = context;
        this.controller = controller;
    }

    public abstract StatsTable buildStatistics();
}
