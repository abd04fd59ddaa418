package app.online.game;

/**
 * Switches of the online game.
 */
public class GameFlags {
    /**
     * When false the move timer restarts on every move.
     */
    public static boolean isLocal = false;
    /**
     * Arms the connection check after a move sent while offline.
     */
    public static boolean timerEnabled = true;
}
