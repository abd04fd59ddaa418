/*
 * Plays against the computer by sending touches to the board view. A tap on a point selects it as
 * the source and marks its targets, a tap on a target moves there, and a tap at the right edge
 * reaches the bear-off tray. awaitWhite idles the looper until white has a roll with moves.
 * composed builds a custom start position through the position editor and the game starter dialog,
 * with the random source seeded so the rolls repeat. The tests check highlights, combined moves, a
 * win by bearing off and a skipped turn.
 */
package elmelio.zalnovio.tawla;

import static elmelio.zalnovio.tawla.TWAppActivityTest.idle;
import static elmelio.zalnovio.tawla.TWAppActivityTest.menuItem;
import static elmelio.zalnovio.tawla.TWAppActivityTest.newGame;
import static elmelio.zalnovio.tawla.TWAppActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.board.ComposeGameActivity;
import app.board.GameStarter;
import app.board.ResultsDialog;
import app.model.Color;
import app.online.model.GameStatus;
import app.util.RandomUtil;
import app.zalnovio.game.TawlaBoardController;
import app.zalnovio.game.ZalnovioGameScreen;
import elmelio.ui.zalnovio.BGView;

/**
 * Playing a game against the computer by touching the board.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class PlayJobsTest {

    /** A finger on the point (24: the bear-off tray at the right edge). */
    static void tap(BGView board, int point) {
        // Point 24 is a zero-size rectangle a quarter of the way down, 4 pixels from the right
        // edge; every other point uses the backdrop at the screen index that mapIndex gives.
        Rect r = point == 24 ? new Rect(board.width - 4, board.height / 4, board.width - 4, board.height / 4)
                : board.pointBackdrops[board.mapIndex(point)].getBounds();
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0);
        board.dispatchTouchEvent(down);
        down.recycle();
        // Gives the board time to react to the tap.
        idle(100);
    }

    static boolean source(BGView board, int point) {
        // A point counts as a source when its top checker's highlight is active.
        return board.points[board.mapIndex(point)].highlight().active;
    }

    static boolean target(BGView board, int point) {
        // A point counts as a target when its backdrop is active.
        return board.pointBackdrops[board.mapIndex(point)].active;
    }

    /** Waits for the computer until white (the player) has a roll with legal moves. */
    static void awaitWhite(ZalnovioGameScreen screen) {
        // Tries at most 100 rounds of 500 ms, which is 50 seconds of looper time; if white never
        // gets moves, the caller's asserts fail afterwards.
        for (int i = 0; i < 100 && !(screen.game.color == Color.WHITE && !screen.game.legalMoves.isEmpty()); i++)
            idle(500);
    }

    /** Composes a position through the menu and the editor's taps (pairs: from, to), then plays it as white. */
    static ZalnovioGameScreen composed(int seed, int... taps) {
        ActivityController<TWAppActivity> controller = start();
        TWAppActivity activity = controller.get();
        menuItem(activity, R.string.term_menu_my_game_position);
        // The menu item starts the editor with this intent, and the main activity is paused and
        // stopped while the editor runs.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        controller.pause().stop();
        ComposeGameActivity compose = Robolectric.buildActivity(ComposeGameActivity.class, intent).setup().get();
        for (int point : taps)
            ((TawlaBoardController) compose.editor).onPointSelected(point);
        // Seeding before the start fixes the dice of the composed game.
        RandomUtil.random.setSeed(seed);
        compose.onClickStart(null);
        // Returns to the main activity, which picks up the composed game and shows the starter
        // dialog.
        controller.restart().resume();
        idle(1000);
        // Choosing skin A in the starter dialog begins play.
        GameStarter.currentDialog.findViewById(R.id.dialogButtonSkinA).performClick();
        idle(1000);
        return activity.gameController;
    }

    @Test
    public void tapsHighlightASourceAndItsTargetsThenMove() {
        TWAppActivity activity = start().get();
        newGame(activity, true);
        ZalnovioGameScreen screen = activity.gameController;
        BGView board = screen.boardView;
        awaitWhite(screen);
        // The first roll here is 3 and 4.
        assertEquals("3,4,0,0,0", screen.game.currentRoll.toString());
        assertFalse(target(board, 3));

        tap(board, 0);
        assertTrue(source(board, 0));
        // From point 0 the targets are 3 and 4, one die each; 7, which needs both dice, is not
        // offered while long moves are off.
        assertTrue(target(board, 3));
        assertTrue(target(board, 4));
        assertFalse(target(board, 7));

        tap(board, 3);
        // One of the 15 checkers on point 0 has moved to point 3.
        assertEquals(14, screen.board.white.counts[0]);
        assertEquals(1, screen.board.white.counts[3]);
        assertFalse(target(board, 3));
    }

    @Test
    public void longMovesPlayOneCheckerWithBothDice() {
        TWAppActivity activity = start().get();
        activity.findViewById(R.id.btnSettings).performClick();
        idle(100);
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.longMovesBox)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
        newGame(activity, true);
        ZalnovioGameScreen screen = activity.gameController;
        BGView board = screen.boardView;
        awaitWhite(screen);

        tap(board, 0);
        // With long moves on, 3 plus 4 makes point 7 a target.
        assertTrue(target(board, 7));
        tap(board, 7);
        idle(1000);
        // One tap to point 7 is stored as two moves, one per die.
        assertEquals(2, screen.game.moveHistory.moveHistory.size());
        assertEquals(14, screen.board.white.counts[0]);
        assertEquals(1, screen.board.white.counts[7]);
    }

    @Test
    public void lastCheckerIsBorneOffAndWins() {
        ZalnovioGameScreen screen = composed(0, 0, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 22);
        BGView board = screen.boardView;
        // The editor taps have already borne off 14 white checkers.
        assertEquals(14, screen.board.white.counts[24]);
        awaitWhite(screen);

        tap(board, 22);
        // With the last checker selected, the bear-off tray is offered.
        assertTrue(board.whiteBearOff.visible);
        tap(board, 24);
        // Bearing off the last checker ends the game and opens the results dialog.
        assertEquals(GameStatus.Ended, screen.game.status);
        assertEquals(15, screen.board.white.counts[24]);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ResultsDialog);
    }

    @Test
    public void blockedRollSkipsTheTurn() {
        // Black holds points 1 to 6, so white's checkers on point 0 cannot move with any roll.
        ZalnovioGameScreen screen = composed(0, 23, 1, 2, 3, 4, 5, 6);
        // The blocked roll counts as one skipped turn, no checker has moved, and black now has the
        // turn.
        assertEquals(1, screen.game.whiteStats.skippedTurns);
        assertEquals(15, screen.board.white.counts[0]);
        assertEquals(Color.BLACK, screen.game.color);
    }
}
