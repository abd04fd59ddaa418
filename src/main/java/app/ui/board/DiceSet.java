package app.ui.board;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.ui.widget.slot.SlotView;
import elmelio.ui.zalnovio.BGView;

/**
 * One player's dice: the two dice of a roll and the two extra dice of a double, in a row.
 */
public class DiceSet extends SlotView {
    public SlotView firstDie, secondDie, firstDouble, secondDouble;

    public DiceSet(BGView view) {
        super(view, 0);
        firstDie = new Die(view);
        secondDie = new Die(view);
        firstDouble = new Die(view);
        secondDouble = new Die(view);
    }

    /** Four dice of the given size in a row centred on the point, with a quarter-size gap. */
    public void arrange(int centerX, int centerY, int size) {
        int gap = size / 4;
        int left = centerX - (4 * size + 3 * gap) / 2;
        int top = centerY - size / 2;
        super.arrange(left, top, 4 * size + 3 * gap, size);
        firstDouble.arrange(left, top, size, size);
        firstDie.arrange(left + size + gap, top, size, size);
        secondDie.arrange(left + 2 * (size + gap), top, size, size);
        secondDouble.arrange(left + 3 * (size + gap), top, size, size);
    }

    /** Shows a roll with every die enabled; the extra dice only on a double. */
    public void setDice(int die1, int die2) {
        firstDie.setValue(die1);
        secondDie.setValue(die2);
        firstDouble.setValue(die1);
        secondDouble.setValue(die2);
        firstDie.enable();
        secondDie.enable();
        firstDouble.enable();
        secondDouble.enable();
        show();
        firstDie.show();
        secondDie.show();
        if (die1 == die2) {
            firstDouble.show();
            secondDouble.show();
        } else {
            firstDouble.hide();
            secondDouble.hide();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        for (SlotView die : new SlotView[] { firstDouble, firstDie, secondDie, secondDouble })
            if (die.visible)
                die.draw(canvas);
    }

    /** A white rounded square with dark pips, dimmed when disabled; a value outside 1-6 is blank. */
    public static class Die extends SlotView {
        public static final int[][] PIPS = { {}, { 4 }, { 0, 8 }, { 0, 4, 8 }, { 0, 2, 6, 8 }, { 0, 2, 4, 6, 8 },
                { 0, 2, 3, 5, 6, 8 } };
        public Paint pipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public Die(BGView view) {
            super(view, 0);
        }

        @Override
        public void draw(Canvas canvas) {
            paint.setColor(enabled ? 0xFFFFFFFF : 0xFF9E9E9E);
            pipPaint.setColor(enabled ? 0xFF1A1A1A : 0xFF5A5A5A);
            float size = bounds.width();
            canvas.drawRoundRect(new RectF(bounds), size / 6, size / 6, paint);
            int face = rolling ? rollingFace : value;
            if (face < 1 || face > 6)
                return;
            for (int pip : PIPS[face])
                canvas.drawCircle(bounds.left + size * (1 + 2 * (pip % 3)) / 6, bounds.top + size * (1 + 2 * (pip / 3)) / 6,
                        size / 10, pipPaint);
        }
    }
}
