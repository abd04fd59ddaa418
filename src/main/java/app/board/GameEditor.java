/*
 * Base for board editors. The compose screen sets mode, listener and selectionCallback, and calls
 * the view, init and createGame methods. Subclasses may override the query methods, whose defaults
 * report no selection allowed, auto-save on, empty texts and no move in progress.
 */
package app.board;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import app.util.Callback;
import elmelio.ui.games.SavedBoardGame;

public abstract class GameEditor {
    public enum EditMode {
        Move,
        Copy,
        Remove,
        ChangeFigure
    }

    /**
     * No fields are assigned here, so mode stays null until a caller sets it.
     */
    public GameEditor() {
        EditMode initialMode = EditMode.Move;
        new ArrayList<Integer>( 10 );
    }

    public GameContext gameContext;

    public OperationListener listener;
    public EditMode mode;
    public Callback selectionCallback;
    /**
     * Flipped by the compose screen's bookmark button.
     */
    public boolean dirty = false;

    public boolean isSelectionAllowed() {
        return false;
    }

    public boolean isAutoSaved() { return true; }

    public String getStatusText() {
        return "";
    }

    public String getHint() {
        return "";
    }

    public abstract View createView(Context context);
    public abstract void init( final Context context );
    public abstract SavedBoardGame createGame();
    public abstract void reset();

    public boolean isMoveInProgress() {
        return false; // by default
    }
}
