package app.online.game;

import app.analytics.OnlineGameController;

/**
 * Hands a move that came too early to the controller again.
 */
public class DelayedMoveTask implements Runnable {
    public final OnlineGameController controller;
    public final GameMessage message;

    public DelayedMoveTask(OnlineGameController controller, GameMessage message) {
        this.controller = controller;
        this.message = message;
    }

    @Override
    public void run() {
        controller.onMoveReceived(message);
    }
}
