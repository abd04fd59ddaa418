/*
 * A list of slot views that rebuilds each of its slots in order.
 */
package app.ui.board;

import java.util.ArrayList;

import app.ui.widget.slot.SlotView;

public class SlotList extends ArrayList<SlotView> {
    public void refresh() {
        for (SlotView slot : this)
            slot.rebuild();
    }
}
