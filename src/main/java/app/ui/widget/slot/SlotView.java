package app.ui.widget.slot;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import app.ui.board.BaseBoardView;
import app.util.Callback;
import app.util.RandomUtil;

/**
 * A rectangle that the board draws: a drawable resource (style), or plain paint when the style is
 * 0. It is not an android View; the board keeps its bounds and draws it in order.
 */
public class SlotView {
    public BaseBoardView view;
    public int style;
    public int activeStyle;
    public Rect bounds = new Rect();
    public boolean visible = true;
    public boolean enabled = true;
    public boolean active;
    /** The die face; 1-6 draw pips. */
    public int value;
    /** While a roll runs, the face shown instead of value. */
    public int rollingFace;
    public boolean rolling;
    /** Fill drawn over the style; transparent by default. */
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SlotView(BaseBoardView view, int style) {
        this(view, style, style);
    }

    public SlotView(BaseBoardView view, int style, int activeStyle) {
        this.view = view;
        this.style = style;
        this.activeStyle = activeStyle;
        paint.setColor(Color.TRANSPARENT);
        highlightPaint.setColor(0x8800E676);
    }

    /** A copy: moving the slot later does not change it. */
    public Rect getBounds() {
        return new Rect(bounds);
    }

    public void arrange(int left, int top, int width, int height) {
        bounds.set(left, top, left + width, top + height);
    }

    public void setLeft(int left) {
        bounds.offsetTo(left, bounds.top);
    }

    public void setTop(int top) {
        bounds.offsetTo(bounds.left, top);
    }

    /** The animated "leftInvalidate" property, found by reflection. */
    public void setLeftInvalidate(int left) {
        setLeft(left);
        view.postInvalidate();
    }

    public void show() {
        visible = true;
        view.postInvalidate();
    }

    public void hide() {
        visible = false;
        view.postInvalidate();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void enable() {
        enabled = true;
        view.postInvalidate();
    }

    public void disable() {
        enabled = false;
        view.postInvalidate();
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
        view.postInvalidate();
    }

    /**
     * Shows random faces on the UI thread for 500 ms, then value again, and then calls onRolled
     * (when not null) with this slot.
     */
    public void roll(final Callback onRolled) {
        final long end = SystemClock.uptimeMillis() + 500;
        rolling = true;
        view.post(new Runnable() {
            @Override
            public void run() {
                if (SystemClock.uptimeMillis() < end) {
                    rollingFace = 1 + RandomUtil.nextInt(6);
                    view.invalidate();
                    view.postDelayed(this, 50);
                    return;
                }
                rolling = false;
                view.invalidate();
                if (onRolled != null)
                    onRolled.onResult(SlotView.this);
            }
        });
    }

    /** The flag only says whether to redraw at once. */
    public void activate(boolean invalidateNow) {
        active = true;
        if (invalidateNow)
            view.postInvalidate();
    }

    public void diactivate(boolean invalidateNow) {
        active = false;
        if (invalidateNow)
            view.postInvalidate();
    }

    /** Reads the drawables again from the view's current skin. */
    public void rebuild() {
    }

    public void rebuild(int style) {
        rebuild(style, style);
    }

    public void rebuild(int style, int activeStyle) {
        this.style = style;
        this.activeStyle = activeStyle;
    }

    public void draw(Canvas canvas) {
        int id = active && activeStyle != style ? activeStyle : style;
        drawDrawable(canvas, id, bounds);
        canvas.drawRect(bounds, paint);
        if (active && activeStyle == style)
            canvas.drawRect(bounds, highlightPaint);
    }

    public void drawDrawable(Canvas canvas, int id, Rect rect) {
        if (id == 0)
            return;
        Drawable drawable = view.getDrawable(id);
        drawable.setBounds(rect);
        drawable.draw(canvas);
    }
}
