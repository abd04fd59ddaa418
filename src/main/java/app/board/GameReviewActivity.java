/*
 * Screen for stepping through the saved games of the shared GameContext. It starts from the
 * context's currentGame and moves through getSavedGames by list index, wrapping at both ends.
 * Removing a game first moves to the previous game, then deletes the one that was shown from the
 * store, which also saves the list.
 */
package app.board;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.ui.ImmersiveHelper;
import app.ui.R;
import app.ui.game.ExtendedGameContext;
import app.util.ClientInfo;
import elmelio.ui.games.SavedBoardGame;

/**
 * Activity to review saved games.
 */
public class GameReviewActivity extends Activity {

    public View boardView = null;
    public View toolbarView = null;
    /**
     * The game on display. Its position in the saved list is the starting point for next and
     * previous.
     */
    public SavedBoardGame currentGame = null;

    public void onClickStart(View view) {
        // boardView is never set on this screen
        throw new NullPointerException();
    }

    public void onClickPrevious(View view) {
        // boardView is never set on this screen
        throw new NullPointerException();
    }

    public void onClickNext(View view) {
        // boardView is never set on this screen
        throw new NullPointerException();
    }

    public void onClickGoToStart(View view) {
        // boardView is never set on this screen
        throw new NullPointerException();
    }

    public void onClickCancel(View view) {
        finish();
    }

    /**
     * Moves to the next saved game, wrapping from the last to the first. For example, with 5
     * games, index 4 becomes 5 % 5 = 0. If currentGame is not in the list, indexOf gives -1 and
     * nothing changes.
     */
    public void onClickNextGame(View view) {
        GameContext store = (GameContext) ClientInfo.gameContext;
        if (null != store) {
            int index = store.getSavedGames().indexOf(currentGame);
            if (index >= 0) {
                index++;
                index = index % store.getSavedGames().size();
            }
            SavedBoardGame game = index >= 0 ? store.getSavedGames().get(index) : null;
            if (null != game) {
                currentGame = game;
                ExtendedGameContext xstore = (ExtendedGameContext) store;
                // boardView is never set on this screen
                throw new NullPointerException();
            }
        }
    }

    /**
     * The game is captured before onClickPreviousGame replaces currentGame, so the game deleted is
     * the one that was on display.
     */
    public void onClickRemoveGame(View view) {
        GameContext store = (GameContext) ClientInfo.gameContext;
        if ( null != store ) {
            SavedBoardGame game = currentGame;
            onClickPreviousGame( null );
            store.deleteGame( game );
        }
    }

    /**
     * Moves to the previous game, wrapping from the first to the last. For example, with 5 games,
     * index 0 becomes -1 and then 4. A currentGame not in the list also gives -1 and jumps to the
     * last game. An empty list leaves -1, so no game is chosen.
     */
    public void onClickPreviousGame(View view) {
        GameContext store = (GameContext) ClientInfo.gameContext;
        if (null != store) {
            int index = store.getSavedGames().indexOf(currentGame);
            if (index >= 0) {
                index--;
            }
            if (index == -1) {
                index = store.getSavedGames().size() - 1;
            }
            SavedBoardGame game = index >= 0 ? store.getSavedGames().get(index) : null;
            if (null != game) {
                currentGame = game;
                ExtendedGameContext xstore = (ExtendedGameContext) store;
                // boardView is never set on this screen
                throw new NullPointerException();
            }
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        // Window features are requested before setContentView, as the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ImmersiveHelper.applyImmersiveMode( getWindow() );

        super.onCreate( savedInstanceState );
        setContentView( R.layout.board_game_review );

        GameContext store = (GameContext) ClientInfo.gameContext;
        if ( null != store ) {
            currentGame = store.currentGame;
            ExtendedGameContext xstore = (ExtendedGameContext)store;
            // boardView is never set on this screen
            throw new NullPointerException();
        }
    }


    /**
     * Puts the DisableGamesNavigation extra, set to true, on an intent before it is started.
     */
    public static void disableGamesNavigation(Intent intent) {
        intent.putExtra( "DisableGamesNavigation", true );
    }
}
