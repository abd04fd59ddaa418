/*
 * Draws a box holding a short text: an optional offset shadow, the style's drawable, a fill in the
 * inherited paint, an optional border, then centred text whose colour follows the fill's
 * brightness. The border starts with zero width and a transparent colour, so it shows only after
 * setStrokeWidth gives it a positive width and setBorderColor a visible colour.
 */
package app.ui.board;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import app.ui.widget.slot.SlotView;
import elmelio.ui.zalnovio.BGView;

/**
 * A corner box that shows a number (the pip count) in the view's label typeface.
 */
public class SideCounter extends SlotView {
    /**
     * Only used when its stroke width is above zero; width 0 means no border is drawn at all.
     */
    public Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Semi-transparent black, drawn under the box when shadowed is true.
     */
    public Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean shadowed = true;
    /**
     * Null draws the box with no text.
     */
    public String text;

    public SideCounter(BGView view, int style) {
        super(view, style);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(0);
        borderPaint.setColor(android.graphics.Color.TRANSPARENT);
        shadowPaint.setColor(0x66000000);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setStrokeWidth(int width) {
        borderPaint.setStrokeWidth(width);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        if (shadowed) {
            Rect shadow = getBounds();
            // The shadow is shifted 3 px right and down and drawn first, so the box covers it
            // except along its right and bottom edges.
            shadow.offset(3, 3);
            canvas.drawRect(shadow, shadowPaint);
        }
        drawDrawable(canvas, style, bounds);
        canvas.drawRect(bounds, paint);
        if (borderPaint.getStrokeWidth() > 0)
            canvas.drawRect(bounds, borderPaint);
        if (text == null)
            return;
        // Dark text on a light fill, light text on a dark one.
        int fill = paint.getColor();
        // Brightness is the plain mean of the three channels, 0 to 255; a fill of 0xFF808080 gives
        // (128 + 128 + 128) / 3 = 128, above 127, so the text is dark.
        int light = (android.graphics.Color.red(fill) + android.graphics.Color.green(fill) + android.graphics.Color.blue(fill)) / 3;
        textPaint.setColor(light > 127 ? 0xFF221411 : 0xFFFFFFFF);
        Typeface typeface = ((BGView) view).labelTypeface;
        textPaint.setTypeface(typeface != null ? typeface : Typeface.DEFAULT);
        // Text is 45% of the box height, so a 40 px box gets 18 px text.
        textPaint.setTextSize(bounds.height() * 0.45f);
        // Ascent is negative, so with ascent -20 and descent 5 the baseline lands 7.5 px below the
        // centre, which centres the glyphs vertically.
        float y = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, bounds.exactCenterX(), y, textPaint);
    }
}
