package app.ui.game;

import app.ui.view.BoardSkinProvider;

/**
 * A game context that can hand out the selected board skin.
 */
public interface ExtendedGameContext {
    BoardSkinProvider getSkins();
}
