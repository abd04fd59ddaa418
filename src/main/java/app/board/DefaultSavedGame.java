package app.board;

import elmelio.ui.games.SavedBoardGame;

/**
 * Adds nothing to SavedBoardGame.
 */
public class DefaultSavedGame extends SavedBoardGame {
}
