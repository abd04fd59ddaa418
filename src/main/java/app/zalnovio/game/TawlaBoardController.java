/*
 * Board position editor: it shows a BGView, restores the last composed position from preferences,
 * and lets taps move single checkers between points with no game rules while both pip counters
 * stay current. createView must run before reset or onPointSelected, because those use the view
 * and board it creates. createGame turns the current board into a saved game record with a random
 * starting side.
 */
package app.zalnovio.game;

import android.content.Context;
import android.view.View;

import app.model.Color;
import app.search.Board;
import app.online.search.GameDescriber;
import search.board.StandardBoard;
import app.ui.board.PointSelectionListener;
import app.ui.games.SavedGameRecord;
import app.board.GameEditor;
import app.board.GameContext;
import app.util.RandomUtil;
import app.util.StringUtils;
import b.b.k.Helpers;

import elmelio.ui.zalnovio.BGView;
import elmelio.ui.games.SavedBoardGame;

public class TawlaBoardController extends GameEditor implements PointSelectionListener
{
    public Board board = null;
    public BGView view = null;
    /**
     * selectedPoint is null while nothing is selected; selectedColor only matters while a point is
     * selected.
     */
    public Integer selectedPoint = null;
    public Color selectedColor = Color.WHITE;

    @Override
    public View createView(Context context)
    {
        view = new BGView(context);
        view.init(context);
        view.setRotated(false);
        view.pointSelectionListener = this;

        // Any failure is printed and the standard opening layout is shown instead, so the view is
        // still returned with a board.
        try {
            // A non-empty ComposedGameLastPosition string is parsed into the board; an empty or
            // missing one gives the standard opening.
            if (!StringUtils.isEmpty(gameContext.prefs.getString("ComposedGameLastPosition", ""))) {
                board = new StandardBoard(gameContext.prefs.getString("ComposedGameLastPosition", ""));
            } else {
                board = new StandardBoard();
            }

            view.renderPosition(board);

            view.setCounterText(Color.WHITE, Helpers.pipCount(board.white));
            view.setCounterText(Color.BLACK, Helpers.pipCount(board.black));

        } catch (Exception e) {
            e.printStackTrace();
            init(context);
        }

        return view;
    }

    public TawlaBoardController(GameContext gameContext) {
        this.gameContext = gameContext;
    }

    @Override
    public void reset()
    {
        try {
            // Exceptions are printed and swallowed; a null board, before createView, ends here
            // without touching the view.
            board.reset();

            view.renderPosition(board);

            view.setCounterText(Color.WHITE, Helpers.pipCount(board.white));
            view.setCounterText(Color.BLACK, Helpers.pipCount(board.black));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init(Context context)
    {
        try {
            board = new StandardBoard();

            view.renderPosition(board);

            view.setCounterText(Color.WHITE, Helpers.pipCount(board.white));
            view.setCounterText(Color.BLACK, Helpers.pipCount(board.black));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPointSelected(int pointIndex) {

        int p = pointIndex;

        // Tapping point 25 changes nothing: it returns before highlights are cleared, so
        // selection, highlights and counters stay as they were.
        if (p == 25) return;

        try {
            // Every tap clears all highlights, so only the point highlighted again below stays
            // marked.
            view.clearTargets(true);

            // On the first tap, a point with white checkers is selected as white even if it also
            // holds black ones; an empty point leaves nothing selected.
            if (selectedPoint == null) {
                if (hasWhiteAt(p)) {
                    selectedPoint = p;
                    selectedColor = Color.WHITE;
                    highlightPoint(p);
                } else if (hasBlackAt(p)) {
                    selectedPoint = p;
                    selectedColor = Color.BLACK;
                    highlightPoint(p);
                } else {
                    selectedPoint = null;
                }
            } else {
                // Tapping the selected point again deselects it. Tapping a point that holds the
                // other colour, except point 24, moves the selection there instead of moving a
                // checker.
                if (selectedPoint == p) {
                    selectedPoint = null;
                } else if (hasWhiteAt(p) && selectedColor == Color.BLACK && p != 24) {
                    // change selection
                    selectedPoint = p;
                    selectedColor = Color.WHITE;
                    highlightPoint(p);
                } else if (hasBlackAt(p) && selectedColor == Color.WHITE && p != 24) {
                    // change selection
                    selectedPoint = p;
                    selectedColor = Color.BLACK;
                    highlightPoint(p);
                } else if (hasWhiteAt(selectedPoint)) {
                    // execute move
                    view.animateMoveTo(selectedPoint, p, Color.WHITE);

                    // Any other target moves one checker off the selected point, and the colour
                    // moved is white whenever that point still has white, whatever selectedColor
                    // says. selectedPoint is kept, so later taps keep moving from it. Example:
                    // white selected on 5 with two checkers; taps on empty points 10 and 12 empty
                    // point 5, and the next tap on a point without black clears the selection.
                    board.white.counts[selectedPoint]--;
                    board.white.counts[p]++;

                    // keep the moved-from point highlighted
                    p = selectedPoint;

                    highlightPoint(p);
                } else if (hasBlackAt(selectedPoint)) {
                    // execute move
                    view.animateMoveTo(selectedPoint, p, Color.BLACK);

                    // Black is moved only when the selected point has no white left.
                    board.black.counts[selectedPoint]--;
                    board.black.counts[p]++;

                    // keep the moved-from point highlighted
                    p = selectedPoint;

                    highlightPoint(p);
                } else {
                    selectedPoint = null;
                }
            }

            // Pip counts are recomputed after every tap that gets this far, including taps that
            // only change the selection.
            view.setCounterText(Color.WHITE, Helpers.pipCount(board.white));
            view.setCounterText(Color.BLACK, Helpers.pipCount(board.black));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void highlightPoint(int p)
    {
        // Only points 0 to 23 get a highlight; selecting 24 works but shows no mark.
        if (p >= 0 && p <= 23) {
            view.highlightTarget(p, true);
        }
    }

    @Override
    public SavedBoardGame createGame()
    {
        SavedBoardGame savedGame = new SavedGameRecord();

        // The starting side is drawn at random on each call, and the description is built for
        // white from the context's random mode, not from the board.
        savedGame.BeginWhites = RandomUtil.nextBoolean();
        savedGame.Description = GameDescriber.describe(gameContext.getRandomMode(), Color.WHITE, true, false).toString();
        savedGame.BoardData   = board.toString();

        return savedGame;
    }

    /**
     * p must be a valid index into counts. Out-of-range clicks throw and are caught in
     * onPointSelected.
     */
    public final boolean hasWhiteAt(int p)
    {
        return board.white.counts[p] > 0;
    }

    public final boolean hasBlackAt(int p)
    {
        return board.black.counts[p] > 0;
    }
}
