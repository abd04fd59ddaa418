package app.online.game;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts down the time for a turn once a second on the main looper and reports the remaining
 * seconds to the game screen. At 0 the game handles the timeout.
 */
public class MoveTimer implements Runnable {
    public final Activity activity;
    public final OnlineGame game;
    /**
     * Time for one turn in ms.
     */
    public final int turnExpirationTime;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public long startTime;
    public boolean running;

    public MoveTimer(Activity activity, OnlineGame game, int turnExpirationTime) {
        this.activity = activity;
        this.game = game;
        this.turnExpirationTime = turnExpirationTime;
    }

    public void start() {
        restart();
    }

    /**
     * Starts the countdown again from the full time.
     */
    public void restart() {
        handler.removeCallbacks(this);
        startTime = SystemClock.uptimeMillis();
        running = true;
        handler.postDelayed(this, 1000L);
    }

    public void stop() {
        handler.removeCallbacks(this);
        running = false;
        if (game.game instanceof TurnListener) {
            ((TurnListener) game.game).onTimerValueUpdated(0);
        }
    }

    /**
     * Whole seconds since the last start, 0 when stopped.
     */
    public int getElapsed() {
        return running ? (int) ((SystemClock.uptimeMillis() - startTime) / 1000L) : 0;
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        int secondsRemaining = Math.max(0, turnExpirationTime / 1000 - getElapsed());
        if (game.game instanceof TurnListener) {
            ((TurnListener) game.game).onTimerValueUpdated(secondsRemaining);
        }
        if (secondsRemaining > 0) {
            handler.postDelayed(this, 1000L);
            return;
        }
        running = false;
        // A positive result means the game is not finished yet: check again after that delay.
        int delay = game.handleTimeout(false);
        if (delay > 0) {
            running = true;
            startTime = SystemClock.uptimeMillis() - turnExpirationTime;
            handler.postDelayed(this, delay);
        }
    }
}
