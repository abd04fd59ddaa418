/*
 * Copies six style ids from a skin when it is built, so a later skin change needs a new layout.
 * White's bear-off style comes from the right box activation style and black's from the left one.
 */
package app.ui.board;

import app.ui.view.BoardSkin;

/**
 * The styles of the board parts that a skin gives.
 */
public class BoardLayout {
    public int upperPointStyle;
    public int lowerPointStyle;
    public int whiteSideStyle;
    public int blackSideStyle;
    public int whiteBearOffStyle;
    public int blackBearOffStyle;
    public boolean sidesSwapped;

    public BoardLayout(BoardSkin skin) {
        upperPointStyle = skin.topCell;
        lowerPointStyle = skin.bottomCell;
        whiteSideStyle = skin.leftBox;
        blackSideStyle = skin.rightBox;
        whiteBearOffStyle = skin.rightBoxActivation;
        blackBearOffStyle = skin.leftBoxActivation;
    }
}
