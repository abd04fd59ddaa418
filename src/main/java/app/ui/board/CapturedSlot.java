/*
 * Draws a borne-off checker as the skin's flat piece image for its colour, or as a solid rectangle
 * when the skin has none.
 */
package app.ui.board;

import android.graphics.Canvas;

import app.model.Color;
import app.ui.view.BoardSkin;
import app.ui.widget.slot.SlotView;
import elmelio.ui.zalnovio.BGView;

/**
 * A borne-off checker in the side tray, seen edge-on.
 */
public class CapturedSlot extends SlotView {
    public Color color;

    public CapturedSlot(BGView view, Color player) {
        super(view, 0);
        color = player;
        rebuild();
    }

    @Override
    public void rebuild() {
        BoardSkin skin = ((BGView) view).boardConfig.skin;
        style = activeStyle = color == Color.WHITE ? skin.whitePieceFlat : skin.blackPieceFlat;
        // The paint is transparent when the skin has an image, so the rectangle drawn over it adds
        // nothing; with no image, it fills the bounds in the checker colour.
        paint.setColor(style != 0 ? android.graphics.Color.TRANSPARENT : color == Color.WHITE ? 0xFFF5F0E1 : 0xFF1E1E1E);
    }

    @Override
    public void draw(Canvas canvas) {
        drawDrawable(canvas, style, bounds);
        canvas.drawRect(bounds, paint);
    }
}
