package app.ui.board;

import app.ui.view.BoardSkin;

/**
 * The skin the board is drawn with and the layout built from it.
 */
public class BoardConfig {
    public BoardSkin skin;
    public BoardLayout layout;

    public BoardConfig(BoardSkin skin) {
        this.skin = skin;
        layout = new BoardLayout(skin);
    }

    public BoardLayout layout() {
        return layout;
    }
}
