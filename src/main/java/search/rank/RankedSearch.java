package search.rank;

import app.search.Board;
import app.search.Game;
import app.search.IntEvaluator;
import app.search.LongEvaluator;
import app.search.Move;
import search.board.SearchContext;
import app.search.strategy.Strategy;

import b.b.k.Helpers;

/**
 * Selects a move by evaluating the active player's state of each board,
 * as a long or an int value depending on {@link #longRange}.
 */
public class RankedSearch extends Strategy {

	public boolean longRange;

	public RankedSearch(Game game, SearchContext state, boolean longRange) {
		super(game, state);
		this.longRange = longRange;
	}

	/**
	 * Select the best board for this strategy
	 */
	@Override
	public Move choose() {
		// Both branches score the active player's state of each board. longRange only selects the
		// long or int selection path.
		if (longRange) {
			return selectBest(new LongEvaluator() {
				@Override
				public long evaluate(Board board) {
					return Helpers.progress(board.current());
				}
			});
		} else {
			return selectBestInt(new IntEvaluator() {
				@Override
				public int evaluate(Board board) {
					return Helpers.progress(board.current());
				}
			});
		}
	}

}
