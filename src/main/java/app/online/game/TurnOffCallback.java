package app.online.game;

import android.view.View;

import app.analytics.OnlineGameController;

/**
 * Accepts the opponent's proposal to turn the move timer off.
 */
public class TurnOffCallback implements View.OnClickListener {
    public final OnlineGameController controller;

    public TurnOffCallback(OnlineGameController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.acceptTurnOffTimer();
    }
}
