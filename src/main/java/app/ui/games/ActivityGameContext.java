package app.ui.games;

import android.app.Activity;

import app.board.GameContext;
import app.ui.game.ExtendedGameContext;
import elmelio.ui.games.SavedBoardGame;

/**
 * Link 5 of the context chain: the context of one activity. getSkins comes from GameSettings.
 */
public abstract class ActivityGameContext extends GameContext implements ExtendedGameContext {

    public ActivityGameContext(Activity activity) {
        super(activity);
    }

    @Override
    public void onGameSelected(SavedBoardGame game) {
        currentGame = game;
    }
}
