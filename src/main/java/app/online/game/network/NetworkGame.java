package app.online.game.network;

import android.app.Dialog;

import app.board.GameContext;
import app.online.game.MessageKind;
import app.online.game.OnlineActivity;
import app.zalnovio.game.RemoteMoveListener;

/**
 * Base of every network game: the host activity, the app context, the matched game and the remote
 * side of the running game.
 */
public abstract class NetworkGame {
    public OnlineActivity activity;
    public GameContext gameContext;
    /**
     * Path of the matched game node; null when there is no match.
     */
    public String currentMatch;
    /**
     * The remote side while it is armed to take a move.
     */
    public RemoteMoveListener remoteListener;
    /**
     * The remote side of the running game.
     */
    public RemoteMoveListener moveHandler;
    public boolean profileLoaded;
    /**
     * True once the move timer was turned off by agreement.
     */
    public boolean timerDisabled;
    /**
     * The "searching for opponent" dialog.
     */
    public Dialog matchDialog;

    public boolean isSignedIn() {
        return activity != null && activity.isSignedIn();
    }

    public boolean isPlaying() {
        return currentMatch != null;
    }

    /**
     * Sends a move over the local network path.
     */
    public void sendRelayedMove(String move) {
        sendRelayed((MessageKind.Move.header() + move).getBytes());
    }

    public abstract void sendRelayed(byte[] b);

    public void onConnectionLost() {
    }

    public void checkAchievements() {
    }

    public void updateLeaderboards() {
    }

    public void uploadSignInLog() {
    }
}
