package app.board;

import android.view.View;
import android.widget.Button;

import app.util.Callback;

/**
 * The new-game dialog's online button: closes the dialog, then runs the callback with the button.
 */
public class OnlineListener implements View.OnClickListener {
    private final GameStarter dialog;
    private final Callback callback;
    private final Button onlineButton;

    public OnlineListener(GameStarter dialog, Callback callback, Button onlineButton) {
        this.dialog = dialog;
        this.callback = callback;
        this.onlineButton = onlineButton;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (callback != null)
            callback.onResult(onlineButton);
    }
}
