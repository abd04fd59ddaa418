/*
 * Asks for a password when the parental control box is tapped and either stores it, clears it or
 * undoes the tap, depending on the box's new state and what was typed.
 */
package app.ui.game;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.board.GameContext;
import app.online.game.dialog.TextInputDialog;
import app.util.Callback;
import elmelio.zalnovio.tawla.R;

/**
 * Checking the box sets a password; unchecking it asks for the password and clears it. A
 * cancelled or wrong entry puts the box back.
 */
public class ParentalControlClickListener implements View.OnClickListener {
    private final CheckBox box;
    private final Activity activity;
    private final GameContext gameContext;
    private final SettingsDialog settingsDialog;

    public ParentalControlClickListener(CheckBox box, Activity activity, GameContext gameContext, SettingsDialog settingsDialog) {
        this.box = box;
        this.activity = activity;
        this.gameContext = gameContext;
        this.settingsDialog = settingsDialog;
    }

    @Override
    public void onClick(View v) {
        // The box has already toggled by the time the click listener runs, so this is the state
        // the player asked for; it is final so both button callbacks can read it.
        final boolean setting = box.isChecked();
        TextInputDialog dialog = new TextInputDialog(activity);
        ((TextView) dialog.findViewById(R.id.header)).setText(R.string.term_message_enter_password);
        dialog.setButton(R.id.dialogButtonA, R.string.term_button_cancel, new Callback() {
            @Override
            public void onResult(Object result) {
                // Cancel puts the box back to the state it had before the tap.
                box.setChecked(!setting);
            }
        });
        dialog.setButton(R.id.dialogButtonB, R.string.term_button_ok, new Callback() {
            @Override
            public void onResult(Object result) {
                // The OK callback receives the input dialog itself, from which the typed text is
                // read.
                String text = ((EditText) ((TextInputDialog) result).findViewById(R.id.message)).getText().toString();
                // Turning on needs non-empty text; turning off needs an exact match with the
                // stored password and stores an empty string. An empty entry when turning on, or a
                // mismatch when turning off, undoes the tap and changes nothing stored.
                if (setting && text.length() > 0)
                    gameContext.setParentalPassword(text);
                else if (!setting && text.equals(gameContext.getParentalPassword()))
                    gameContext.setParentalPassword("");
                else
                    box.setChecked(!setting);
            }
        });
        dialog.show();
    }
}
