package elmelio.ui.games;

import java.io.Serializable;

/**
 * A saved board position with the dice and the sides, stored in serialized form.
 */
public abstract class SavedBoardGame implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Groups the saved games; empty when ungrouped.
     */
    public String Title;
    public String BoardData;
    public boolean BeginWhites;
    public boolean MyColorIsWhite;
    public boolean IsSinglePlayer;
    /**
     * The dice; null for a composed position.
     */
    public String CustomData;
    public String Description;
}
