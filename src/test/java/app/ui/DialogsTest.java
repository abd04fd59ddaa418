/*
 * Starts the activity under Robolectric, taps its buttons and the views inside each dialog, and
 * takes the newest dialog from ShadowDialog to check what opened. After each tap the helpers idle
 * the main Looper so that posted show, dismiss and game steps run before the assertions. Tests
 * cover new game, settings, the menu, private rooms and match search, results, manual dice,
 * sign-in, game history, save and load, and chat. After closing a dialog they check the activity's
 * GameContext and game controller as well as whether the dialog is still showing.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.board.GameContext;
import app.board.GameStarter;
import app.board.ResultsDialog;
import app.online.model.GameStatus;
import app.ui.screen.dialogs.Dice;
import app.core.online.dialogs.ChatDialog;
import app.model.Color;
import app.search.Move;
import app.online.game.dialog.TextInputDialog;
import app.ui.game.SettingsDialog;
import app.ui.game.dialogs.LoadingDialog;
import app.ui.game.dialogs.SavedGamesDialog;
import app.ui.game.dialogs.StatsDialog;
import app.ui.menu.MenuDialog;
import app.zalnovio.game.ZalnovioGameScreen;
import elmelio.ui.games.SavedGameInfo;
import elmelio.zalnovio.tawla.R;
import elmelio.zalnovio.tawla.TWAppActivity;

/**
 * The dialogs and menus, opened from where the activity opens them and driven through their views.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private static void idle(long ms) {
        // Advances the main Looper clock by ms, running all tasks due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static TWAppActivity start() {
        // setup() takes the activity through create, start and resume; the following idle lets
        // work it posted at startup finish.
        TWAppActivity activity = Robolectric.buildActivity(TWAppActivity.class).setup().get();
        idle(1000);
        return activity;
    }

    /**
     * Returns the latest dialog even when the click opened none, so it can be one already open or
     * just closed; callers check its type or isShowing.
     */
    private static Dialog click(View view) {
        view.performClick();
        idle(500);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Searches the dialog's whole decor view for views with this text; with no match get(0) throws
     * and the test fails, and with several it takes the first.
     */
    private static View item(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<View>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void newGameColourButtonsStartAGameInThatColour() {
        TWAppActivity activity = start();
        // Checks that the ads flag is on, so the new game path below is covered with ads enabled.
        assertTrue(app.ads.google.play.AdMobHelper.Config.enabled); // ads on: new game still reaches its dialog
        Dialog dialog = click(activity.findViewById(R.id.btnNewGame));
        assertTrue(dialog instanceof GameStarter);
        ((CheckBox) dialog.findViewById(R.id.singlePlayerBox)).setChecked(true);
        click(dialog.findViewById(R.id.dialogButtonSkinB));
        assertFalse(dialog.isShowing());
        assertTrue(activity.gameContext.isSinglePlayer());
        assertEquals(Color.BLACK, activity.gameController.primaryPlayer.color);

        dialog = click(activity.findViewById(R.id.btnNewGame));
        click(dialog.findViewById(R.id.dialogButtonSkinA));
        assertEquals(Color.WHITE, activity.gameController.primaryPlayer.color);

        dialog = click(activity.findViewById(R.id.btnNewGame));
        click(dialog.findViewById(R.id.dialogButtonCancel));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void settingsOkStoresTheOptionsAndSkinButtonsStepThroughTheSkins() {
        TWAppActivity activity = start();
        GameContext context = activity.gameContext;
        Dialog dialog = click(activity.findViewById(R.id.btnSettings));
        assertTrue(dialog instanceof SettingsDialog);
        // Shows the number of levels. With min 1 and max 4 the text is "4".
        assertEquals(String.valueOf(context.maxDifficulty - context.minDifficulty + 1),
                ((TextView) dialog.findViewById(R.id.difficultyMaxValue)).getText().toString());

        ImageButton skin = (ImageButton) dialog.findViewById(R.id.btnChangeImageSkin);
        int first = context.getBoardSkinIndex();
        dialog.findViewById(R.id.btnChangeSkinNext).performClick();
        // Next wraps modulo the skin count, and the button's image must be built from the new
        // skin's drawable.
        assertEquals((first + 1) % context.boardSkins.size(), context.getBoardSkinIndex());
        assertEquals(context.getSkins().drawableId, shadowOf(skin.getDrawable()).getCreatedFromResId());
        dialog.findViewById(R.id.btnChangeSkinPrev).performClick();
        dialog.findViewById(R.id.btnChangeSkinPrev).performClick();
        // One next and two prevs leave first - 1, wrapped. With three skins and first 0: next
        // gives 1, then 0, then 2.
        assertEquals((first - 1 + context.boardSkins.size()) % context.boardSkins.size(), context.getBoardSkinIndex());

        ((SeekBar) dialog.findViewById(R.id.difficultySeekBar)).setProgress(2);
        // Progress counts from minDifficulty, so progress 2 gives min + 2; the label shows
        // progress + 1, ending " 3".
        assertEquals(context.minDifficulty + 2, context.getDifficulty());
        assertTrue(((TextView) dialog.findViewById(R.id.difficultyLevel)).getText().toString().endsWith(" 3"));

        CheckBox sounds = (CheckBox) dialog.findViewById(R.id.playSoundsBox);
        CheckBox longMoves = (CheckBox) dialog.findViewById(R.id.longMovesBox);
        boolean playSounds = context.getPlaySounds();
        sounds.setChecked(!playSounds);
        longMoves.setChecked(!context.isMultiMoveEnabled());
        // Reads the box back after setting it, and compares with the context once OK has closed
        // the dialog.
        boolean multiMove = longMoves.isChecked();
        click(dialog.findViewById(R.id.dialogButtonOK));
        assertFalse(dialog.isShowing());
        assertEquals(!playSounds, context.getPlaySounds());
        assertEquals(multiMove, context.isMultiMoveEnabled());
    }

    @Test
    public void menuItemsRunTheirHandlersAndCancelCloses() {
        TWAppActivity activity = start();
        Dialog menu = click(activity.findViewById(R.id.btnMenu));
        assertTrue(menu instanceof MenuDialog);
        assertTrue(((MenuDialog) menu).itemCount > 0);
        // The settings item closes the menu and opens SettingsDialog in its place.
        Dialog settings = click(item(menu, activity.getString(R.string.term_button_settings)));
        assertFalse(menu.isShowing());
        assertTrue(settings instanceof SettingsDialog);

        menu = click(activity.findViewById(R.id.btnMenu));
        Dialog stats = click(item(menu, activity.getString(R.string.term_menu_stats)));
        assertTrue(stats instanceof StatsDialog);
        // The stats dialog must have filled at least one table into its container.
        assertTrue(((LinearLayout) stats.findViewById(R.id.tablesContainer)).getChildCount() > 0);
        click(stats.findViewById(R.id.dialogButtonOK));
        assertFalse(stats.isShowing());

        menu = click(activity.findViewById(R.id.btnMenu));
        click(menu.findViewById(R.id.dialogButtonCancel));
        assertFalse(menu.isShowing());
    }

    @Test
    public void privateRoomMenuKeepsOpenForANewRoomAndAsksForARoomNumber() {
        TWAppActivity activity = start();
        activity.onlineGameController.showPrivateRoomMenu();
        idle(500);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof MenuDialog);
        // This menu shows its help button.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.btnMenuHelp).getVisibility());

        click(item(menu, activity.getString(R.string.term_menu_new_private_room)));
        // The new room item leaves the menu open and puts the new room id in its subtitle.
        assertTrue(menu.isShowing());
        assertEquals(activity.gameContext.getPrivateRoomId(), ((TextView) menu.findViewById(R.id.subtitle)).getText().toString());

        Dialog input = click(item(menu, activity.getString(R.string.term_menu_enter_private_room)));
        // Entering a room opens a text input on top of the menu, which stays showing; button A
        // closes the input.
        assertTrue(input instanceof TextInputDialog);
        assertTrue(menu.isShowing());
        click(input.findViewById(R.id.dialogButtonA));
        assertFalse(input.isShowing());

        click(menu.findViewById(R.id.dialogButtonCancel));
        assertFalse(menu.isShowing());
    }

    @Test
    public void matchSearchShowsALoadingDialogThatCancelEnds() {
        TWAppActivity activity = start();
        activity.onlineGameController.showPrivateRoomMenu();
        idle(500);
        Dialog menu = ShadowDialog.getLatestDialog();
        Dialog loading = click(item(menu, activity.getString(R.string.term_button_online_match_opponent)));
        assertFalse(menu.isShowing());
        assertTrue(loading instanceof LoadingDialog);
        // LoadingDialog.current holds the showing dialog and is cleared to null by its cancel
        // button.
        assertSame(loading, LoadingDialog.current);
        View cancel = loading.findViewById(R.id.dialogBtnCancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        click(cancel);
        assertFalse(loading.isShowing());
        assertNull(LoadingDialog.current);
    }

    @Test
    public void finishedGameShowsTheResultsDialogAndOkClosesIt() {
        TWAppActivity activity = start();
        // Reseeds the shared Random after startup, so the two-player game that follows always
        // plays out the same way.
        app.util.RandomUtil.random.setSeed(1); // black, the second player, wins
        twoPlayerGame(activity);
        ZalnovioGameScreen screen = activity.gameController;
        // On a local turn with moves, selects the source unless it is already selected, then the
        // target; 20000 rounds cap a game that does not end.
        for (int i = 0; i < 20000 && screen.game.status == GameStatus.Started; i++) {
            if (screen.game.currentSide.isLocal && !screen.game.legalMoves.isEmpty()) {
                Move move = screen.game.legalMoves.get(0);
                if (screen.selectedPoint != move.from)
                    screen.onPointSelected(move.from);
                screen.onPointSelected(move.to);
            }
            idle(500);
        }
        Dialog results = ShadowDialog.getLatestDialog();
        assertTrue(results instanceof ResultsDialog);
        assertTrue(results.isShowing());
        assertEquals(View.VISIBLE, results.findViewById(R.id.gridDetails).getVisibility());
        String message = ((TextView) results.findViewById(R.id.message)).getText().toString();
        boolean whiteWon = message.startsWith(activity.getString(R.string.term_message_white_won));
        assertTrue(whiteWon || message.startsWith(activity.getString(R.string.term_message_black_won)));
        String[] lines = ((TextView) results.findViewById(R.id.title)).getText().toString().split("\n");
        assertTrue(lines[whiteWon ? 0 : 1].endsWith(" *") && !lines[whiteWon ? 1 : 0].endsWith(" *"));
        // OK is sent a touch-up event built with MotionEvent.obtain rather than a performClick.
        results.findViewById(R.id.dialogButtonOK).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle(500);
        assertFalse(results.isShowing());
    }

    @Test
    public void manualDiceModeShowsTheComputersRollBeforeApplyingIt() {
        TWAppActivity activity = start();
        // Random mode 5 is set before the game starts, so it applies to that game's rolls.
        activity.gameContext.setRandomMode(5);
        twoPlayerGame(activity);
        ZalnovioGameScreen screen = activity.gameController;
        assertTrue(screen.rollEngineDice());
        idle(100);
        Dialog dice = ShadowDialog.getLatestDialog();
        assertTrue(dice.isShowing());
        // The dice dialog shows the computer's roll from the static Dice fields as "d1 : d2".
        assertEquals(Dice.lastDie1 + " : " + Dice.lastDie2, ((TextView) dice.findViewById(R.id.message)).getText().toString());
        idle(1000);
        // The dice dialog closes by itself within the next second, and the screen is then ready
        // for input.
        assertFalse(dice.isShowing());
        assertTrue(screen.readyToAct);
    }

    @Test
    public void onlineButtonOffersSignInAndTheGuestItemSignsIn() {
        TWAppActivity activity = start();
        Dialog dialog = click(activity.findViewById(R.id.btnNewGame));
        Dialog menu = click(dialog.findViewById(R.id.dialogButtonOnline));
        assertFalse(dialog.isShowing());
        assertTrue(menu instanceof MenuDialog);
        // Signed out, the online button opens a menu of three sign-in items.
        assertEquals(3, ((MenuDialog) menu).itemCount);
        click(item(menu, activity.getString(R.string.term_button_signin_guest)));
        // Two seconds let the guest sign-in finish before the menu and sign-in state are checked.
        idle(2000);
        assertFalse(menu.isShowing());
        assertTrue(activity.isSignedIn());
    }

    @Test
    public void cancelledGoogleSignInTakesTheGameOffline() {
        TWAppActivity activity = start();
        Dialog dialog = click(activity.findViewById(R.id.btnNewGame));
        click(item(click(dialog.findViewById(R.id.dialogButtonOnline)), activity.getString(R.string.term_button_signin_google)));
        // Choosing Google sign-in marks the context online at once, before any result arrives.
        assertTrue(activity.gameContext.isOnline());
        // Returns RESULT_CANCELED to the sign-in activity that was started, with no data.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_CANCELED, null);
        idle(500);
        assertFalse(activity.gameContext.isOnline());
    }

    @Test
    public void gamesHistoryItemShowsTheStoredHistory() {
        TWAppActivity activity = start();
        Dialog dialog = click(activity.findViewById(R.id.btnNewGame));
        Dialog signIn = click(dialog.findViewById(R.id.dialogButtonOnline));
        // Signs in as a guest first, then adds one history entry with a name that appears nowhere
        // else.
        click(item(signIn, activity.getString(R.string.term_button_signin_guest)));
        idle(2000);
        SavedGameInfo info = new SavedGameInfo();
        info.PlayerName = "Opponent7";
        info.addedCoins = 12;
        activity.gameContext.getGameHistory().add(info);

        Dialog menu = click(activity.findViewById(R.id.btnMenu));
        Dialog history = click(item(menu, activity.getString(R.string.term_menu_games_history)));
        assertTrue(history instanceof StatsDialog);
        assertEquals(activity.getString(R.string.term_menu_games_history), ((TextView) history.findViewById(R.id.title)).getText().toString());
        ArrayList<View> found = new ArrayList<View>();
        history.getWindow().getDecorView().findViewsWithText(found, "Opponent7", View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view holds the name, so the entry is listed once.
        assertEquals(1, found.size());
    }

    private static void twoPlayerGame(TWAppActivity activity) {
        Dialog dialog = click(activity.findViewById(R.id.btnNewGame));
        ((CheckBox) dialog.findViewById(R.id.singlePlayerBox)).setChecked(false);
        click(dialog.findViewById(R.id.dialogButtonSkinA));
        // The idle lets the first roll be applied, so legalMoves is not empty when tests read it.
        idle(1000);
    }

    @Test
    public void menuSavesTheGameAndLoadGameRestoresItToPlayOn() {
        TWAppActivity activity = start();
        twoPlayerGame(activity);
        ZalnovioGameScreen screen = activity.gameController;
        // Plays one move first, so the saved board differs from the board a fresh game starts
        // with.
        Move move = screen.game.legalMoves.get(0);
        screen.onPointSelected(move.from);
        screen.onPointSelected(move.to);
        idle(500);
        String board = screen.board.toString();
        Color side = screen.game.currentSide.color;
        String roll = screen.game.currentRoll.toString();
        click(item(click(activity.findViewById(R.id.btnMenu)), activity.getString(R.string.term_menu_save_game)));
        assertEquals(activity.getString(R.string.term_toast_game_stored), ShadowToast.getTextOfLatestToast());
        twoPlayerGame(activity);
        // A new game must replace the board, so the restore below is shown to come from the save.
        assertNotEquals(board, activity.gameController.board.toString());

        Dialog list = click(activity.findViewById(R.id.btnReview));
        assertTrue(list instanceof SavedGamesDialog);
        LinearLayout rows = (LinearLayout) list.findViewById(R.id.gamesList);
        assertEquals(1, rows.getChildCount());
        // One saved row is listed, and its second child shows the label "#1".
        assertEquals("#1", ((TextView) ((LinearLayout) rows.getChildAt(0)).getChildAt(1)).getText().toString());
        click(rows.getChildAt(0));
        assertFalse(list.isShowing());
        // Opening the row brings back the board, the side to move and the roll.
        assertEquals(board, screen.board.toString());
        assertEquals(side, screen.game.currentSide.color);
        assertEquals(roll, screen.game.currentRoll.toString());
        move = screen.game.legalMoves.get(0);
        screen.onPointSelected(move.from);
        screen.onPointSelected(move.to);
        idle(500);
        // A further move changes the board, which shows that play goes on from the loaded state.
        assertNotEquals(board, screen.board.toString());
    }

    @Test
    public void chatSendsTheTypedLine() {
        TWAppActivity activity = start();
        Dialog chat = click(activity.findViewById(R.id.btnChat));
        assertTrue(chat instanceof ChatDialog);
        ((EditText) chat.findViewById(R.id.chatInput)).setText(" hello ");
        click(chat.findViewById(R.id.dialogButtonOK));
        assertFalse(chat.isShowing());
        // The typed text is stored trimmed, so " hello " is logged as "hello".
        assertEquals("hello", activity.onlineGameController.chatLog.entries.get(0).text);
        chat = click(activity.findViewById(R.id.btnChat));
        // Reopening the chat shows the sent line in its message view.
        assertTrue(((TextView) chat.findViewById(R.id.message)).getText().toString().contains("hello"));
    }
}
