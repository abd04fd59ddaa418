package app.online.game;

/**
 * Shows the move timer's countdown.
 */
public interface TurnListener {
    void onTimerValueUpdated(int secondsRemaining);
}
