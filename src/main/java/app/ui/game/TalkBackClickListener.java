/*
 * Writes the TalkBack box's state to preferences on each tap, under the same key the settings OK
 * button writes.
 */
package app.ui.game;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import app.board.GameContext;
import common.support.util.helpers.MessageCodec;

/**
 * Stores the TalkBack box as soon as it is tapped.
 */
public class TalkBackClickListener implements View.OnClickListener {
    private final CheckBox box;
    private final GameContext gameContext;

    public TalkBackClickListener(CheckBox box, GameContext gameContext, Activity activity) {
        this.box = box;
        this.gameContext = gameContext;
    }

    @Override
    public void onClick(View v) {
        // The box has already toggled when the click arrives, so its new state is stored.
        MessageCodec.putBoolean(gameContext.prefs, "TalkBackKey2", box.isChecked());
    }
}
