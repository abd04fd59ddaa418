/*
 * Copies the settings dialog's checkboxes and board size into shared preferences and game-context
 * setters when OK is pressed, then closes the dialog and hands it to the onOK callback.
 * Preferences are written in one editor batch and committed before any game-context setter runs.
 */
package app.ui.game;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import app.board.GameContext;
import app.util.Callback;
import elmelio.zalnovio.tawla.R;

/**
 * The settings dialog's OK: stores every box and the board size, closes the dialog, then runs
 * onOK with it. Difficulty, dice mode, skin and password are stored by their own listeners.
 */
public class SettingsOkListener implements View.OnClickListener {
    private final GameContext gameContext;
    private final SettingsDialog dialog;
    private final Callback onOK;

    public SettingsOkListener(GameContext gameContext, SettingsDialog dialog, Activity activity, Callback onOK) {
        this.gameContext = gameContext;
        this.dialog = dialog;
        this.onOK = onOK;
    }

    /**
     * Each id passed here must name a CheckBox in the dialog's layout.
     */
    private boolean checked(int id) {
        return ((CheckBox) dialog.findViewById(id)).isChecked();
    }

    @Override
    public void onClick(View v) {
        SharedPreferences.Editor editor = gameContext.prefs.edit();
        editor.putBoolean("DarkCellsKey", checked(R.id.boxDarkCells));
        editor.putBoolean("FlipBoardVerticallyKey", checked(R.id.boxFlipVertically));
        editor.putBoolean("QuickMovesKey", checked(R.id.quickMovesBox));
        editor.putBoolean("TalkBackKey2", checked(R.id.boxTalkBack));
        editor.putBoolean("MaxCapturingKey", checked(R.id.maxCapturingBox));
        editor.putBoolean("DoublingCubeKey", checked(R.id.doublingCubeBox));
        editor.putBoolean("HighlightHome", checked(R.id.highlightHome));
        editor.putBoolean("ShowBoardFrame", checked(R.id.showBoardFrameBox));
        editor.putBoolean("UseMarkLastMove", checked(R.id.markLastMoveBox));
        editor.putBoolean("UseShowAttackedPiecesKey", checked(R.id.showAttackedPiecesBox));
        editor.putBoolean("EnableHintKey", checked(R.id.enableHintBox));
        // This key is stored inverted: a checked undo box stores false.
        editor.putBoolean("DisableUndoMove", !checked(R.id.enableUndoBox));
        // When board size is not available the stored value is left as it was.
        if (gameContext.boardSizeAvailable)
            editor.putInt("BoardSizeValue", ((SeekBar) dialog.findViewById(R.id.boardSizeSeekBar)).getProgress());
        editor.putBoolean("ImmersiveModeKey", checked(R.id.immersiveModeBox));
        editor.putBoolean("FlipBoardHorizontally", checked(R.id.boxFlipHorizontally));
        // commit writes synchronously, so the stored values are in place before the setters below
        // and the callback run.
        editor.commit();

        // These settings go through game-context setters instead of the preference editor.
        gameContext.setShowNumbers(checked(R.id.numbersBox));
        gameContext.setShowBiggerFigures(checked(R.id.boxShowBiggerFigures));
        gameContext.setAutoDice(checked(R.id.autoDiceBox));
        gameContext.setMultiMoveEnabled(checked(R.id.longMovesBox));
        gameContext.setPlaySounds(checked(R.id.playSoundsBox));
        gameContext.setHighlightCells(checked(R.id.highlightCellsBox));
        gameContext.setSinglePlayer(checked(R.id.isSinglePlayerBox));

        // The dialog is dismissed first; onOK still receives it, so the callback can read its
        // views.
        dialog.dismiss();
        if (onOK != null)
            onOK.onResult(dialog);
    }
}
