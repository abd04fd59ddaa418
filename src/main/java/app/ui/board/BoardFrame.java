/*
 * Paints the board background in layers: a solid fill, then the skin's full image or two halves
 * with a separator, then the margin overlays on top. The split is read from the BGView's margins
 * and spans on every draw, so it follows relayouts.
 */
package app.ui.board;

import android.graphics.Canvas;
import android.graphics.Rect;

import app.ui.view.BoardSkin;
import app.ui.widget.slot.SlotView;
import elmelio.ui.zalnovio.BGView;

/**
 * The board background: one image, or two halves with a separator, and the two margin strips.
 */
public class BoardFrame extends SlotView {
    public BoardFrame(BGView view) {
        super(view, 0);
        paint.setColor(0xFF2B1D14);
    }

    @Override
    public void draw(Canvas canvas) {
        BGView board = (BGView) view;
        BoardSkin skin = board.boardConfig.skin;
        canvas.drawRect(bounds, paint);
        int top = bounds.top, bottom = bounds.bottom;
        int leftHalf = bounds.left + board.leftMargin;
        // Example: bounds.left 0, leftMargin 20, pointsSpan 300 and centerGap 40 give leftHalf 20,
        // gap 320 and rightHalf 360, with the right half ending at 660.
        int gap = leftHalf + board.pointsSpan;
        int rightHalf = gap + board.centerGap;
        if (skin.fullBoard)
            drawDrawable(canvas, skin.boardImage, bounds);
        else {
            drawDrawable(canvas, skin.leftBackground, new Rect(leftHalf, top, gap, bottom));
            drawDrawable(canvas, skin.rightBackground, new Rect(rightHalf, top, rightHalf + board.pointsSpan, bottom));
            drawDrawable(canvas, skin.separator, new Rect(gap, top, rightHalf, bottom));
        }
        drawDrawable(canvas, skin.leftSideOverlay, new Rect(bounds.left, top, leftHalf, bottom));
        drawDrawable(canvas, skin.rightSideOverlay, new Rect(bounds.right - board.rightMargin, top, bounds.right, bottom));
    }
}
