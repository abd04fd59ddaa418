/*
 * Turns the dice balance from GameContext into a two-column table of labelled rows: played count,
 * a white percentage, a luck percentage, a luck balance, and one row combining average score,
 * streaks and score range. Every ratio divides by rollCount and falls back to zero when rollCount
 * is not positive.
 */
package app.zalnovio.game;

import app.search.BaseSearch;
import app.board.GameContext;
import app.board.StatsTable;
import app.ui.view.BaseStatsScreen;
import app.util.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

import elmelio.zalnovio.tawla.R;

/**
 * Builds the two-column statistics table for the zalnovio stats screen from GameContext's user
 * stats.
 */
public class StatsScreen extends BaseStatsScreen
{
    public StatsScreen(GameContext context, BaseSearch controller)
    {
        super(context, controller);
    }

    @Override
    public StatsTable buildStatistics()
    {
        GameContext.DiceBalance userStats = context.getDiceBalance();
        int total;

        // Two columns, a label and a value. The header's first cell is left empty above the
        // labels.
        StatsTable resultInfo = new StatsTable(2);

        List<String> header = new ArrayList<String>();
        header.add("");
        header.add(context.getString(R.string.term_bg_my_games));
        resultInfo.setHeader(header);

        List<String> playedRow = new ArrayList<String>();
        playedRow.add(context.getString(R.string.term_bg_played));
        playedRow.add(userStats.rollCount + "");
        resultInfo.rows.add(playedRow);

        List<String> wonRow = new ArrayList<String>();
        wonRow.add(context.getString(R.string.term_piece_white));
        total = userStats.rollCount;
        // The share of whiteGames in rollCount, rounded to a whole percent. For example, 3 of 8
        // gives 0.375, shown as 38%, and a rollCount of 0 shows 0%.
        float won = total > 0 ? (float)userStats.whiteGames / total : 0;
        wonRow.add(Math.round(won * 100.0f) + "%");
        resultInfo.rows.add(wonRow);

        List<String> luckRow = new ArrayList<String>();
        luckRow.add(context.getString(R.string.term_bg_luck));
        total = userStats.rollCount;
        // Same rounding as the white row, for example 5 positive of 8 gives 0.625, shown as 63%.
        float luck = total > 0 ? (float)userStats.positiveCount / total : 0;
        luckRow.add(Math.round(luck * 100.0f) + "%");
        resultInfo.rows.add(luckRow);

        List<String> balanceRow = new ArrayList<String>();
        balanceRow.add(context.getString(R.string.term_bg_lucky_games_balance));
        balanceRow.add(NumberFormatter.format(userStats.getLuckBalance(), "0"));

        resultInfo.rows.add(balanceRow);

        ArrayList<Integer> resultsList = userStats.getRollHistory();

        int bestStreak = userStats.getStreak(resultsList, true);
        int worstStreak = userStats.getStreak(resultsList, false);

        int bestScore = 0;
        // -1 marks that no non-negative score has been seen yet.
        int worstScore = -1;

        // Lowest and highest non-negative scores, 0 when there are none
        for (int i = 0; i < resultsList.size(); i++)
            if (resultsList.get(i) >= 0 && (worstScore < 0 || resultsList.get(i) < worstScore))
                worstScore = resultsList.get(i);
        // For a history of 5, -1, 2, 7 the loops give worstScore 2 and bestScore 7. Negative
        // entries are skipped, and an empty history shows 0 for both.
        if (worstScore < 0)
            worstScore = 0;

        for (int i = 0; i < resultsList.size(); i++)
            if (resultsList.get(i) >= 0 && resultsList.get(i) > bestScore)
                bestScore = resultsList.get(i);


        List<String> ratingRow = new ArrayList<String>();
        ratingRow.add(context.getString(R.string.term_bg_average_score));
        total = userStats.rollCount;
        // Integer division truncates the average, so a rollSum of 17 over 4 rolls shows 4.
        int ratingResult = total > 0 ? userStats.rollSum / total : 0;

        // Shown as average [worstStreak;bestStreak]/[worstScore;bestScore], for example 4
        // [2;5]/[2;7].
        ratingRow.add(NumberFormatter.format(ratingResult, "0") + " [" + worstStreak + ";" + bestStreak + "]/[" + worstScore + ";" + bestScore + "]" );
        resultInfo.rows.add(ratingRow);

        return resultInfo;
    }
}
