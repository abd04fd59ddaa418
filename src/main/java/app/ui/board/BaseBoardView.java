package app.ui.board;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ui.widget.slot.SlotView;

/**
 * A view that draws a list of slots in order, the last on top. The constructors read no
 * settings: the view is inflated before the game context exists, and init builds the slots.
 */
public abstract class BaseBoardView extends View implements View.OnTouchListener {
    public int width, height;
    public boolean mirrored, flipped, touchDisabled;
    /** Drawing order, last on top. Copy-on-write, because the game may change it off the UI thread. */
    public List<SlotView> slots = new CopyOnWriteArrayList<SlotView>();
    public Map<Integer, Drawable> drawables = new HashMap<Integer, Drawable>();

    public BaseBoardView(Context context) {
        super(context);
    }

    public BaseBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseBoardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void computeSizes();

    public abstract void initBoard(Context context);

    public abstract void layoutBoard();

    public void clearChildren() {
        slots.clear();
    }

    public void addSlot(SlotView slot) {
        slots.add(slot);
    }

    /** Moves the slot to the end of the drawing order. */
    public void bringToFront(SlotView slot) {
        slots.remove(slot);
        slots.add(slot);
    }

    /** Removes every checker (on the points, the bar and in the trays) from the drawing order. */
    public void clearCheckers() {
        for (SlotView slot : slots)
            if (slot instanceof Checker || slot instanceof CapturedSlot)
                slots.remove(slot);
    }

    /** Turns the point layout by 180 degrees and swaps the dice sets. */
    public void setRotated(boolean rotated) {
        flipped = rotated;
    }

    public Drawable getDrawable(int id) {
        Drawable drawable = drawables.get(id);
        if (drawable == null) {
            drawable = getContext().getDrawable(id);
            drawables.put(id, drawable);
        }
        return drawable;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        if (!slots.isEmpty()) {
            computeSizes();
            layoutBoard();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (SlotView slot : slots)
            if (slot.visible)
                slot.draw(canvas);
    }
}
