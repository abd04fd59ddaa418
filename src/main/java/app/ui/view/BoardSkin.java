package app.ui.view;

/**
 * The drawable resource ids of one board look. A field left at 0 has no drawable, and the board
 * draws that part in plain paint.
 */
public class BoardSkin {
    public int lightedWhitePiece;
    public int lightedBlackPiece;
    public int leftBackground;
    public int rightBackground;
    public int separator;
    public int leftBox;
    public int rightBox;
    public int leftSideOverlay;
    public int rightSideOverlay;
    public int topCellLight;
    public int topCell;
    public int bottomCell;
    public int bottomCellLight;
    public int whitePiece;
    public int whitePieceActive;
    public int blackPiece;
    public int blackPieceActive;
    public int whitePieceFlat;
    public int blackPieceFlat;
    public int whitePieceGadget;
    public int blackPieceGadget;
    public int leftBoxActivation;
    public int rightBoxActivation;
    public int topCellActive;
    public int bottomCellActive;
    public int leftOrnament;
    public int rightOrnament;
    public int boardImage;
    /** The board is one image (boardImage) instead of two halves and a separator. */
    public boolean fullBoard;
}
