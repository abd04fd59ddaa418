/*
 * Holds the flags and references for a game played on the device. refreshUi forwards to the
 * dismiss listener when one is set, and closeGame only clears the active flag.
 */
package app.board;

import android.content.Context;

import java.util.Random;

import app.ui.SoundPlayer;
import app.ui.Dismissible;

public class LocalGame {
    public boolean active;
    public boolean ready;
    public SoundPlayer soundPlayer;
    public Context activity;
    public Dismissible dismissListener = null;
    public boolean isSinglePlayer;
    public boolean humanWon;

    public LocalGame() {
        Random r = new Random();
        ready = false;
    }

    /**
     * Does nothing when no listener is set. dismissListener is not cleared afterwards.
     */
    public void refreshUi() {
        if ( null != dismissListener ) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Leaves ready and all other fields as they are.
     */
    public void closeGame() {
        active = false;
    }
}
