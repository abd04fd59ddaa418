package app.zalnovio.game;

import app.search.Game;
import app.util.Callback;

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
    public void onResult(Object sender)
    {
        // The dice go to the opponent before the local screen handles the roll.
        activity.gameHost.sendDice(this.game.die1, this.game.die2);
        activity.onDiceRolled(game);
    }
}
