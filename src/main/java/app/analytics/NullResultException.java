/*
 * Unchecked exception thrown when a sign-in task, or a Play Games player result, is null.
 */
package app.analytics;

public class NullResultException extends RuntimeException {
}
