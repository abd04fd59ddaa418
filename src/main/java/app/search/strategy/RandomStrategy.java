/*
 * Returns a move picked with RandomUtil.nextInt from state.findMoves, or Move.noMove for the side
 * on turn when none exist.
 */
package app.search.strategy;

import app.search.Board;
import app.search.Game;
import app.search.Move;
import search.board.SearchContext;
import app.util.RandomUtil;

import java.util.List;

public class RandomStrategy extends Strategy {
	@Override
	public Move choose() {
		Board t = state.board;
		List<Move> moves = state.findMoves(searcher);
		if (moves.size() == 0) {
			return Move.noMove(t.turn());
		}
		return moves.get(RandomUtil.nextInt(moves.size()));
	}

	public RandomStrategy(Game game, SearchContext state) {
		super(game, state);
	}
}
