package app.search.strategy;

import app.search.Board;
import app.search.Game;
import app.search.IntEvaluator;
import app.search.Move;
import search.board.SearchContext;

/**
 * Looks one move deep and picks the highest b.b.k.Helpers.pipLead score after that move.
 */
public class IntEvaluatedStrategy extends Strategy {
	@Override
	public Move choose() {
		return selectBestInt(new IntEvaluator() {
			@Override
			public int evaluate(Board t) {
				return b.b.k.Helpers.pipLead(t);
			}
		});
	}

	public IntEvaluatedStrategy(Game game, SearchContext state) {
		super(game, state);
	}
}
