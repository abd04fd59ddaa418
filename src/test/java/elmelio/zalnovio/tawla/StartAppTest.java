/*
 * Starts the app's main activity under Robolectric at an 800 by 480 landscape size and checks that
 * the board view is shown with a real size. It then draws the whole window with native graphics
 * and saves it as a PNG file.
 */
package elmelio.zalnovio.tawla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (README): TWAppActivity under Robolectric as its host, its main screen written to
 * target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class StartAppTest {

    @Test
    public void startsAndShowsTheBoard() throws Exception {
        TWAppActivity activity = Robolectric.buildActivity(TWAppActivity.class).setup().get();
        // Two seconds of looper time let startup work posted to the main thread finish before the
        // board is measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View board = activity.findViewById(R.id.gameBoard);
        assertEquals(View.VISIBLE, board.getVisibility());
        // A zero size would make the bitmap below fail.
        assertTrue(board.getWidth() > 0 && board.getHeight() > 0);

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative, so the file lands under target in the working directory the tests
        // run from.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A non-empty file shows that the compress call wrote data.
        assertTrue(png.length() > 0);
    }
}
