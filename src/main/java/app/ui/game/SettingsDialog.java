package app.ui.game;

import android.content.Context;
import android.widget.TextView;

import app.board.GameContext;
import app.ui.MessageDialog;
import elmelio.zalnovio.tawla.R;

/**
 * The settings dialog. The activity fills and wires its views; randomMode holds the dice mode
 * while it is open.
 */
public class SettingsDialog extends MessageDialog {

    public static int randomMode = 0;

    public SettingsDialog(Context context) {
        super(context, R.layout.settings_dialog, MessageDialog.defaultBackground);
    }

    public static String getRandomModeText(GameContext gameContext) {
        String mode;
        switch (randomMode) {
        case 1: mode = "Standard"; break;
        case 2: mode = "Mersenne"; break;
        case 3: mode = "Balanced Mersenne"; break;
        case 4: mode = "Freedom"; break;
        case 5: mode = "Manual"; break;
        default: mode = "Default";
        }
        return "Dice: " + mode;
    }

    /**
     * Fills the range labels of the two seek bars.
     */
    public static void prepare(GameContext gameContext, SettingsDialog dialog) {
        ((TextView) dialog.findViewById(R.id.difficultyMinValue)).setText("1");
        ((TextView) dialog.findViewById(R.id.difficultyMaxValue)).setText(String.valueOf(gameContext.maxDifficulty - gameContext.minDifficulty + 1));
        ((TextView) dialog.findViewById(R.id.boardSizeMinValue)).setText("0");
        ((TextView) dialog.findViewById(R.id.boardSizeMaxValue)).setText(String.valueOf(gameContext.maxBoardSize));
    }
}
