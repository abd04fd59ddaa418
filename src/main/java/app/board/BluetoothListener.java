package app.board;

import android.widget.Button;

import app.util.Callback;

/**
 * The new-game dialog's bluetooth button: the same job as OnlineListener.
 */
public class BluetoothListener extends OnlineListener {

    public BluetoothListener(GameStarter dialog, Callback callback, Button onlineButton) {
        super(dialog, callback, onlineButton);
    }
}
