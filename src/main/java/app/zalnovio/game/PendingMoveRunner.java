/*
 * Callback that takes the first queued pending move of the screen and tries to play it; an empty
 * queue makes the call do nothing.
 */
package app.zalnovio.game;

import app.search.Move;
import app.search.PendingMove;
import app.util.Callback;

public class PendingMoveRunner implements Callback {
    public final ZalnovioGameScreen game;

    public PendingMoveRunner(ZalnovioGameScreen game)
    {
        this.game = game;
    }

    @Override
    public void onResult(Object sender) {

        PendingMove pending = game.pendingMove;

        Move m = pending.moves.size() == 0 ? null : pending.moves.get(0);

        if (m == null) return;

        // Only a legal move is removed from the queue, yet tryMove gets the move either way, so an
        // illegal head move stays first.
        boolean ok = game.game.canMove(m.from, m.to);
        if (ok) game.pendingMove.moves.remove(0);
        game.tryMove(m);

    }
}
