package app.ui.board;

import app.search.Game;
import app.util.Callback;

/**
 * Shows the rolled dice when the roll animation ends, then hands the roll on.
 */
public class RollCallback implements Callback {
    public DiceSet dice;
    public Game game;
    public Callback callback;

    public RollCallback(DiceSet dice, Game game, Callback callback) {
        this.dice = dice;
        this.game = game;
        this.callback = callback;
    }

    @Override
    public void onResult(Object result) {
        dice.setDice(game.die1, game.die2);
        if (callback != null)
            callback.onResult(game);
    }
}
