/*
 * Tests the compose screen. Moving one checker and pressing start stores the position, and the
 * next launch opens that position. Refresh goes back to the standard opening, and a stored text
 * that does not parse also yields the standard opening. A context is created before each screen so
 * that the screen works with that context's board controller and preferences.
 */
package app.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.zalnovio.game.TawlaBoardController;
import app.zalnovio.game.TawlaMainActivity;
import search.board.StandardBoard;

/**
 * The compose screen edits a position with the context's editor and stores it on "start".
 */
@RunWith(RobolectricTestRunner.class)
public class ComposeGameActivityTest {

    /**
     * Wraps a plain activity in a TawlaMainActivity. The tests use it as the GameContext whose
     * composed game and preferences the screen writes.
     */
    private static GameContext newContext() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        return new TawlaMainActivity(activity);
    }

    @Test
    public void startStoresTheComposedPositionAndTheNextEditOpensIt() {
        GameContext context = newContext();
        ComposeGameActivity compose = Robolectric.buildActivity(ComposeGameActivity.class).setup().get();
        // The screen's editor must be the same object that the context's createBoardController
        // returns. Because of this, edits made through the editor are what start stores.
        assertSame(context.createBoardController(), compose.editor);
        TawlaBoardController editor = (TawlaBoardController) compose.editor;
        String opening = editor.board.toString();

        // Pick up a white checker and drop it on an empty point.
        int from = 0;
        while (!editor.hasWhiteAt(from)) from++;
        // The drop target is the first point that holds neither colour. This way the move cannot
        // land on a black checker or stack onto white.
        int to = 0;
        while (editor.hasWhiteAt(to) || editor.hasBlackAt(to)) to++;
        // Two selections make one move: the first picks a checker up from 'from' and the second
        // puts it down at 'to'. Afterwards 'from' holds one checker fewer and 'to' holds exactly
        // one.
        int before = editor.board.white.counts[from];
        editor.onPointSelected(from);
        editor.onPointSelected(to);
        assertEquals(before - 1, editor.board.white.counts[from]);
        assertEquals(1, editor.board.white.counts[to]);

        compose.onClickStart(null);

        String composed = editor.board.toString();
        assertNotEquals(opening, composed);
        // Start writes the same board text to the context's composed game and to the preference
        // that the next launch reads.
        assertEquals(composed, context.composedGame.BoardData);
        assertEquals(composed, context.prefs.getString("ComposedGameLastPosition", ""));
        assertTrue(compose.isFinishing());

        // A second screen opens on the position that the first screen stored.
        ComposeGameActivity again = Robolectric.buildActivity(ComposeGameActivity.class).setup().get();
        assertEquals(composed, ((TawlaBoardController) again.editor).board.toString());
        // "Refresh" starts over from the standard opening.
        again.onClickRefresh(null);
        assertEquals(opening, ((TawlaBoardController) again.editor).board.toString());
    }

    @Test
    public void aStoredPositionThatDoesNotParseOpensTheStandardOpening() {
        GameContext context = newContext();
        // This text does not parse as a board. The screen still opens with the standard opening,
        // and start then stores that opening.
        context.prefs.edit().putString("ComposedGameLastPosition", "1,2/3").commit();
        ComposeGameActivity compose = Robolectric.buildActivity(ComposeGameActivity.class).setup().get();
        compose.onClickStart(null);
        assertEquals(new StandardBoard().toString(), context.composedGame.BoardData);
    }
}
