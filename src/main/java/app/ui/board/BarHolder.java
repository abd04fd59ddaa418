package app.ui.board;

import elmelio.ui.zalnovio.BGView;

/**
 * One colour's checkers on the centre bar: white in the upper half, black in the lower.
 */
public class BarHolder extends PointHolder {
    public boolean white;

    public BarHolder(boolean white) {
        this.white = white;
    }

    @Override
    public void bind(BGView view, int index) {
        this.view = view;
        setColumn((view.width - view.centerGap) / 2, view.centerGap, white);
    }
}
