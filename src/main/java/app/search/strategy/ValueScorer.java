package app.search.strategy;

import app.search.Board;
import app.search.Game;
import app.search.LongEvaluator;
import app.search.Move;
import search.board.SearchContext;

public class ValueScorer extends Strategy {
	public ValueScorer(Game game, SearchContext state) {
		super(game, state);
	}

	/**
	 * Uses b.b.k.Helpers.progress of the mover alone, after the full die sequence that selectBest searches.
	 */
	public final long evaluateValue(Board t) {
		return b.b.k.Helpers.progress(t.current());
	}

	@Override
	public Move choose() {
		return selectBest(new LongEvaluator() {
			@Override
			public long evaluate(Board t) {
				return evaluateValue(t);
			}

		});
	}
}
