/*
 * Picks through selectBest the move whose end board maximizes pipLead times 1024 plus a positional
 * density term for the side on turn.
 */
package app.search.strategy;

import app.search.Board;
import app.search.Game;
import app.search.LongEvaluator;
import app.search.Move;
import search.board.SearchContext;

public class PositionScorer extends Strategy {
	@Override
	public Move choose() {
		return selectBest(new LongEvaluator() {
			@Override
			public long evaluate(Board t) {
				int g = b.b.k.Helpers.pipLead(t);
				var us = t.current();
				var them = t.opponent();

				int cv = b.b.k.Helpers.rearmostPoint(them);
				// Density starts at 64, plus 3 per opposing bar checker and 2 per own borne-off
				// checker.
				int bar = 64 + them.barCount() * 3;
				int density = us.counts[24] * 2 + bar;
				for (int i = 0; i < 24; i++) {
					// Occupied home points (18–23 moving forward, 0–5 otherwise) add 3, but a
					// single checker there cancels it; a single checker on point 0 (or 23) costs
					// 1.
					if (us.forward) {
						if (i >= 18 && us.counts[i] > 0)
							density += 3;
						if (i >= 18 && us.counts[i] == 1)
							density -= 3;
						if (i == 0 && us.counts[i] == 1)
							density -= 1;
					} else {
						if (i <= 5 && us.counts[i] > 0)
							density += 3;
						if (i <= 5 && us.counts[i] == 1)
							density -= 3;
						if (i == 23 && us.counts[i] == 1)
							density -= 1;
					}
					// Below cv for a forward mover, above it otherwise, or everywhere when cv is
					// 25: three checkers add 3, two or four and more add 2, a single one costs 3.
					if (cv == 25 || us.forward && i < cv || (!us.forward && i > cv)) {
						if (us.counts[i] == 3) {
							density += 3;
						} else if (us.counts[i] >= 2) {
							density += 2;
						} else if (us.counts[i] == 1) {
							density -= 3;
						}
					}
				}
				return g * 1024 + density;
			}
		});
	}

	public PositionScorer(Game game, SearchContext state) {
		super(game, state);
	}
}
