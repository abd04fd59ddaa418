package app.online.game;

/**
 * App-wide switches of the online part.
 */
public class AppFlags {
    public static boolean adsEnabled = true;
    /**
     * Private and resumed rooms live under "pr/".
     */
    public static boolean prefixedPaths = true;
    public static boolean guestAllowed = true;
}
