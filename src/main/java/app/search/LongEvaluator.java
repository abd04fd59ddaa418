/*
 * Scores a board as a long; selectBest keeps the highest leaf score.
 */
package app.search;

public interface LongEvaluator {
    long evaluate(Board b);
}
