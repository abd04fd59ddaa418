package app.ui.board;

import app.ui.widget.slot.SlotView;
import elmelio.ui.zalnovio.BGView;

/**
 * A point's backdrop cell. As a move target it is drawn with a highlight over it.
 */
public class PointSlot extends SlotView {
    public PointSlot(BGView view, int style, int activeStyle) {
        super(view, style, activeStyle);
    }
}
