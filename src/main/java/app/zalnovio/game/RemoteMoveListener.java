package app.zalnovio.game;

import android.widget.Toast;

import app.online.game.GameMessage;
import app.online.game.OnlineGameSession;
import app.online.model.GameStatus;
import app.search.Move;
import app.search.Side;

import elmelio.zalnovio.tawla.R;

public class RemoteMoveListener extends Side {
    public OnlineGameSession game = null;


    public RemoteMoveListener(OnlineGameSession game)
    {
        this.game = game;

        // Remote messages are not routed here until onGameStarted sets remoteListener.
        game.remoteListener = null;
        game.listener = this;
    }

    @Override
    public void onGameStarted()
    {
        this.armed = true;
        this.game.remoteListener = this;
    }

    public void onRemoteMove(GameMessage message)
    {
        try
        {
            // Cleared before the move is handled, so further remote moves are not routed here
            // until remoteListener is set again.
            game.remoteListener = null;

            Move move = Move.parse(message.text);

            boolean result = engine.isValidMove(move.from, move.to);

            // An invalid remote move only shows a toast and leaves the engine unchanged.
            if (result) {
                engine.applyMove(move.from, move.to);
            } else {
                Toast.makeText(game.context, "Incorrect move: " + message.text, Toast.LENGTH_SHORT).show();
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
            Move.parse(message.text);

            if (engine != null && engine.history.moves.size() > 0 && this.armed && engine.status == GameStatus.Started || engine.history.last().player == player) {
                try
                {
                    engine.undo();

                    Toast.makeText(game.context, R.string.term_button_undo, Toast.LENGTH_SHORT).show();
                }
                catch (Exception e)
                {
                    Toast.makeText(game.context, "Incorrect undo: " + message.text, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(game.context, "Incorrect undo: " + message.text, Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e)
        {
            Toast.makeText(game.context, "Exception: " + message.text, Toast.LENGTH_SHORT).show();

            e.printStackTrace();
        }
    }
}
