package app.online.model;

import java.io.Serializable;

import app.util.TimeSpan;

/**
 * Results at one level: counts per outcome and the shortest win.
 */
public class RatingEntry implements Serializable {
    public enum RatingOutcome {Win, Draw, Lost}

    public int index;
    public int wins;
    public int draws;
    public int losses;
    public int singleGames;
    /**
     * Shortest win in ms; 0 while there is none.
     */
    public long bestWinMs;

    public RatingEntry(int index) {
        this.index = index;
    }

    public void addResult(RatingOutcome outcome, TimeSpan span, boolean singleGame) {
        if (outcome == RatingOutcome.Win) {
            wins++;
            if (bestWinMs == 0 || span.ms < bestWinMs) {
                bestWinMs = span.ms;
            }
        } else if (outcome == RatingOutcome.Draw) {
            draws++;
        } else {
            losses++;
        }
        if (singleGame) {
            singleGames++;
        }
    }
}
