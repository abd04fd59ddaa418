/*
 * Click listener that calls the controller's proposeRematch, whatever view was clicked.
 */
package app.online.game;

import android.view.View;

import app.analytics.OnlineGameController;

/**
 * Accepts the opponent's rematch proposal.
 */
public class RematchCallback implements View.OnClickListener {
    /**
     * Fixed at construction and used for every click.
     */
    public final OnlineGameController controller;

    public RematchCallback(OnlineGameController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.proposeRematch();
    }
}
