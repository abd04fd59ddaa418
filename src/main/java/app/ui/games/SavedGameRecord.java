/*
 * Subclass of SavedBoardGame that adds no fields or behaviour of its own.
 */
package app.ui.games;

import elmelio.ui.games.SavedBoardGame;

public class SavedGameRecord extends SavedBoardGame {
}
