package app.utils;

/**
 * Usage tracking switch; the app's configuration turns it on.
 */
public final class Tracker {
    public static boolean active = false;

    private Tracker() {
    }
}
