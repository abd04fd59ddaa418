/*
 * Turns the history from GameContext into a five-column StatsTable with one row per SavedGameInfo,
 * and passes it to StatsDialog as its only table.
 */
package app.core.online.dialogs;

import android.content.Context;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.board.GameContext;
import app.board.StatsTable;
import app.ui.game.dialogs.StatsDialog;
import elmelio.ui.games.SavedGameInfo;
import elmelio.zalnovio.tawla.R;

/**
 * Shows the locally stored history of online games, newest first, as one table.
 */
public class GamesHistoryDialog {

    /**
     * fromServer has no source in this version; the local history is shown either way.
     */
    public static void show(Context context, GameContext gameContext, boolean fromServer) {
        StatsTable table = new StatsTable(5);
        table.setHeader(Arrays.asList("Date", "Opponent", "Rating", gameContext.getString(R.string.term_stats_coins), "ELO"));
        List<SavedGameInfo> history = gameContext.getGameHistory();
        // Date and time use the short styles of the device's default locale.
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        // The history is walked from the last index down, so if entries are stored oldest first,
        // the newest appears at the top.
        for (int i = history.size() - 1; i >= 0; i--) {
            SavedGameInfo info = history.get(i);
            // The rating and ELO gain are rounded to whole numbers; for example, a PlayerELO of
            // 1512.6 shows as 1513.
            table.rows.add(Arrays.asList(format.format(new Date(info.EndTime)), String.valueOf(info.PlayerName),
                    String.valueOf(Math.round(info.PlayerELO)), String.valueOf(info.addedCoins), String.valueOf(Math.round(info.addedELO))));
        }
        StatsDialog.show(context, gameContext, gameContext.getString(R.string.term_menu_games_history), new StatsTable[]{ table }, null, false);
    }
}
