/*
 * Holds one process-wide flag, autoJoin, shared as a static field.
 */
package app.online.game;

public class LobbySettings {
    public static boolean autoJoin;
}
