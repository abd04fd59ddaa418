/*
 * Reads the trimmed room id from a TextInputDialog's message field and starts a challenge with it,
 * or shows a short toast when the id is empty.
 */
package app.online.game;

import android.widget.EditText;
import android.widget.Toast;

import app.analytics.OnlineGameController;
import app.online.game.dialog.TextInputDialog;
import app.ui.menu.MenuDialog;
import app.util.Callback;
import app.util.StringUtils;

/**
 * Enters the private room whose id was typed in the dialog.
 */
public class RoomEntryCallback implements Callback {
    public final OnlineGame game;
    public final MenuDialog menu;

    public RoomEntryCallback(OnlineGame game, MenuDialog menu) {
        this.game = game;
        this.menu = menu;
    }

    @Override
    public void onResult(Object dialog) {
        String id = ((EditText) ((TextInputDialog) dialog).findViewById(R.id.message)).getText().toString().trim();
        // When run from TextInputDialog.setButton the dialog is already closed, so an empty id
        // only shows the toast and ends.
        if (StringUtils.isEmpty(id)) {
            Toast.makeText(game.activity, R.string.term_message_enter_private_room_id, Toast.LENGTH_SHORT).show();
            return;
        }
        menu.setSubtitle(id);
        menu.dismiss();
        OnlineGameController controller = (OnlineGameController) game;
        // The flag is raised before startChallenge, so it is already set when the challenge
        // begins.
        controller.waitingForOpponent = true;
        controller.startChallenge(id, false);
    }
}
