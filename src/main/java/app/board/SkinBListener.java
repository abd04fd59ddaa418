package app.board;

import android.widget.CheckBox;

import app.model.Color;

/**
 * The new-game dialog's second colour button: as SkinAListener, for black.
 */
public class SkinBListener extends SkinAListener {

    public SkinBListener(GameContext gameContext, CheckBox singleCheckBox, ResultCallback listener, CheckBox randomCheckBox, GameStarter dialog) {
        super(gameContext, singleCheckBox, listener, randomCheckBox, dialog);
    }

    @Override
    protected Color color() {
        return Color.BLACK;
    }
}
