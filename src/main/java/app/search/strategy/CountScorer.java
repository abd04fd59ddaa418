/*
 * Chooses moves through selectBest, scoring borne-off checkers and thinly spread points for the
 * side on turn.
 */
package app.search.strategy;

import app.search.Board;
import app.search.Game;
import app.search.LongEvaluator;
import app.search.Move;
import search.board.SearchContext;

public class CountScorer extends Strategy {
	public final long countPieces(Board t) {
		int aggregate = 0;
		var player = t.current();
		// Borne-off checkers weigh 1024 each; e.g. 2 off with points holding 3 and 1 gives
		// 2048+12+14=2074.
		aggregate += player.counts[24] * 1024;
		for (int i = 0; i < 24; i++) {
			if (player.counts[i] > 0)
				aggregate += 15 - player.counts[i];
		}
		return aggregate;
	}

	@Override
	public Move choose() {
		return selectBest(new LongEvaluator() {
			@Override
			public long evaluate(Board t) {
				return countPieces(t);
			}
		});
	}

	public CountScorer(Game game, SearchContext state) {
		super(game, state);
	}
}
