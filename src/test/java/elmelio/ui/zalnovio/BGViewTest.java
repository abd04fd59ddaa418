/*
 * Renders the game board view with native graphics at an 800 by 480 landscape size and checks both
 * its model state and its drawn pixels. setUp wires the view the way the app activity does. Each
 * test places a fixed position through renderPosition before it highlights, animates, switches
 * skin or taps. Pixels are read by drawing the whole view into a fresh bitmap and sampling the
 * centre of a point's bounds. Animation and dice timing are advanced by idling the main looper.
 */
package elmelio.ui.zalnovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageButton;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.model.Color;
import app.search.Board;
import app.search.Game;
import app.ui.board.PointSelectionListener;
import app.ui.game.NextSkinClickListener;
import app.util.Callback;
import app.zalnovio.game.TawlaMainActivity;
import elmelio.zalnovio.tawla.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class BGViewTest {
    /**
     * A plain host activity whose content is the app's main layout.
     */
    Activity activity;
    /**
     * Supplies settings such as figure size and skin.
     */
    TawlaMainActivity gameContext;
    BGView board;

    /** Builds the board as TWAppActivity.onCreate does. */
    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.main);
        gameContext = new TawlaMainActivity(activity);
        board = activity.findViewById(R.id.gameBoard);
        // The label font comes from an asset file, as in the app.
        board.labelTypeface = Typeface.createFromAsset(activity.getAssets(), "csmb.ttf");
        BGView.showBiggerFigures = gameContext.getShowBiggerFigures();
        board.setActionButton(activity.findViewById(R.id.btnDouble), activity.findViewById(R.id.btnRoll));
        board.init(activity);
        board.setRotated(false);
        // Runs anything posted to the main looper during setup before a test reads sizes.
        idle(0);
    }

    void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    Bitmap draw() {
        // The view must already have a size, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888);
        board.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Draws the whole board again on each call, so it sees the latest state, and samples the
     * centre of the rectangle.
     */
    int pixelAt(Rect rect) {
        return draw().getPixel(rect.centerX(), rect.centerY());
    }

    boolean isLight(int pixel) {
        // A channel sum above 600 of a possible 765 counts as light, so pure white at
        // 255+255+255=765 passes.
        return android.graphics.Color.red(pixel) + android.graphics.Color.green(pixel) + android.graphics.Color.blue(pixel) > 600;
    }

    boolean isDark(int pixel) {
        // A sum below 120 counts as dark, so black at 0 passes, while a grey of 128 per channel
        // (384) is neither.
        return android.graphics.Color.red(pixel) + android.graphics.Color.green(pixel) + android.graphics.Color.blue(pixel) < 120;
    }

    /** White: 2 on point 0, 3 on point 5, 1 borne off; black: 4 on point 23, 2 on point 12. */
    Board position() {
        Board position = new Board();
        position.white.counts[0] = 2;
        position.white.counts[5] = 3;
        position.white.counts[24] = 1;
        position.black.counts[23] = 4;
        position.black.counts[12] = 2;
        return position;
    }

    @Test
    public void showsPositionCountersAndDice() {
        // w800dp at the default density gives an 800-pixel width.
        assertEquals(800, board.width);
        board.renderPosition(position());
        board.setCounterText(Color.WHITE, 137);
        board.setCounterText(Color.BLACK, 54);
        board.placeDice(new Game(3, 5), Color.WHITE);
        idle(0);

        assertEquals(3, board.points[5].size());
        // The top checker of point 23 is black.
        assertEquals(Color.BLACK, board.points[23].highlight().color);
        // The one white checker at index 24 appears as borne off.
        assertEquals(1, board.whiteCaptured.size());
        assertTrue(isLight(pixelAt(board.points[5].highlight().getBounds())));
        assertTrue(isDark(pixelAt(board.points[23].highlight().getBounds())));
        assertEquals("137", board.whiteSideCounter.text);
        // White's roll is shown on the right dice, and the left set stays hidden.
        assertTrue(board.rightDice.visible);
        assertFalse(board.leftDice.visible);
        assertEquals(5, board.rightDice.secondDie.getValue());
    }

    @Test
    public void highlightsSourcesAndTargets() {
        board.renderPosition(position());
        Rect target = board.pointBackdrops[3].getBounds();
        // The colour of the target's backdrop before anything is highlighted.
        int plain = pixelAt(target);

        board.highlightSource(5, Color.WHITE, false);
        board.highlightTarget(3, false);
        board.highlightBar(Color.WHITE);
        assertTrue(board.points[5].highlight().active);
        // Marking point 3 as a target changes its drawn colour.
        assertNotEquals(plain, pixelAt(target));
        assertTrue(board.whiteBearOff.visible);

        board.clearSources(false);
        board.clearTargets(false);
        assertFalse(board.points[5].highlight().active);
        // Clearing the targets restores the exact earlier pixel.
        assertEquals(plain, pixelAt(target));
        assertFalse(board.whiteBearOff.visible);
    }

    @Test
    public void animatesMoveAndRoll() {
        board.renderPosition(position());
        Rect from = board.points[5].highlight().getBounds();
        board.animateMove(5, 8, Color.WHITE);

        assertTrue(board.animating);
        // The source loses its checker at once, before the animation ends.
        assertEquals(2, board.points[5].size());
        // The moving checker starts at the bounds it had on point 5 and is lit as the last move.
        assertEquals(from, board.points[8].highlight().getBounds());
        assertTrue(board.points[8].highlight().lighted);
        // 400 ms is enough for the move animation to end.
        idle(400);
        assertFalse(board.animating);
        // The checker ends at the destination's left edge plus the checker inset.
        assertEquals(board.points[8].getBounds().left + board.checkerInset, board.points[8].highlight().getBounds().left);

        board.resetMoveMarks();
        assertFalse(board.points[8].highlight().lighted);

        // Moving from 0 to 24 bears a checker off, adding to the one already there.
        board.animateMove(0, 24, Color.WHITE);
        idle(400);
        assertEquals(2, board.whiteCaptured.size());

        final List<Object> rolled = new ArrayList<Object>();
        // For black's double six, the callback fires only when the roll animation ends: not within
        // 100 ms, but by 700 ms.
        board.animateRoll(new Game(6, 6), Color.BLACK, new Callback() {
            @Override
            public void onResult(Object result) {
                rolled.add(result);
            }
        });
        idle(100);
        assertTrue(rolled.isEmpty());
        idle(600);
        assertEquals(1, rolled.size());
        // Black's dice are on the left, and a double shows the extra marker.
        assertTrue(board.leftDice.firstDouble.visible);
        assertEquals(6, board.leftDice.secondDie.getValue());
    }

    @Test
    public void switchesSkinFromSettings() {
        board.renderPosition(position());
        // The backdrop colour of point 14 under the current skin.
        int before = pixelAt(board.pointBackdrops[14].getBounds());

        // The settings dialog's next-skin button, then TWAppActivity's OK handler.
        ImageButton skinButton = new ImageButton(activity);
        // Makes the same calls as the settings dialog's next-skin button followed by its OK
        // handler.
        new NextSkinClickListener(gameContext, skinButton).onClick(skinButton);
        board.onSettingsChanged();

        assertEquals(4, gameContext.getBoardSkinIndex());

        // The board now holds the very skin object the context reports, and the checkers use its
        // white piece style.
        assertSame(gameContext.getSkins().getSkin(), board.boardConfig.skin);
        assertEquals(board.boardConfig.skin.whitePiece, board.points[5].highlight().style);
        assertNotEquals(before, pixelAt(board.pointBackdrops[14].getBounds()));
    }

    @Test
    public void tapSelectsPoint() {
        final List<Integer> selected = new ArrayList<Integer>();
        board.pointSelectionListener = new PointSelectionListener() {
            @Override
            public void onPointSelected(int point) {
                selected.add(point);
            }
        };
        // When playing as the other colour, each tap goes to the screen backdrop that mapIndex
        // gives for the point, and the listener must still report the point's own number.
        board.setPlayerIsWhite(false);
        for (int point : new int[] { 0, 7, 11, 12, 17, 23 })
            tap(board.pointBackdrops[board.mapIndex(point)].getBounds());
        // A tap near the right edge reports 24 and one at the top middle reports 25, as the final
        // list shows.
        tap(new Rect(board.width - 10, 200, board.width - 10, 200));
        tap(new Rect(board.width / 2, 100, board.width / 2, 100));

        assertEquals(java.util.Arrays.asList(0, 7, 11, 12, 17, 23, 24, 25), selected);
    }

    /**
     * Only ACTION_DOWN is sent, which is enough for the board to select; a zero-size rectangle
     * makes its centre the exact tap point.
     */
    void tap(Rect rect) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0);
        board.dispatchTouchEvent(down);
        down.recycle();
    }
}
