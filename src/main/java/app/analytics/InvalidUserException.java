/*
 * Unchecked exception that createSession throws when no Firebase user is available.
 */
package app.analytics;

public class InvalidUserException extends RuntimeException {
    public InvalidUserException(String message) {
        super(message);
    }
}
