package app.online.game;

/**
 * A list that can reload its content.
 */
public interface ListRefresher {
    void refresh();
}
