package app.online.search;

import app.model.Color;

/**
 * Describes a game by its dice mode and the side, as the dice dialog's title does.
 */
public final class GameDescriber {
    private GameDescriber() {
    }

    public static String describe(int randomMode, Color side, boolean withMode, boolean withOpponent) {
        String mode;
        switch (randomMode) {
            case 1: mode = "[Standard]"; break;
            case 2: mode = "[Mersenne]"; break;
            case 3: mode = "[Balanced Mersenne]"; break;
            case 4: mode = "[Freedom]"; break;
            case 5: mode = "[Manual]"; break;
            default: mode = "[Default]";
        }
        return mode + ", " + (side == Color.WHITE ? "White" : "Black");
    }
}
