/*
 * Steps the game context's board skin index by step(), wrapping at both ends, and shows the new
 * skin's picture on the button.
 */
package app.ui.game;

import android.view.View;
import android.widget.ImageButton;

import app.board.GameContext;

/**
 * Selects the next board skin (wrapping) and shows its picture on the skin button.
 */
public class NextSkinClickListener implements View.OnClickListener {
    protected final GameContext gameContext;
    protected final ImageButton skinButton;

    public NextSkinClickListener(GameContext gameContext, ImageButton skinButton) {
        this.gameContext = gameContext;
        this.skinButton = skinButton;
    }

    /**
     * Subclasses override this to change direction; the result is added to the index before
     * wrapping.
     */
    protected int step() {
        return 1;
    }

    @Override
    public void onClick(View v) {
        int count = gameContext.boardSkins.size();
        if (count == 0)
            return;
        // Adding count keeps the sum non-negative for a backward step: index 0, step -1, count 3
        // gives (0 - 1 + 3) % 3 = 2.
        gameContext.setBoardSkinIndex((gameContext.getBoardSkinIndex() + step() + count) % count);
        skinButton.setImageResource(gameContext.getSkins().drawableId);
    }
}
