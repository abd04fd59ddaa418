/*
 * Drives the main activity under Robolectric by clicking its buttons, filling in the new-game
 * dialog and selecting board points, then checks the game screen's game and board state. start
 * seeds the shared random generator and sets up a fresh activity. Every click helper then calls
 * idle, because the click's effects only happen once the main looper runs the tasks it posted. A
 * test calls start, then newGame, then plays moves. tapMove and playToEnd play moves, menuItem
 * opens menu entries, and rows and row read table cells out of the dialog that is showing.
 */
package elmelio.zalnovio.tawla;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TableRow;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.board.GameStarter;
import app.online.model.GameStatus;
import app.search.Move;
import app.util.RandomUtil;
import app.zalnovio.game.ZalnovioGameScreen;

/**
 * The main activity and its game screen, driven through the buttons and the board taps.
 */
@RunWith(RobolectricTestRunner.class)
public class TWAppActivityTest {

    /**
     * Moves the main looper's clock forward by ms milliseconds and runs each task that falls due
     * in that window.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static ActivityController<TWAppActivity> start() {
        // Seeding before setup makes the shared generator give the same sequence in each test, so
        // the rolls and the finished game repeat from run to run.
        RandomUtil.random.setSeed(7);
        // setup() takes the activity through create, start and resume before the looper is idled.
        ActivityController<TWAppActivity> controller = Robolectric.buildActivity(TWAppActivity.class).setup();
        idle(1000);
        return controller;
    }

    /** New game button, then the white checker in the new-game dialog. */
    static void newGame(TWAppActivity activity, boolean singlePlayer) {
        activity.findViewById(R.id.btnNewGame).performClick();
        idle(100);
        // The static field is read after the idle, because the click only opens the dialog once
        // the looper has run.
        GameStarter dialog = GameStarter.currentDialog;
        ((CheckBox) dialog.findViewById(R.id.singlePlayerBox)).setChecked(singlePlayer);
        dialog.findViewById(R.id.dialogButtonSkinA).performClick();
        idle(1000);
    }

    /** Taps the first legal move on the board, when a person is to move. */
    public static boolean tapMove(ZalnovioGameScreen screen) {
        // Returns false without tapping when the game has not started, the side to move is not
        // local, or no move is legal. This lets playToEnd call it on every turn and leave the
        // other side's turns to idle.
        if (screen.game.status != GameStatus.Started || !screen.game.currentSide.isLocal || screen.game.legalMoves.isEmpty())
            return false;
        Move move = screen.game.legalMoves.get(0);
        // The from point is tapped only when it is not already selected, and the to point is
        // tapped after it.
        if (screen.selectedPoint != move.from)
            screen.onPointSelected(move.from);
        screen.onPointSelected(move.to);
        return true;
    }

    static void playToEnd(ZalnovioGameScreen screen) {
        // The 20000 cap ends the loop even if the game never leaves Started. Each pass idles 500
        // ms so that posted work and any non-local turn can run.
        for (int i = 0; i < 20000 && screen.game.status == GameStatus.Started; i++) {
            tapMove(screen);
            idle(500);
        }
    }

    /** Opens the menu and taps the item with the text. */
    public static void menuItem(TWAppActivity activity, int textId) {
        activity.findViewById(R.id.btnMenu).performClick();
        idle(100);
        ArrayList<View> found = new ArrayList<View>();
        // Looks in the latest dialog's view tree for views whose text matches the string resource.
        // If no view matches, get(0) throws.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, activity.getString(textId), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle(1000);
    }

    /** The cell texts of every table row under the view. */
    static List<List<String>> rows(View view, List<List<String>> out) {
        // Walks the tree depth first. A TableRow adds one list of its cells' texts, and each cell
        // must be a TextView or the cast throws. Any other group is searched further, and views
        // that are not groups are skipped.
        if (view instanceof TableRow) {
            List<String> row = new ArrayList<String>();
            for (int i = 0; i < ((TableRow) view).getChildCount(); i++)
                row.add(((TextView) ((TableRow) view).getChildAt(i)).getText().toString());
            out.add(row);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                rows(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /**
     * Returns the first row whose first cell equals the label, or null when no row matches. A
     * TableRow with no children would make get(0) throw.
     */
    static List<String> row(Dialog dialog, String label) {
        for (List<String> row : rows(dialog.getWindow().getDecorView(), new ArrayList<List<String>>()))
            if (row.get(0).equals(label))
                return row;
        return null;
    }

    @Test
    public void startsWithTheToolbarAndNoGame() {
        TWAppActivity activity = start().get();
        assertNotNull(activity.gameController);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnNewGame).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnUndo).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnProposeDraw).getVisibility());
    }

    @Test
    public void diceAndStatsButtonsShowThePlayedGame() {
        TWAppActivity activity = start().get();
        newGame(activity, true);
        ZalnovioGameScreen screen = activity.gameController;
        playToEnd(screen);

        activity.findViewById(R.id.btnDice).performClick();
        idle(100);
        List<String> score = row(ShadowDialog.getLatestDialog(), activity.getString(R.string.term_stats_dice_score));
        // In the dice dialog's score row, cell 1 holds black's figure and cell 2 holds white's.
        assertEquals(screen.game.blackStats.diceScore() + "", score.get(1));
        assertEquals(screen.game.whiteStats.diceScore() + "", score.get(2));

        menuItem(activity, R.string.term_menu_stats);
        // Cell 1 of the played row in the stats dialog must read 1 after the single finished game.
        assertEquals("1", row(ShadowDialog.getLatestDialog(), activity.getString(R.string.term_bg_played)).get(1));
    }

    @Test
    public void gameStoredAtStopIsResumedOnTheNextStart() {
        ActivityController<TWAppActivity> first = start();
        // With singlePlayer left unchecked, the side to move after newGame is expected to be
        // local, so tapMove must succeed.
        newGame(first.get(), false);
        ZalnovioGameScreen screen = first.get().gameController;
        assertTrue(tapMove(screen));
        idle(500);
        // The counts are cloned because the board keeps changing the live arrays.
        int[] white = screen.board.white.counts.clone();
        int[] black = screen.board.black.counts.clone();
        String roll = screen.game.currentRoll.toString();
        // Pausing and then stopping is the point where the game must be stored. The second start()
        // builds a new activity that must restore the same counts and roll.
        first.pause().stop();

        ZalnovioGameScreen resumed = start().get().gameController;
        assertEquals(GameStatus.Started, resumed.game.status);
        assertArrayEquals(white, resumed.board.white.counts);
        assertArrayEquals(black, resumed.board.black.counts);
        assertEquals(roll, resumed.game.currentRoll.toString());
    }

    @Test
    public void undoTakesBackTheLastMove() {
        TWAppActivity activity = start().get();
        newGame(activity, false);
        ZalnovioGameScreen screen = activity.gameController;
        // The board is snapshotted before the move, so that the undo can be compared against the
        // starting position.
        int[] white = screen.board.white.counts.clone();
        int[] black = screen.board.black.counts.clone();
        assertTrue(tapMove(screen));
        idle(500);
        assertEquals(1, screen.game.moveHistory.moveHistory.size());
        activity.findViewById(R.id.btnUndo).performClick();
        idle(500);
        assertEquals(0, screen.game.moveHistory.moveHistory.size());
        assertArrayEquals(white, screen.board.white.counts);
        assertArrayEquals(black, screen.board.black.counts);
    }
}
