/*
 * Checks the dice statistics kept by the game context. Each recordScore call adds one game, and a
 * second context built afterwards reads the same balance, so the values come from saved state
 * rather than from the first object. StatsScreen turns those values into a table whose second
 * column holds the player's figures. The last test records 120 games to show that the roll history
 * is trimmed while the running count is not.
 */
package app.zalnovio.game;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.board.GameContext;
import app.board.StatsTable;

/**
 * The dice statistics the Stats and Dice buttons show: recorded per game, kept across a restart,
 * and turned into the statistics table.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsScreenTest {

    private static GameContext newContext() {
        // The context needs a live Activity, so a bare one is created and wrapped.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        return new TawlaMainActivity(activity);
    }

    @Test
    public void recordedGamesGiveTheBalanceStreaksAndTable() {
        GameContext context = newContext();
        context.recordScore(3, true);
        context.recordScore(-2, false);
        context.recordScore(0, true);
        context.recordScore(5, false);

        // A fresh context is used here: it can see the four games only if they were saved.
        GameContext.DiceBalance balance = newContext().getDiceBalance();
        assertEquals("4;6;3;2", balance.toString());
        assertEquals(2, balance.getLuckBalance());
        assertEquals(Arrays.asList(3, -2, 0, 5), balance.getRollHistory());
        assertEquals(2, balance.getStreak(balance.getRollHistory(), true));
        assertEquals(-1, balance.getStreak(balance.getRollHistory(), false));

        StatsTable table = new StatsScreen(context, null).buildStatistics();
        assertEquals(Arrays.asList("", "My games"), table.header);
        List<List<String>> rows = table.rows;
        assertEquals("4", rows.get(0).get(1));
        // Two of the four recordScore calls pass true, and this row reads 50%.
        assertEquals("50%", rows.get(1).get(1));
        assertEquals("75%", rows.get(2).get(1));
        assertEquals("2", rows.get(3).get(1));
        assertEquals("1 [-1;2]/[0;5]", rows.get(4).get(1));
    }

    @Test
    public void noGamesGiveZeroShares() {
        StatsTable table = new StatsScreen(newContext(), null).buildStatistics();
        assertEquals("0", table.rows.get(0).get(1));
        assertEquals("0%", table.rows.get(1).get(1));
        assertEquals("0 [0;0]/[0;0]", table.rows.get(4).get(1));
    }

    @Test
    public void longHistoryIsCutToTheLastFiftyWhileTotalsGoOn() {
        GameContext context = newContext();
        for (int i = 1; i <= 120; i++) {
            context.recordScore(i % 2 == 0 ? 10 : 11, false);
        }
        // The 108th game takes the list past 320 characters: it is cut to 50, then 12 more follow.
        List<Integer> history = newContext().getDiceBalance().getRollHistory();
        // 62 is the 50 entries left after the cut plus the 12 games recorded after it.
        assertEquals(62, history.size());
        // The last entry is game 120, an even number, so its score is 10.
        assertEquals(Integer.valueOf(10), history.get(61));
        // rollCount still counts all 120 games, so the totals are not trimmed along with the
        // history.
        assertEquals(120, newContext().getDiceBalance().rollCount);
    }
}
