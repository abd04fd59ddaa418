/*
 * Checks that settings chosen in the dialog reach a running game, and that two menu items start
 * the right intents. Helpers open the dialog through the settings button, change one control and
 * press OK. The tests then start a game against the computer through the shared TWAppActivityTest
 * helpers. Finally they read the game screen's engine, dice, highlights and sound pool.
 */
package elmelio.zalnovio.tawla;

import static elmelio.zalnovio.tawla.PlayJobsTest.awaitWhite;
import static elmelio.zalnovio.tawla.PlayJobsTest.source;
import static elmelio.zalnovio.tawla.PlayJobsTest.tap;
import static elmelio.zalnovio.tawla.PlayJobsTest.target;
import static elmelio.zalnovio.tawla.TWAppActivityTest.idle;
import static elmelio.zalnovio.tawla.TWAppActivityTest.menuItem;
import static elmelio.zalnovio.tawla.TWAppActivityTest.newGame;
import static elmelio.zalnovio.tawla.TWAppActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

import app.search.EngineSide;
import app.zalnovio.game.ZalnovioGameScreen;
import elmelio.ui.zalnovio.BGView;

/**
 * The settings dialog's choices taking effect in the game, and the menu's share and rules items.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class MenuJobsTest {

    /**
     * Returns the dialog opened by the settings button; the 100 ms idle lets it appear before it
     * is fetched.
     */
    static Dialog settings(TWAppActivity activity) {
        activity.findViewById(R.id.btnSettings).performClick();
        idle(100);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Clears one checkbox and saves, and the idle lets the OK handler finish before the caller
     * starts a game.
     */
    static void uncheckAndSave(TWAppActivity activity, int boxId) {
        Dialog dialog = settings(activity);
        ((CheckBox) dialog.findViewById(boxId)).setChecked(false);
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        idle(100);
    }

    @Test
    public void difficultyReachesTheComputer() {
        TWAppActivity activity = start().get();
        Dialog dialog = settings(activity);
        ((SeekBar) dialog.findViewById(R.id.difficultySeekBar)).setProgress(3);
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        // Setting 3 on the seek bar gives engine level 4.
        newGame(activity, true);
        ZalnovioGameScreen screen = activity.gameController;
        assertEquals(4, screen.engine.level);
        // The computer opponent uses the screen's own engine object, which is why a later change
        // reaches it.
        assertSame(screen.engine, ((EngineSide) screen.opponent).searchEngine);

        // Changed during the game, the running engine follows at once.
        dialog = settings(activity);
        ((SeekBar) dialog.findViewById(R.id.difficultySeekBar)).setProgress(1);
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        // Seek bar setting 1 gives level 2, applied without starting a new game.
        assertEquals(2, screen.engine.level);
    }

    @Test
    public void autoDiceOffWaitsForTheRollButton() {
        TWAppActivity activity = start().get();
        uncheckAndSave(activity, R.id.autoDiceBox);
        newGame(activity, true);
        ZalnovioGameScreen screen = activity.gameController;
        View rollButton = screen.boardView.rollButton;
        // With automatic dice off, the game waits: the roll button is shown and there are no legal
        // moves yet.
        assertEquals(View.VISIBLE, rollButton.getVisibility());
        assertTrue(screen.game.legalMoves.isEmpty());

        rollButton.performClick();
        // Gives the roll and its animation time to finish before the dice are read.
        idle(1000);
        assertEquals(View.GONE, rollButton.getVisibility());
        assertEquals("3,4,0,0,0", screen.game.currentRoll.toString());
        // The roll of 3 and 4 leaves two legal moves.
        assertEquals(2, screen.game.legalMoves.size());
    }

    @Test
    public void highlightsOffShowNoTargets() {
        TWAppActivity activity = start().get();
        uncheckAndSave(activity, R.id.highlightCellsBox);
        newGame(activity, true);
        ZalnovioGameScreen screen = activity.gameController;
        BGView board = screen.boardView;
        awaitWhite(screen);
        // Nothing is selected until the player taps.
        assertFalse(source(board, 0));

        tap(board, 0);
        assertTrue(source(board, 0));
        // The source is still marked, but its targets at 3 and 4 are not, even though the move to
        // 3 works below.
        assertFalse(target(board, 3));
        assertFalse(target(board, 4));
        tap(board, 3);
        assertEquals(1, screen.board.white.counts[3]);
    }

    @Test
    public void soundsOffSilenceTheGame() {
        TWAppActivity activity = start().get();
        newGame(activity, true);
        ZalnovioGameScreen screen = activity.gameController;
        ShadowSoundPool pool = shadowOf(screen.soundPlayer.pool);
        // The dice sound plays when the game starts, before sounds are turned off.
        assertTrue(pool.wasResourcePlayed(R.raw.sound_dice));

        uncheckAndSave(activity, R.id.playSoundsBox);
        // Clears the record so that only sounds after the change count.
        pool.clearPlayed();
        tap(screen.boardView, 0);
        tap(screen.boardView, 3);
        // Five seconds let the move and whatever follows it play out.
        idle(5000);
        assertEquals(1, screen.board.white.counts[3]);
        for (int sound : new int[] { R.raw.sound_dice, R.raw.sound_wooden_figure_2, R.raw.sound_error, R.raw.sound_tick, R.raw.sound_figure_shift })
            assertFalse(pool.wasResourcePlayed(sound));
    }

    @Test
    public void shareItemOffersTheAppText() {
        TWAppActivity activity = start().get();
        newGame(activity, true);
        // The share item starts a chooser wrapping a plain-text send, whose text starts with the
        // try-app string and contains id= followed by the package name.
        menuItem(activity, R.string.term_menu_recommend_friend);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith(activity.getString(R.string.term_text_try_app)));
        assertTrue(text.contains("id=" + activity.getPackageName()));
    }

    @Test
    public void rulesItemOpensTheRulesPage() {
        TWAppActivity activity = start().get();
        menuItem(activity, R.string.term_info_game_rules);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The rules page address comes from the app_rules string.
        assertEquals(activity.getString(R.string.app_rules), view.getDataString());
    }
}
