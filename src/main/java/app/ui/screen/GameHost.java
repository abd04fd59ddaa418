package app.ui.screen;

import app.ui.board.PointSelectionListener;

/**
 * The game screen as the board view sees it: it receives the taps on the board's points.
 */
public interface GameHost extends PointSelectionListener {
}
