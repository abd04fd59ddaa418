package app.ui.session;

/**
 * Marker type with no methods; the game screen carries it, and no session callback is made.
 */
public interface SessionListener {
}
