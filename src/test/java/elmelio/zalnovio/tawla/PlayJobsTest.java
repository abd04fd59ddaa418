package elmelio.zalnovio.tawla;

import static elmelio.zalnovio.tawla.TWAppActivityTest.idle;
import static elmelio.zalnovio.tawla.TWAppActivityTest.newGame;
import static elmelio.zalnovio.tawla.TWAppActivityTest.start;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.search.Line;
import app.search.Move;
import app.zalnovio.game.ZalnovioGameScreen;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class PlayJobsTest {
    @Test
    public void explore() {
        TWAppActivity activity = start().get();
        newGame(activity, true);
        ZalnovioGameScreen screen = activity.gameController;
        for (int i = 0; i < 10; i++) {
            System.out.println("side " + screen.game.color + " local " + screen.game.currentSide.isLocal + " roll " + screen.game.currentRoll + " moves " + screen.game.legalMoves.size() + " width " + screen.boardView.width);
            for (Move m : screen.game.legalMoves) System.out.print(m.from + ">" + m.to + " ");
            System.out.println();
            for (Line l : screen.game.legalLines) { for (Move m : l) System.out.print(m.from + ">" + m.to + ","); System.out.print("  "); }
            System.out.println();
            if (screen.game.currentSide.isLocal) break;
            idle(1000);
        }
        assertTrue(true);
    }
}
