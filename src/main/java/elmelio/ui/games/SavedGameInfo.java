package elmelio.ui.games;

import java.io.Serializable;

/**
 * One entry of the game history: the opponent, what the game changed, and when it ended.
 */
public class SavedGameInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String PlayerName;
    public float PlayerELO;
    public float addedELO;
    public int addedCoins;
    public int addedWinPoints;
    public int addedScores;
    public long EndTime;
    public SavedBoardGame savedGame;
}
