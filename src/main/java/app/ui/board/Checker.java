/*
 * Draws a checker from the skin's piece images, picking the active, lighted or plain style, or
 * draws an oval in the paint colour when the skin gives no image for that style.
 */
package app.ui.board;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.model.Color;
import app.ui.view.BoardSkin;
import app.ui.widget.slot.SlotView;
import elmelio.ui.zalnovio.BGView;

/**
 * A checker on a point or the bar. Active marks a legal source; lighted marks a checker that a
 * move brought in.
 */
public class Checker extends SlotView {
    public Color color;
    public boolean lighted;
    public int lightedStyle;

    public Checker(BGView view, Color color) {
        super(view, 0);
        this.color = color;
        paint.setColor(color == Color.WHITE ? 0xFFF5F0E1 : 0xFF1E1E1E);
        rebuild();
    }

    @Override
    public void rebuild() {
        // Reads the skin on each call, so calling rebuild again picks up a skin that has changed
        // on the view.
        BoardSkin skin = ((BGView) view).boardConfig.skin;
        boolean white = color == Color.WHITE;
        style = white ? skin.whitePiece : skin.blackPiece;
        activeStyle = white ? skin.whitePieceActive : skin.blackPieceActive;
        lightedStyle = white ? skin.lightedWhitePiece : skin.lightedBlackPiece;
    }

    @Override
    public void draw(Canvas canvas) {
        // Active wins over lighted, so a lighted checker that is also a legal source shows the
        // active style.
        int id = active ? activeStyle : lighted ? lightedStyle : style;
        if (id == 0) {
            RectF oval = new RectF(bounds);
            canvas.drawOval(oval, paint);
            // In the oval fallback, an active or lighted checker gets the highlight outline over
            // its fill.
            if (active || lighted)
                canvas.drawOval(oval, highlightPaint);
        } else
            drawDrawable(canvas, id, bounds);
    }
}
