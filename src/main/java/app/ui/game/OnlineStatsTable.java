/*
 * Builds a two-column table from the player's online stats: a header row, then one label and value
 * row each for rating, games played, win/loss/draw counts and coins.
 */
package app.ui.game;

import java.util.Arrays;

import app.R;
import app.board.GameContext;
import app.board.StatsTable;
import app.online.model.PlayerStats;

/**
 * The player's online record as a two-column table.
 */
public final class OnlineStatsTable {
    private OnlineStatsTable() {
    }

    public static StatsTable build(GameContext context) {
        PlayerStats stats = context.getPlayerStats();
        StatsTable table = new StatsTable(2);
        // The first header cell is empty so the header sits over the value column.
        table.setHeader(Arrays.asList("", context.getString(R.string.term_online_about_me)));
        // The cast drops the rating's fraction, so 1523.9 shows as 1523.
        table.rows.add(Arrays.asList("ELO", String.valueOf((int) stats.rating)));
        table.rows.add(Arrays.asList(context.getString(R.string.term_bg_played), String.valueOf(stats.gamesPlayed)));
        table.rows.add(Arrays.asList("W/L/D", stats.wins + "/" + stats.losses + "/" + stats.draws));
        table.rows.add(Arrays.asList(context.getString(R.string.term_stats_coins), String.valueOf(stats.coins)));
        return table;
    }
}
