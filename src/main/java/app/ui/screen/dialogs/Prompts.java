package app.ui.screen.dialogs;

import android.app.Activity;

import app.board.GameContext;

/**
 * Prompts tried after a won game. None is offered in this version, so the results dialog and the
 * restart always follow.
 */
public class Prompts {

    /**
     * Returns whether a prompt of its own was shown.
     */
    public static boolean showRestartPrompt(Activity activity, int titleId, GameContext gameContext) {
        return false;
    }
}
