/*
 * Each click sends one ProposeTurnOffTimer message with an empty payload through the controller,
 * so repeated clicks send repeated proposals.
 */
package app.core.online;

import android.view.View;

import app.analytics.OnlineGameController;
import app.online.game.GameMessage;
import app.online.game.MessageKind;

/**
 * Asks the opponent to turn the move timer off.
 */
public class TurnOffTimerListener implements View.OnClickListener {
    public final OnlineGameController controller;

    public TurnOffTimerListener(OnlineGameController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.sendMessage(new GameMessage(MessageKind.ProposeTurnOffTimer, ""));
    }
}
