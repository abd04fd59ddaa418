/*
 * Base for move strategies, holding the dice state (searcher) and a SearchContext. selectBest
 * tries every move from state.findMoves on copies. scoreMoveLong keeps applying single-die moves
 * until none remain, scores each leaf with the evaluator and keeps the maximum. selectBestInt
 * instead scores the board right after one move. Ties are broken with RandomUtil, and an empty
 * move list yields Move.noMove.
 */
package app.search.strategy;

import app.search.Board;
import app.search.FloatEvaluator;
import app.search.Game;
import app.search.IntEvaluator;
import app.search.LongEvaluator;
import app.search.Move;
import search.board.SearchContext;
import app.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;

public class Strategy {
	/**
	 * Float twin of scoreMoveLong; it changes b and searcher, so callers pass copies.
	 */
	public final float scoreMove(Move move, SearchContext b, Game searcher, FloatEvaluator scorer) {
		b.moveStore.applyMove(b.board, move);
		// The die is used before generating, so follow-ups come only from the remaining dice.
		searcher.useDie(move.die);
		b.settings.moveHistory.add(move);

		var moves = b.moveStore.generateMoves(b.board, searcher, false);
		if (moves.size() == 0) {
			return scorer.evaluate(b.board);
		}
		float maxScore = Long.MIN_VALUE;
		for (var move2 : moves) {
			// Fresh copies give each child the same starting position as its siblings.
			float childScore = scoreMove(move2, b.copy(), searcher.copy(), scorer);
			if (childScore > maxScore)
				maxScore = childScore;
		}
		return maxScore;
	}

	public final long scoreMoveLong(Move move, SearchContext b, Game searcher, LongEvaluator scorer) {
		b.moveStore.applyMove(b.board, move);
		searcher.useDie(move.die);
		b.settings.moveHistory.add(move);

		var moves = b.moveStore.generateMoves(b.board, searcher, false);
		if (moves.size() == 0) {
			return scorer.evaluate(b.board);
		}
		long maxScore = Long.MIN_VALUE;
		for (var move2 : moves) {
			long childScore = scoreMoveLong(move2, b.copy(), searcher.copy(), scorer);
			if (childScore > maxScore)
				maxScore = childScore;
		}
		return maxScore;
	}

	public Move selectBest(LongEvaluator scorer) {
		Board t = state.board;
		List<Move> moves = state.findMoves(searcher);
		if (moves.size() == 0) {
			return Move.noMove(t.turn());
		}

		List<Move> optimal = new ArrayList<>();
		long maxScore = Long.MIN_VALUE;
		for (Move move : moves) {
			// Copies keep state and searcher unchanged across candidates, since scoreMoveLong
			// changes what it receives.
			long score = scoreMoveLong(move, state.copy(), searcher.copy(), scorer);
			if (score == maxScore) {
				optimal.add(move);
			} else if (score > maxScore) {
				optimal.clear();
				optimal.add(move);
				maxScore = score;
			}
		}
		// Random pick among all moves tying for the top score.
		return optimal.get(RandomUtil.nextInt(optimal.size()));
	}

	public Move selectBestInt(IntEvaluator scorer) {
		Board t = state.board;
		List<Move> moves = state.findMoves(searcher);
		if (moves.size() == 0) {
			return Move.noMove(t.turn());
		}

		List<Move> optimal = new ArrayList<>();
		int maxScore = Integer.MIN_VALUE;
		for (Move move : moves) {

			var state2 = state.copy();
			state2.applyMove(move);
			int score = scorer.evaluate(state2.board);
			if (score == maxScore) {
				optimal.add(move);
			} else if (score > maxScore) {
				optimal.clear();
				optimal.add(move);
				maxScore = score;
			}
		}
		return optimal.get(RandomUtil.nextInt(optimal.size()));
	}

	// Every concrete strategy overrides this.
	public Move choose() {
		// throw null raises a NullPointerException.
		throw null;
	}

	public Game searcher;

	public SearchContext state;

	public Strategy(Game search, SearchContext state) {
		this.searcher = search;
		this.state = state;
	}
}
