/*
 * Turns seek bar progress into a level number for the label and its accessibility text, and stores
 * the matching difficulty in the game context.
 */
package app.ui.game;

import android.widget.SeekBar;
import android.widget.TextView;

import app.board.GameContext;
import elmelio.zalnovio.tawla.R;

/**
 * Shows and stores the difficulty as the seek bar moves; progress 0 is minDifficulty.
 */
public class DifficultySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final GameContext gameContext;
    private final TextView label;
    private final SeekBar seekBar;

    public DifficultySeekBarListener(GameContext gameContext, TextView label, SeekBar seekBar) {
        this.gameContext = gameContext;
        this.label = label;
        this.seekBar = seekBar;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // The shown level counts from 1 while the stored value is offset by minDifficulty: with
        // minDifficulty 2, progress 0 shows 1 and stores 2. fromUser is ignored, so a progress set
        // from code is stored too.
        String text = gameContext.getString(R.string.term_stats_level).toLowerCase() + " " + (progress + 1);
        label.setText(text);
        seekBar.setContentDescription(text);
        gameContext.setDifficulty(progress + gameContext.minDifficulty);
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
