package app.board;

import android.content.Context;

import java.util.Random;

import app.ui.ClockController;
import app.ui.Dismissible;

public class LocalGame {
    public boolean active;
    public boolean ready;
    public ClockController controller;
    public Context context;
    public Dismissible pendingTask = null;

    public LocalGame() {
        Random r = new Random();
        ready = false;
    }

    /**
     * Does nothing when no task is pending. pendingTask is not cleared afterwards.
     */
    public void cancelPending() {
        if ( null != pendingTask ) {
            pendingTask.onDismiss();
        }
    }
}
