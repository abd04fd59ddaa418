package app.search;

import app.online.model.GameStatus;

/**
 * The computer: plays one move of its choice a moment after its turn comes, until its dice are used.
 */
public class EngineSide extends Side implements Runnable {
	public static final long MOVE_DELAY = 700;

	public SearchEngine searchEngine;

	public EngineSide(SearchEngine searchEngine) {
		this.searchEngine = searchEngine;
		isLocal = false;
	}

	@Override
	public void takeTurn() {
		engine.post(this, MOVE_DELAY);
	}

	@Override
	public void run() {
		// A replaced or finished game, or a turn already over, takes no move.
		if (engine.status != GameStatus.Started || engine.currentSide != this) {
			return;
		}
		Move m = searchEngine.chooseMove();
		if (m != null && !m.skipped) {
			engine.makeMove(m.from, m.to);
		}
	}
}
