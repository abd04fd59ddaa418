package app.games;

import app.model.Result;

/**
 * Told when a game ends.
 */
public interface StateListener {
	void onGameOver(Result result);
}
