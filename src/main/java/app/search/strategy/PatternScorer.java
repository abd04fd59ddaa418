/*
 * Ranks the end positions of selectBest by pipLead first, then strong points, then progress of the
 * side on turn.
 */
package app.search.strategy;

import app.search.Board;
import app.search.Game;
import app.search.LongEvaluator;
import app.search.Move;
import app.search.PlayerState;
import search.board.SearchContext;

public class PatternScorer extends Strategy {
	/**
	 * A point with three or more checkers scores 3 and one with exactly two scores 2; e.g. points
	 * holding 2, 5 and 1 give 5.
	 */
	public int countStrongPairs(PlayerState mover) {
		var density = 0;
		for (int i = 0; i < 24; i++) {
			if (mover.counts[i] >= 3) {
				density += 3;
			} else if (mover.counts[i] == 2) {
				density += 2;
			}
		}
		return density;
	}

	public long evaluate(Board t) {
		int g = b.b.k.Helpers.pipLead(t);
		// pipLead is scaled by 8192 and pairs by 512, so the lower terms act as tie-breakers while
		// they stay under those steps.
		return (long) g * 512 * 16 + (long) countStrongPairs(t.current()) * 512 + b.b.k.Helpers.progress(t.current());
	}

	@Override
	public Move choose() {
		return selectBest(new LongEvaluator() {
			@Override
			public long evaluate(Board t) {
				return PatternScorer.this.evaluate(t);
			}
		});
	}

	public PatternScorer(Game game, SearchContext state) {
		super(game, state);
	}
}
