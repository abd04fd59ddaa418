/*
 * Callback that, when fired, sends the game's two dice values through the screen's game host and
 * then lets the screen handle the roll, in that order.
 */
package app.zalnovio.game;

import app.search.Game;
import app.util.Callback;

public class PostGameListener implements Callback
{
    public final ZalnovioGameScreen screen;
    public final Game game;

    public PostGameListener(ZalnovioGameScreen screen, Game game)
    {
        this.screen = screen;
        this.game = game;
    }

    @Override
    public void onResult(Object sender)
    {
        screen.gameHost.sendDice(this.game.die1, this.game.die2);
        screen.onDiceRolled(game);
    }
}
