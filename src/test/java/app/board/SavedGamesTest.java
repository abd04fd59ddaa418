/*
 * Tests how the game context stores saved games, categories and game history in its preferences,
 * and how a second context built on a new activity reads them back. indexGame and reindexGame keep
 * title groups in gamesByTitle. The tests check that titles are trimmed, that a category is
 * dropped when its last game is deleted, that the shown list is swapped for PDN games, and that
 * the history keeps only its latest entries.
 */
package app.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.games.SavedGameRecord;
import app.zalnovio.game.TawlaMainActivity;
import elmelio.ui.games.SavedBoardGame;
import elmelio.ui.games.SavedGameInfo;

/**
 * Saved games, categories and history go through the context's preferences
 * and come back in a context created later (as after a restart).
 */
@RunWith(RobolectricTestRunner.class)
public class SavedGamesTest {

    /**
     * Each call builds a new activity and context. A second call sees only what the first context
     * wrote to preferences, which is how these tests check persistence.
     */
    private static GameContext newContext() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        return new TawlaMainActivity(activity);
    }

    /**
     * Builds a SavedGameRecord with the given title and board text. BeginWhites is set so that a
     * reload can be checked to keep a boolean field.
     */
    private static SavedBoardGame game(String title, String boardData) {
        SavedBoardGame game = new SavedGameRecord();
        game.Title = title;
        game.BoardData = boardData;
        game.BeginWhites = true;
        return game;
    }

    @Test
    public void savedGamesAndTheirGroupsComeBackInANewContext() {
        GameContext context = newContext();
        SavedBoardGame opening = game("Openings ", "board-1");
        // Adding a game to the list and indexing it are separate steps. Only the first game is
        // indexed, and saveGames then writes the whole list.
        context.getSavedGames().add(opening);
        context.indexGame(opening);
        context.getSavedGames().add(game("", "board-2"));
        context.saveGames();

        GameContext restarted = newContext();
        assertEquals(2, restarted.getSavedGames().size());
        assertEquals("board-1", restarted.getSavedGames().get(0).BoardData);
        assertTrue(restarted.getSavedGames().get(0).BeginWhites);
        // Only the titled game is grouped, under its trimmed title.
        assertEquals(1, restarted.gamesByTitle.size());
        assertEquals("board-1", restarted.gamesByTitle.get("Openings").get(0).BoardData);
    }

    @Test
    public void deletingTheLastGameOfAGroupDropsItsCategory() {
        GameContext context = newContext();
        SavedBoardGame opening = game("Openings", "board-1");
        context.getSavedGames().add(opening);
        context.indexGame(opening);
        // Both categories are saved, but only "Openings" has a game. The result is read through a
        // new context, so deleteGame itself must store both the shorter game list and the shorter
        // category list.
        context.getCategories().addAll(Arrays.asList("Openings", "Endgames"));
        context.saveCategories();

        context.deleteGame(opening);

        GameContext restarted = newContext();
        assertEquals(Arrays.asList("Endgames"), restarted.getCategories());
        assertTrue(restarted.getSavedGames().isEmpty());
    }

    @Test
    public void renamedGameIsGroupedOnlyUnderItsNewTitle() {
        GameContext context = newContext();
        SavedBoardGame game = game("Openings ", "board-1");
        context.indexGame(game);
        game.Title = "Endgames";
        // The old title is passed with its trailing space, as indexGame saw it. The old group
        // stays in the map as an empty list instead of being removed.
        context.reindexGame(game, "Openings ");
        assertTrue(context.gamesByTitle.get("Openings").isEmpty());
        assertEquals(game, context.gamesByTitle.get("Endgames").get(0));
    }

    @Test
    public void savedGamesComeBackAfterShowingPdnGames() {
        GameContext context = newContext();
        context.getSavedGames().add(game("", "board-1"));
        context.saveGames();
        // With PDN games on, the shown list is empty. Turning them off again must bring back the
        // saved list.
        context.setShowPdnGames(true);
        assertTrue(context.getSavedGames().isEmpty());
        context.setShowPdnGames(false);
        assertEquals("board-1", context.getSavedGames().get(0).BoardData);
    }

    @Test
    public void historyKeepsTheLatestThirtyEntries() {
        GameContext context = newContext();
        // 35 entries are saved and 30 come back, starting with "player 5". So the five oldest
        // entries, 0 to 4, are dropped.
        for (int i = 0; i < 35; i++) {
            SavedGameInfo info = new SavedGameInfo();
            info.PlayerName = "player " + i;
            context.getGameHistory().add(info);
        }
        context.saveGameHistory();

        GameContext restarted = newContext();
        assertEquals(30, restarted.getGameHistory().size());
        assertEquals("player 5", restarted.getGameHistory().get(0).PlayerName);
    }
}
