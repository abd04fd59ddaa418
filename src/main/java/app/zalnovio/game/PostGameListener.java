package app.zalnovio.game;

import app.search.Game;
import app.utils.Callback;

public class PostGameListener implements Callback
{
    public final ZalnovioGameScreen activity;
    public final Game game;

    public PostGameListener(ZalnovioGameScreen activity, Game game)
    {
        this.activity = activity;
        this.game = game;
    }

    @Override
    public void onEvent(Object sender)
    {
        // The dice go to the opponent before the local screen handles the roll.
        activity.onlineGame.sendDice(this.game.dice1, this.game.dice2);
        activity.onDiceRolled(game);
    }
}
