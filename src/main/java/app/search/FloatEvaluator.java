/*
 * Declares one method that scores a board position as a float.
 */
package app.search;

public interface FloatEvaluator {
	float evaluate(Board b);
}
