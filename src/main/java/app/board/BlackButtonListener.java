package app.board;

import android.widget.CheckBox;

import app.model.Color;

/**
 * The new-game dialog's second colour button: as WhiteButtonListener, for black.
 */
public class BlackButtonListener extends WhiteButtonListener {

    public BlackButtonListener(GameContext gameContext, CheckBox singleCheckBox, ResultCallback listener, CheckBox randomCheckBox, GameStarter dialog) {
        super(gameContext, singleCheckBox, listener, randomCheckBox, dialog);
    }

    @Override
    protected Color color() {
        return Color.BLACK;
    }
}
