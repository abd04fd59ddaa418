package app.online.game;

import android.content.Context;

import app.board.GameContext;

/**
 * Opens the new-game flow of the online host (colour, online and bluetooth choices).
 */
public class InviteDialogs {

    public static void show(Context context, GameContext gameContext, OnlineGame host) {
        if (host != null)
            host.startOnlineMatch();
    }
}
