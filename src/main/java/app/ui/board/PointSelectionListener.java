package app.ui.board;

/**
 * Told which point the player tapped: 0-23 a point, 24 the tray, 25 the bar, -1 nothing.
 */
public interface PointSelectionListener {
    void onPointSelected(int point);
}
