package app.ui.view;

/**
 * One entry of the skin list. drawableId is the skin's preview image and also its key.
 */
public abstract class BoardSkinProvider {
    public int drawableId;

    public abstract BoardSkin getSkin();

    /**
     * The two checker images of the skin, for the colour choice of the new-game dialog.
     */
    public Pair getPair() {
        Pair pair = new Pair();
        pair.iconA = getSkin().whitePiece;
        pair.iconB = getSkin().blackPiece;
        return pair;
    }

    public static class Pair {
        public int iconA, iconB;
    }
}
