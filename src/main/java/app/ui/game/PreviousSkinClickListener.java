package app.ui.game;

import android.widget.ImageButton;

import app.board.GameContext;

/**
 * Selects the previous board skin (wrapping) and shows its picture on the skin button.
 */
public class PreviousSkinClickListener extends NextSkinClickListener {

    public PreviousSkinClickListener(GameContext gameContext, ImageButton skinButton) {
        super(gameContext, skinButton);
    }

    @Override
    protected int step() {
        return -1;
    }
}
