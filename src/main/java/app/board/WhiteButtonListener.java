package app.board;

import android.view.View;
import android.widget.CheckBox;

import app.model.Color;
import app.util.RandomUtil;

/**
 * The new-game dialog's first colour button: closes the dialog, stores the single-player choice
 * and reports the colour (a coin flip when the random box is checked).
 */
public class WhiteButtonListener implements View.OnClickListener {
    private final GameContext gameContext;
    private final CheckBox singleCheckBox;
    private final ResultCallback listener;
    private final CheckBox randomCheckBox;
    private final GameStarter dialog;

    public WhiteButtonListener(GameContext gameContext, CheckBox singleCheckBox, ResultCallback listener, CheckBox randomCheckBox, GameStarter dialog) {
        this.gameContext = gameContext;
        this.singleCheckBox = singleCheckBox;
        this.listener = listener;
        this.randomCheckBox = randomCheckBox;
        this.dialog = dialog;
    }

    protected Color color() {
        return Color.WHITE;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        gameContext.setSinglePlayer(singleCheckBox.isChecked());
        Color color = color();
        if (randomCheckBox.isChecked())
            color = RandomUtil.nextBoolean() ? Color.WHITE : Color.BLACK;
        if (listener != null)
            listener.onResult(color);
    }
}
