package app.board;

import app.model.Color;

/**
 * Receives the result chosen by the user.
 */
public interface ResultCallback {
    /**
     * GameStarter passes this to both skin button listeners, which report the chosen colour
     * through it.
     */
    public void onResult(final Color result);
}
