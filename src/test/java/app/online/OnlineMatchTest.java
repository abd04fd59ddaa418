/*
 * End-to-end tests of online play. They cover guest sign-in and matching two activities in one
 * process, then moves, chat, draw, undo, surrender, timers, private rooms, disconnect, rematch and
 * the penalty for an unfinished game. The helpers drive the UI as a user would, clicking buttons
 * or dialog text and then advancing the main looper's clock, because the app posts its work there
 * with delays. Matching also runs on a search thread, so the waits mix real sleeps with looper
 * idling. ShadowDialog records dialogs for the whole process, so "the latest dialog" can belong to
 * either activity.
 */
package app.online;

import static elmelio.zalnovio.tawla.TWAppActivityTest.menuItem;
import static elmelio.zalnovio.tawla.TWAppActivityTest.tapMove;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.analytics.MatchMaker;
import app.analytics.OnlineGameController;
import app.board.GameStarter;
import app.online.game.ChatLog;
import app.online.game.GameMessage;
import app.online.game.MessageKind;
import app.online.model.PlayerStats;
import app.online.model.GameStatus;
import app.zalnovio.game.ZalnovioGameScreen;
import elmelio.games.services.firebase.AvatarReviewActivity;
import elmelio.games.services.firebase.Challenge;
import elmelio.zalnovio.tawla.R;
import elmelio.zalnovio.tawla.TWAppActivity;

/**
 * Two online controllers in one process, each on its own activity, matched through the in-memory
 * database.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineMatchTest {

    /**
     * Advances the main looper's clock by ms milliseconds and runs every delayed task that falls
     * due. The timer tests use this instead of waiting in real time.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The view under root whose text is the given one. */
    static View findText(View root, String text) {
        // contentEquals compares the characters of the view's CharSequence, so styling spans in
        // the text do not affect the match.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()))
            return root;
        // Children are searched depth-first and the first match is returned. If two views show the
        // same text, the one earlier in child order wins.
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    static void clickText(Dialog dialog, String text) {
        View view = findText(dialog.getWindow().getDecorView(), text);
        // If the text is missing, the test fails with that text as the message instead of a
        // NullPointerException on the click.
        assertNotNull(text, view);
        view.performClick();
    }

    /** The positive button of the latest confirm dialog. */
    static void confirm() {
        // Acts on whichever dialog was shown last in the process, so it must be called right after
        // the intended dialog appears. The idle lets the click's handlers run.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
        idle(100);
    }

    @Before
    public void clearDatabase() {
        // Runs before each test, ahead of any activity being built.
        c.b.d.k.i.c().b().a((Object) null);
    }

    /** Starts the activity, goes online from the new-game dialog and signs in as a guest. */
    static TWAppActivity signedInGuest(String guestName) {
        // The overload also accepts a controller that is already built, so a test can keep it and
        // destroy that activity later.
        return signedInGuest(Robolectric.buildActivity(TWAppActivity.class).setup(), guestName);
    }

    static TWAppActivity signedInGuest(ActivityController<TWAppActivity> controller, String guestName) {
        TWAppActivity activity = controller.get();
        // The first idle lets start-up finish. The guest name goes into preferences before the
        // sign-in click, and the match tests expect it back as the opponent's name.
        idle(500);
        activity.gameContext.prefs.edit().putString("GuestUserNameKey", guestName).commit();
        activity.findViewById(R.id.btnNewGame).performClick();
        idle(100);
        // The new-game dialog is reached through GameStarter.currentDialog rather than the latest
        // dialog. Each click is followed by an idle so that the next dialog exists before it is
        // used.
        GameStarter.currentDialog.findViewById(R.id.dialogButtonOnline).performClick();
        idle(100);
        clickText(ShadowDialog.getLatestDialog(), activity.getString(R.string.term_button_signin_guest));
        idle(100);
        assertTrue(activity.isSignedIn());
        return activity;
    }

    /** "Match opponent" in the online menu, then waits for the search thread. */
    static void matchOpponent(TWAppActivity activity) throws InterruptedException {
        // Twenty rounds give 400 ms of real sleep and 1000 ms of looper time. The sleeps give the
        // search thread time to run, and the idles deliver what it posts back to the main thread.
        clickText(ShadowDialog.getLatestDialog(), activity.getString(R.string.term_button_online_match_opponent));
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            idle(50);
        }
    }

    static TWAppActivity[] matchedPair() throws InterruptedException {
        // A searches first and B second. The final second of looper time lets both sides settle
        // into the started game.
        TWAppActivity a = signedInGuest("GuestA");
        matchOpponent(a);
        TWAppActivity b = signedInGuest("GuestB");
        matchOpponent(b);
        idle(1000);
        return new TWAppActivity[]{a, b};
    }

    /** Both devices move in turn until the history holds more than the given number of moves. */
    static void playMoves(ZalnovioGameScreen a, ZalnovioGameScreen b, int moves) {
        // Stops once A's history holds more than the given number of moves, or after 400 rounds.
        // Both screens are tapped in every round, so the loop does not track whose turn it is. The
        // 300 ms idle carries each move to the other side.
        for (int i = 0; i < 400 && a.game.moveHistory.moveHistory.size() <= moves; i++) {
            tapMove(a);
            tapMove(b);
            idle(300);
        }
        idle(1000);
    }

    @Test
    public void guestsMatchAndExchangeStartDiceMovesChatAndDraw() throws InterruptedException {
        TWAppActivity[] pair = matchedPair();
        OnlineGameController a = pair[0].onlineGameController;
        OnlineGameController b = pair[1].onlineGameController;
        assertTrue(a.isPlaying() && b.isPlaying());
        // Each side's remote player must be the other side's local player, and the opponent names
        // come from the guest names set at sign-in.
        assertEquals(b.getLocalPlayer().id, a.remotePlayer.id);
        assertEquals(a.getLocalPlayer().id, b.remotePlayer.id);
        assertEquals("GuestB", a.opponentProfile.name);
        assertEquals("GuestA", b.opponentProfile.name);

        ZalnovioGameScreen screenA = pair[0].gameController;
        ZalnovioGameScreen screenB = pair[1].gameController;
        assertEquals(GameStatus.Started, screenA.game.status);
        assertEquals(GameStatus.Started, screenB.game.status);
        assertNotEquals(screenA.primaryPlayer.color, screenB.primaryPlayer.color);

        // An undo from the other side before any move is refused.
        assertTrue(screenA.game.moveHistory.moveHistory.isEmpty());
        // This undo arrives before any move exists, so it is refused and the toast repeats the
        // message text.
        a.moveHandler.onRemoteUndo(new GameMessage(MessageKind.Undo, "W0-5:5"));
        assertEquals("Incorrect undo: W0-5:5", ShadowToast.getTextOfLatestToast());

        playMoves(screenA, screenB, 6);
        // Both boards, the side on turn and the current roll must match. This shows that every
        // move and roll reached the other device.
        assertEquals(screenA.game.moveHistory.moveHistory.size(), screenB.game.moveHistory.moveHistory.size());
        assertArrayEquals(screenA.board.white.counts, screenB.board.white.counts);
        assertArrayEquals(screenA.board.black.counts, screenB.board.black.counts);
        assertEquals(screenA.game.color, screenB.game.color);
        assertEquals(screenA.game.currentRoll.toString(), screenB.game.currentRoll.toString());

        pair[0].findViewById(R.id.btnChat).performClick();
        idle(100);
        Dialog chat = ShadowDialog.getLatestDialog();
        ((EditText) chat.findViewById(R.id.chatInput)).setText("hello");
        chat.findViewById(R.id.dialogButtonOK).performClick();
        idle(500);
        // The newest entry in B's chat log is the message just sent. Its author is A's local
        // player id, not A's name.
        ChatLog.Entry line = b.chatLog.entries.get(b.chatLog.entries.size() - 1);
        assertEquals(a.getLocalPlayer().id, line.author);
        assertEquals("hello", line.text);

        pair[0].findViewById(R.id.btnProposeDraw).performClick();
        idle(100);
        // The first confirm sends A's offer. B's offer dialog is then the latest one, and the
        // second confirm accepts it, which records one draw on each side.
        confirm();
        idle(500);
        assertTrue(b.opponentDrawOffered);
        confirm();
        idle(500);
        assertEquals(1, pair[0].gameContext.getPlayerStats().draws);
        assertEquals(1, pair[1].gameContext.getPlayerStats().draws);
        assertNotEquals(GameStatus.Started, screenA.game.status);
        assertNotEquals(GameStatus.Started, screenB.game.status);
    }

    @Test
    public void vipUndoOfTheOnlyMoveIsUndoneOnBothSides() throws InterruptedException {
        TWAppActivity[] pair = matchedPair();
        // The activity whose local side is on turn makes the move. VIP is turned on only for that
        // side, before the move, and the undo then comes from the same side.
        TWAppActivity mover = pair[0].gameController.game.currentSide.isLocal ? pair[0] : pair[1];
        TWAppActivity other = mover == pair[0] ? pair[1] : pair[0];
        mover.gameContext.setVip(true);
        assertTrue(tapMove(mover.gameController));
        idle(500);
        assertEquals(1, other.gameController.game.moveHistory.moveHistory.size());

        // Both histories dropping to zero shows that the undo reached the other device as well.
        mover.findViewById(R.id.btnUndo).performClick();
        idle(500);
        assertEquals(0, mover.gameController.game.moveHistory.moveHistory.size());
        assertEquals(0, other.gameController.game.moveHistory.moveHistory.size());
    }

    @Test
    public void surrenderEndsTheOtherSideWithItsWinRecorded() throws InterruptedException {
        TWAppActivity[] pair = matchedPair();
        ZalnovioGameScreen screenA = pair[0].gameController;
        ZalnovioGameScreen screenB = pair[1].gameController;
        // Wins and losses are read after the moves so that the checks below measure only the
        // change from the surrender.
        playMoves(screenA, screenB, 11);
        int winsB = pair[1].gameContext.getPlayerStats().wins;
        int lossesA = pair[0].gameContext.getPlayerStats().losses;
        assertEquals(View.VISIBLE, pair[0].findViewById(R.id.btnProposeDraw).getVisibility());

        pair[0].findViewById(R.id.btnSurrender).performClick();
        idle(100);
        confirm();
        idle(500);
        assertEquals(lossesA + 1, pair[0].gameContext.getPlayerStats().losses);
        assertEquals(winsB + 1, pair[1].gameContext.getPlayerStats().wins);
        assertNotEquals(GameStatus.Started, screenB.game.status);
        for (TWAppActivity activity : pair) {
            assertEquals(View.VISIBLE, activity.findViewById(R.id.btnRematch).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.btnSurrender).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.btnProposeDraw).getVisibility());
        }
    }

    @Test
    public void moveTimerCountsDownAndEndsAnIdleGame() throws InterruptedException {
        TWAppActivity[] pair = matchedPair();
        ZalnovioGameScreen screenA = pair[0].gameController;
        TextView countdown = (TextView) pair[0].findViewById(R.id.txtTimemout);
        assertEquals(GameStatus.Started, screenA.game.status);
        // No move is made, so only the looper clock drives the timer. After 42 s in total the game
        // is over and the timer's elapsed count is back at zero.
        idle(32000);
        assertTrue(countdown.getText().length() > 0);
        idle(10000);
        assertNotEquals(GameStatus.Started, screenA.game.status);
        assertEquals(0, pair[0].onlineGameController.moveTimer.getElapsed());
    }

    @Test
    public void longGameTimeoutIsALossForTheIdleSideAndAWinForTheWaitingOne() throws InterruptedException {
        TWAppActivity[] pair = matchedPair();
        ZalnovioGameScreen screenA = pair[0].gameController;
        playMoves(screenA, pair[1].gameController, 11);
        // The idle side is the one whose game has its current side equal to screen A's current
        // player; the other side waits. Then 60 s of looper time pass with no move.
        TWAppActivity idle = screenA.game.currentSide == screenA.getCurrentPlayer() ? pair[0] : pair[1];
        TWAppActivity waiting = idle == pair[0] ? pair[1] : pair[0];
        int losses = idle.gameContext.getPlayerStats().losses;
        int wins = waiting.gameContext.getPlayerStats().wins;

        idle(60000);
        assertEquals(losses + 1, idle.gameContext.getPlayerStats().losses);
        assertEquals(wins + 1, waiting.gameContext.getPlayerStats().wins);
        // Both timeout messages are searched in every dialog that is still showing, across both
        // activities.
        assertTrue(shown(idle.getString(R.string.term_message_timeout_you_lost)));
        assertTrue(shown(idle.getString(R.string.term_message_timeout_you_won)));
        assertTrue(!idle.onlineGameController.moveTimer.running && !waiting.onlineGameController.moveTimer.running);
    }

    @Test
    public void turnOffTheTimerAsksTheOpponentAndStopsBothTimers() throws InterruptedException {
        TWAppActivity[] pair = matchedPair();
        // The first request is cancelled. Its dialog closes and no new dialog follows, so it stays
        // the latest dialog.
        menuItem(pair[0], R.string.term_menu_turn_off_timer);
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.dialogButtonCancel).performClick();
        idle(500);
        assertFalse(ask.isShowing());
        assertSame(ask, ShadowDialog.getLatestDialog()); // nothing was asked of the opponent
        menuItem(pair[0], R.string.term_menu_turn_off_timer);
        ask = ShadowDialog.getLatestDialog();
        assertEquals("Ask your opponent to turn off the timer?", ((TextView) ask.findViewById(R.id.message)).getText().toString());
        // Confirming the request makes the opponent's question the latest dialog. Confirming that
        // as well turns the timer off on both controllers.
        confirm();
        Dialog answer = ShadowDialog.getLatestDialog();
        assertEquals("Your opponent asks to turn off the timer. Do you agree?", ((TextView) answer.findViewById(R.id.message)).getText().toString());
        confirm();
        assertTrue(pair[0].onlineGameController.timerDisabled && pair[1].onlineGameController.timerDisabled);
    }

    /**
     * Only dialogs that are still showing count. ShadowDialog keeps every dialog ever shown in the
     * process, including closed ones.
     */
    static boolean shown(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing() && findText(dialog.getWindow().getDecorView(), text) != null)
                return true;
        return false;
    }

    /** "Enter private room" in the online menu with the given room id. */
    static void enterPrivateRoom(TWAppActivity activity, String roomId) throws InterruptedException {
        // The room id goes into the dialog's message field and dialogButtonB submits it. The wait
        // that follows is the same as in matchOpponent.
        clickText(ShadowDialog.getLatestDialog(), activity.getString(R.string.term_menu_enter_private_room));
        idle(100);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.message)).setText(roomId);
        input.findViewById(R.id.dialogButtonB).performClick();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            idle(50);
        }
    }

    @Test
    public void playersMeetOnlyInTheSamePrivateRoom() throws InterruptedException {
        TWAppActivity a = signedInGuest("GuestA");
        // A and B choose different rooms, so neither starts playing. C then joins room 123 and is
        // paired with A, while B stays alone.
        enterPrivateRoom(a, "123");
        TWAppActivity b = signedInGuest("GuestB");
        enterPrivateRoom(b, "456");
        idle(500);
        assertTrue(!a.onlineGameController.isPlaying() && !b.onlineGameController.isPlaying());

        TWAppActivity c = signedInGuest("GuestC");
        enterPrivateRoom(c, "123");
        idle(1000);
        assertTrue(a.onlineGameController.isPlaying() && c.onlineGameController.isPlaying());
        assertTrue(a.onlineGameController.room.gamePath.startsWith("/games/"));
        assertEquals(c.onlineGameController.getLocalPlayer().id, a.onlineGameController.remotePlayer.id);
        assertEquals(GameStatus.Started, c.gameController.game.status);
        assertTrue(!b.onlineGameController.isPlaying());
    }

    @Test
    public void disconnectEndsTheOtherSideAsOpponentLeft() throws InterruptedException {
        TWAppActivity[] pair = matchedPair();
        playMoves(pair[0].gameController, pair[1].gameController, 11);
        // These values are read after the moves so that the assertions below measure only the
        // disconnect: one loss, one game played, two coins fewer and one history entry for A.
        int winsB = pair[1].gameContext.getPlayerStats().wins;
        PlayerStats statsA = pair[0].gameContext.getPlayerStats();
        int lossesA = statsA.losses;
        int playedA = statsA.gamesPlayed;
        int coinsA = statsA.coins;
        int historyA = pair[0].gameContext.getGameHistory().size();

        pair[0].findViewById(R.id.btnDisconnect).performClick();
        idle(500);
        // The stats are fetched again rather than reusing the earlier object.
        statsA = pair[0].gameContext.getPlayerStats();
        assertEquals(lossesA + 1, statsA.losses);
        assertEquals(playedA + 1, statsA.gamesPlayed);
        assertEquals(coinsA - 2, statsA.coins);
        assertEquals(historyA + 1, pair[0].gameContext.getGameHistory().size());
        // The escape flag ends up false. In the unfinished-game test below, a flag still set at
        // the next start leads to the same loss and coin change.
        assertFalse(pair[0].gameContext.prefs.getBoolean("EscapeGameKey", false));
        OnlineGameController b = pair[1].onlineGameController;
        assertTrue(!pair[0].onlineGameController.isPlaying() && !b.isPlaying());
        assertTrue(pair[1].gameContext.gameEnded && pair[1].gameContext.opponentLeft);
        assertEquals(winsB + 1, pair[1].gameContext.getPlayerStats().wins);
        assertNotEquals(GameStatus.Started, pair[1].gameController.game.status);
    }

    @Test
    public void challengesMatchOnlyWithOtherNamesWithinTheRatingRange() {
        // The ratings differ by 700, which still matches. After that the other rating rises to
        // 2100, a gap of 800, which gives -1. A missing rating gives 0 rather than -1, and the
        // same name or a blocked name gives -1.
        TWAppActivity activity = Robolectric.buildActivity(TWAppActivity.class).setup().get();
        OnlineGameController controller = activity.onlineGameController;
        Challenge mine = new Challenge("1", "Ann");
        Challenge other = new Challenge("2", "Bob");
        mine.el = 1300;
        other.el = 2000;
        assertEquals(513, controller.compare(other, mine));
        other.el = 2100;
        assertEquals(-1, controller.compare(other, mine));
        other.el = null;
        assertEquals(0, controller.compare(other, mine));
        other.pn = "Ann";
        assertEquals(-1, controller.compare(other, mine));
        other.pn = "Bob";
        activity.gameContext.addBlocked("Bob");
        assertEquals(-1, controller.compare(other, mine));
    }

    @Test
    public void aMatcherRunRetriedWithoutTheChallengeFallsBackToPublishing() {
        // Bob's challenge is stored under "bg" before the matcher runs, so the first pass finds
        // it.
        c.b.d.k.f_2 challenges = c.b.d.k.i.c().b().a("bg");
        challenges.c().a(new Challenge("2", "Bob"));
        MatchMaker maker = new MatchMaker(challenges, Robolectric.buildActivity(TWAppActivity.class).setup().get().onlineGameController);
        maker.challenge = new Challenge("1", "Ann");
        final boolean[] noMatch = {false};
        final MatchMaker.ChallengeMatcher matcher = maker.new ChallengeMatcher(() -> noMatch[0] = true);
        // The transaction handler runs the matcher twice on the same data, as a retried
        // transaction would. The second run no longer finds the challenge, so it must call the
        // no-match callback and leave gamePath null.
        challenges.a(new c.b.d.k.q() {
            @Override
            public c.b.d.k.r a(c.b.d.k.l data) {
                matcher.a(data); // takes Bob's challenge; the retry then finds it gone
                return matcher.a(data);
            }

            @Override
            public void a(c.b.d.k.b_2 error, boolean committed, c.b.d.k.a_2 data) {
                matcher.a(error, committed, data);
            }
        });
        idle(100);
        assertTrue(noMatch[0]);
        assertNull(maker.gamePath);
    }

    @Test
    public void rematchAfterAFinishedGameStartsTheNextGameOnBothSides() throws InterruptedException {
        TWAppActivity[] pair = matchedPair();
        ZalnovioGameScreen screenA = pair[0].gameController;
        ZalnovioGameScreen screenB = pair[1].gameController;
        // A finished game comes first: the same offer and acceptance of a draw used above ends it,
        // and the rematch button appears.
        playMoves(screenA, screenB, 6);
        pair[0].findViewById(R.id.btnProposeDraw).performClick();
        idle(100);
        confirm();
        idle(500);
        confirm();
        idle(500);
        assertNotEquals(GameStatus.Started, screenA.game.status);
        assertEquals(View.VISIBLE, pair[0].findViewById(R.id.btnRematch).getVisibility());

        pair[0].findViewById(R.id.btnRematch).performClick();
        idle(500);
        // A's request reaches B, and B's confirm starts a new game on both sides with opposite
        // colours and empty histories.
        assertTrue(pair[1].onlineGameController.rematchRequested);
        confirm();
        idle(1000);
        assertEquals(GameStatus.Started, screenA.game.status);
        assertEquals(GameStatus.Started, screenB.game.status);
        assertNotEquals(screenA.primaryPlayer.color, screenB.primaryPlayer.color);
        assertEquals(0, screenA.game.moveHistory.moveHistory.size());
        assertEquals(0, screenB.game.moveHistory.moveHistory.size());
    }

    @Test
    public void onlineGameLeftUnfinishedCountsAsALossAtTheNextStart() throws InterruptedException {
        // A's controller is kept so that its activity can be destroyed in the middle of the game.
        // Playing a few moves sets the escape flag.
        ActivityController<TWAppActivity> first = Robolectric.buildActivity(TWAppActivity.class).setup();
        TWAppActivity a = signedInGuest(first, "GuestA");
        matchOpponent(a);
        TWAppActivity b = signedInGuest("GuestB");
        matchOpponent(b);
        idle(1000);
        playMoves(a.gameController, b.gameController, 3);
        assertTrue(a.gameContext.prefs.getBoolean("EscapeGameKey", false));
        PlayerStats before = a.gameContext.getPlayerStats();
        int losses = before.losses;
        int played = before.gamesPlayed;
        int coins = before.coins;

        // Destroying A's activity while the flag is set and then starting a fresh activity charges
        // the unfinished game: one loss, one game played, two coins, and the flag is cleared.
        first.pause().stop().destroy();
        TWAppActivity next = Robolectric.buildActivity(TWAppActivity.class).setup().get();
        PlayerStats after = next.gameContext.getPlayerStats();
        assertEquals(losses + 1, after.losses);
        assertEquals(played + 1, after.gamesPlayed);
        assertEquals(coins - 2, after.coins);
        assertFalse(next.gameContext.prefs.getBoolean("EscapeGameKey", false));
    }

    @Test
    public void menuAboutTheOpponentShowsTheOpponentsCard() throws InterruptedException {
        TWAppActivity a = matchedPair()[0];
        menuItem(a, R.string.term_online_about_opponent);
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.term_online_about_opponent), ((TextView) card.findViewById(R.id.title)).getText().toString());
        // The card's message starts with the opponent's name on its own line.
        assertTrue(((TextView) card.findViewById(R.id.message)).getText().toString().startsWith("GuestB\n"));
    }

    @Test
    public void aboutMeCardPicksAnAvatarThatManageAvatarsLists() throws InterruptedException {
        TWAppActivity a = matchedPair()[0];
        menuItem(a, R.string.term_online_about_me);
        // Clicking the card's message starts a picker with request code 10003. A 64 by 64 bitmap
        // is returned to it in the "data" extra.
        ShadowDialog.getLatestDialog().findViewById(R.id.message).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(10003, pick.requestCode);
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        idle(500);
        // The static list is cleared so that the assertion sees only what the review screen loads
        // during this setup.
        AvatarReviewActivity.avatarList = null;
        Robolectric.buildActivity(AvatarReviewActivity.class).setup();
        idle(500);
        assertTrue(AvatarReviewActivity.avatarList.contains(a.gameContext.getPlayerStats().id));
    }
}
