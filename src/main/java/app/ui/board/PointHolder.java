package app.ui.board;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import app.model.Color;
import elmelio.ui.zalnovio.BGView;

/**
 * The stack of checkers on one point. The stack grows from the row's edge towards the middle of
 * the board and closes up so that it stays clear of the dice.
 */
public class PointHolder {
    public BGView view;
    public List<Checker> checkers = new ArrayList<Checker>();
    public Rect bounds = new Rect();

    /** Takes the column of the point's backdrop cell and places every checker again. */
    public void bind(BGView view, int index) {
        this.view = view;
        Rect cell = view.pointBackdrops[index].bounds;
        setColumn(cell.left, cell.width(), index >= 12);
    }

    public void setColumn(int x, int width, boolean top) {
        int half = view.height / 2;
        if (top)
            bounds.set(x, view.topMargin, x + width, half);
        else
            bounds.set(x, half, x + width, view.height - view.bottomMargin);
        place();
    }

    public boolean fromTop() {
        return bounds.top < view.height / 2;
    }

    /** Puts each checker at its stack place, the step shrunk to keep the stack off the dice row. */
    public void place() {
        int size = view.checkerSize;
        int room = bounds.height() - view.stackOffset / 2 - size;
        int step = size;
        if (checkers.size() > 1 && (checkers.size() - 1) * step > room)
            step = Math.max(0, room) / (checkers.size() - 1);
        int left = bounds.left + (bounds.width() - size) / 2;
        for (int i = 0; i < checkers.size(); i++) {
            int top = fromTop() ? bounds.top + i * step : bounds.bottom - size - i * step;
            checkers.get(i).arrange(left, top, size, size);
        }
    }

    public void refresh() {
        for (Checker checker : checkers)
            checker.rebuild();
    }

    /** A checker that a move brings in (show false) is shown by the move and marked as moved. */
    public void addChecker(BGView view, Color player, int index, boolean show) {
        Checker checker = new Checker(view, player);
        checker.visible = show;
        checker.lighted = !show;
        checkers.add(checker);
        view.addSlot(checker);
        place();
    }

    public void removeChecker(BGView view, boolean show) {
        Checker checker = checkers.remove(checkers.size() - 1);
        view.slots.remove(checker);
        place();
        if (show)
            view.postInvalidate();
    }

    public void clear(BGView view) {
        for (Checker checker : checkers)
            view.slots.remove(checker);
        checkers.clear();
    }

    public int size() {
        return checkers.size();
    }

    /** The top checker. */
    public Checker highlight() {
        return checkers.get(checkers.size() - 1);
    }

    public Rect getBounds() {
        return new Rect(bounds);
    }
}
