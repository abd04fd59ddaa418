package app.util;

/**
 * Receives the result of an operation that finishes later (a dialog choice, a delayed task).
 */
public interface Callback {
    void onResult(Object result);
}
