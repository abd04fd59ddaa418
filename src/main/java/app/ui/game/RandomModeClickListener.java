package app.ui.game;

import android.view.View;
import android.widget.CheckBox;

import app.board.GameContext;

/**
 * Each tap steps to the next dice mode (0 to 5, wrapping), keeps the box checked and stores the mode.
 */
public class RandomModeClickListener implements View.OnClickListener {
    private final CheckBox box;
    private final GameContext gameContext;

    public RandomModeClickListener(CheckBox box, GameContext gameContext) {
        this.box = box;
        this.gameContext = gameContext;
    }

    @Override
    public void onClick(View v) {
        SettingsDialog.randomMode = (SettingsDialog.randomMode + 1) % 6;
        box.setChecked(true);
        box.setText(SettingsDialog.getRandomModeText(gameContext));
        gameContext.setRandomMode(SettingsDialog.randomMode);
    }
}
