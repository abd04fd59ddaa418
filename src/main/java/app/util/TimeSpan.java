package app.util;

/**
 * A duration in milliseconds.
 */
public class TimeSpan {
    public final long ms;

    public TimeSpan(long ms) {
        this.ms = ms;
    }
}
