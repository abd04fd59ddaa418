/*
 * Side implementation whose moves arrive as network messages instead of local input. The
 * constructor makes it the online game's move handler, and takeTurn arms it and registers it as
 * the game's remote listener; onRemoteMove unregisters it before applying a parsed move to the
 * engine. Opponent rolls go through PostGameListener, and remote undo requests are checked before
 * the engine undoes anything.
 */
package app.zalnovio.game;

import android.widget.Toast;

import app.online.game.GameMessage;
import app.online.game.OnlineGame;
import app.online.model.GameStatus;
import app.search.Move;
import app.search.Game;
import app.search.Side;

import elmelio.zalnovio.tawla.R;

public class RemoteMoveListener extends Side {
    public OnlineGame game = null;


    public RemoteMoveListener(OnlineGame game)
    {
        this.game = game;

        // Registration is split: moveHandler is set now, while remoteListener stays null until
        // takeTurn runs.
        game.remoteListener = null;
        game.moveHandler = this;
        remote = true;
        isLocal = false;
    }

    @Override
    public void takeTurn()
    {
        this.armed = true;
        this.game.remoteListener = this;
    }

    @Override
    public void onOpponentRolled(Game roll)
    {
        // The roll is handled at once: the dice are sent through the game host and the screen's
        // onDiceRolled runs. The cast requires game.game to be a ZalnovioGameScreen.
        new PostGameListener((ZalnovioGameScreen) game.game, roll).onResult(null);
    }

    public void onRemoteMove(GameMessage message)
    {
        try
        {
            // Unregistering comes first, so the listener is cleared even when parsing fails or the
            // move is rejected with a toast.
            game.remoteListener = null;

            Move move = Move.parse(message.payload);

            boolean result = engine.canMove(move.from, move.to);

            if (result) {
                engine.makeMove(move.from, move.to);
            } else {
                Toast.makeText(game.activity, "Incorrect move: " + message.payload, Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void onRemoteUndo(GameMessage message)
    {
        try
        {
            // throws on a malformed move
            Move.parse(message.payload);

            // Because && binds tighter than ||, the undo is accepted when there is an engine with
            // at least one recorded move and either this side is armed in a Started game or the
            // last recorded move has this side's colour.
            if (engine != null && engine.moveHistory.moveHistory.size() > 0 && (this.armed && engine.status == GameStatus.Started || engine.moveHistory.getLast().color == color)) {
                try
                {
                    engine.undoMove();

                    Toast.makeText(game.activity, R.string.term_button_undo, Toast.LENGTH_SHORT).show();
                }
                catch (Exception e)
                {
                    Toast.makeText(game.activity, "Incorrect undo: " + message.payload, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(game.activity, "Incorrect undo: " + message.payload, Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e)
        {
            Toast.makeText(game.activity, "Exception: " + message.payload, Toast.LENGTH_SHORT).show();

            e.printStackTrace();
        }
    }
}
