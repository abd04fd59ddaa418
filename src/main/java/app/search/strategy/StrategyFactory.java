/*
 * Maps a numeric mode to a Strategy, mixing fixed choices, random picks through RandomUtil and
 * board tests from Helpers. counter records every call. evalBuffers is created on the first mode 8
 * request and then shared by every ChanceNodeSearch this factory makes. Unknown modes throw.
 */
package app.search.strategy;

import app.search.Board;
import app.search.Game;
import search.board.SearchContext;
import app.search.eval.EvalBuffers;
import app.util.RandomUtil;

public class StrategyFactory {
	public EvalBuffers evalBuffers = null;

	public int counter = 0;

	public Strategy createStrategy(int mode, Game search, SearchContext state) {
		this.counter++;
		Board t = state.board;
		if (mode == 1) {
			if (RandomUtil.nextBoolean()) {
				return new RandomStrategy(search, state);
			} else {
				return new IntEvaluatedStrategy(search, state);
			}
		} else if (mode == 2) {
			return new IntEvaluatedStrategy(search, state);
		} else if (mode == 3) {
			// Mode 3 picks PositionScorer when chance(0.2f) holds, else IntEvaluatedStrategy; mode
			// 4 does the same at 0.5f.
			if (RandomUtil.chance(0.2f)) {
				return new PositionScorer(search, state);
			} else {
				return new IntEvaluatedStrategy(search, state);
			}
		} else if (mode == 4) {
			if (RandomUtil.chance(0.5f)) {
				return new PositionScorer(search, state);
			} else {
				return new IntEvaluatedStrategy(search, state);
			}
		} else if (mode == 5) {
			// CountScorer only when Helpers.allHome holds and Helpers.hasContact does not;
			// otherwise PositionScorer.
			return (b.b.k.Helpers.allHome(t.current()) && !b.b.k.Helpers.hasContact(t)) ? new CountScorer(search, state) : new PositionScorer(search, state);
		} else if (mode == 6) {
			return !b.b.k.Helpers.hasContact(t)
					? new ValueScorer(search, state)
					: RandomUtil.nextBoolean()
					? new PatternScorer(search, state)
					: new ProbabilityScorer(search, state);
		} else if (mode == 7) {
			// Whenever CountScorer doesn't apply, mode 7 uses ValueScorer without contact and
			// ProbabilityScorer with it.
			if (!b.b.k.Helpers.allHome(t.current())) {
				return !b.b.k.Helpers.hasContact(t) ? new ValueScorer(search, state) : new ProbabilityScorer(search, state);
			}
			int opponentRear = b.b.k.Helpers.rearmostPoint(t.opponent());
			// CountScorer applies when the opponent's rearmost point isn't 25 and lies below 18 for a
			// forward mover, or above 5 otherwise.
			if (opponentRear != 25 && (t.current().forward ? opponentRear < 18 : opponentRear > 5)) {
				return new CountScorer(search, state);
			}
			return !b.b.k.Helpers.hasContact(t) ? new ValueScorer(search, state) : new ProbabilityScorer(search, state);
		} else if (mode == 8) {
			if (evalBuffers == null) {
				evalBuffers = new EvalBuffers();
			}
			return new ChanceNodeSearch(search, state, evalBuffers);
		}
		throw new RuntimeException("Not implemented");
	}
}
