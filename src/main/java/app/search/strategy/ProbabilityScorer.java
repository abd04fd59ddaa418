/*
 * Scores end positions as a packed long whose top field is a hit-risk-adjusted progress margin
 * between the sides. evaluateMargin sums Helpers.progress over the mover's points and borne-off
 * slot, then subtracts the two largest blot risks. Each risk is a blot's progress times a hit
 * chance built from attackWeight. evaluate packs that margin with pairs, progress and the longest
 * block run into separate fields.
 */
package app.search.strategy;

import app.search.Board;
import app.search.Game;
import app.search.PlayerState;
import search.board.SearchContext;

/*
 * Weighs single pieces by the chance of them being hit.
 */
public class ProbabilityScorer extends PatternScorer {
	public int evaluateMargin(PlayerState mover, PlayerState opponent) {
		// With three or more opponent checkers on the bar, attacks from board points are skipped
		// and only the bar term counts.
		int opponentOnBar = opponent.counts[25];
		float margin = b.b.k.Helpers.progress(mover, 24);
		float best = 0;
		float secondBest = 0;
		for (int point = 0; point < 24; point++) {
			if (mover.counts[point] != 1) {
				margin += b.b.k.Helpers.progress(mover, point);
				continue;
			}

			float incomming = b.b.k.Helpers.progress(mover, point);
			float probAdd = 0;

			float probFree = 1;

			// A forward blot is attacked from points above it and from the bar via from 24; a
			// backward one from below and from -1, with source 25 testing the bar.
			if (mover.forward) {
				if (opponentOnBar <= 2) {
					for (int q = point + 1; q < 24; q++) {
						probFree *= 1f - attackWeight(opponent, point, q, q);
					}
				}
				float probEvade = attackWeight(opponent, point, 24, 25);
				probAdd = probEvade;
			} else {
				if (opponentOnBar <= 2) {
					for (int q = point - 1; q >= 0; q--) {
						probFree *= 1f - attackWeight(opponent, point, q, q);
					}
				}
				float probEvade = attackWeight(opponent, point, -1, 25);

				probAdd = probEvade;
			}

			// probFree multiplies per-point miss chances; e.g. bar term 0.42 and probFree 0.5 give
			// 1-0.58*0.5=0.71.
			probAdd = 1 - (1 - probAdd) * probFree;
			if (probAdd > 1) {
				throw new RuntimeException("To much percent: " + probAdd * 100);
			}
			margin += incomming;
			incomming *= probAdd;
			// A blot's full progress is already in margin; only the two largest weighted risks are
			// kept for subtraction.
			if (incomming > best) {
				secondBest = best;
				best = incomming;
			} else if (incomming > secondBest) {
				secondBest = incomming;
			}
		}
		if (best > 0)
			margin -= best;
		if (secondBest > 0)
			margin -= secondBest;
		return (int) (margin * 10f);
	}

	@Override
	public long evaluate(Board t) {
		long ourMargin = evaluateMargin(t.current(), t.opponent());
		long theirMargin = evaluateMargin(t.opponent(), t.current());

		long margin = 3750 + ourMargin - theirMargin;
		if (margin > 7500) {
			throw new RuntimeException("To big score");
		}
		long pairs = countStrongPairs(t.current());
		if (pairs > 15) {
			throw new RuntimeException("To big score");
		}
		long val = b.b.k.Helpers.progress(t.current());
		if (val > 511) {
			throw new RuntimeException("To big score");
		}

		var run = 0;
		var longestRun = 0;
		var player = t.current();
		// Longest run of consecutive points each holding two or more checkers; e.g. counts 2,3,0,2
		// give 2.
		for (int i = 0; i < 24; i++) {
			if (player.counts[i] >= 2) {
				run += 1;
				longestRun = Math.max(run, longestRun);
			} else {
				run = 0;
			}
		}
		long d = longestRun;
		if (d > 15) {
			throw new RuntimeException("To big score");
		}
		// The checks keep each field under the next multiplier: d<16, val*16≤8176<8192,
		// pairs*8192≤122880<131072, so margin dominates, then pairs, progress and run.
		return d + val * 16 + pairs * 512 * 16 + margin * 512 * 16 * 16;
	}

	/**
	 * Weight depends only on the distance between target and from, and only when attacker has pieces
	 * at source. Distances not listed yield 0.
	 */
	public float attackWeight(PlayerState attacker, int target, int from, int source) {
		float v = 0;
		// source decides whose checkers must exist (25 for the bar) while from only sets the
		// distance; e.g. target 20 from 24 is distance 4, giving 0.42.
		if (attacker.counts[source] > 0) {
			switch (Math.abs(from - target)) {
				case 1:
					v = 0.31f;
					break;
				case 2:
					v = 0.33f;
					break;
				case 3:
					v = 0.39f;
					break;
				case 4, 5:
					v = 0.42f;
					break;
				case 6:
					v = 0.47f;
					break;
				case 7, 8:
					v = 0.17f;
					break;
				case 9:
					v = 0.14f;
					break;
				case 11:
					v = 0.06f;
					break;
				case 10, 12:
					v = 0.08f;
					break;
				case 15, 16, 18, 20, 24:
					v = 0.03f;
					break;

			}
		}
		return v;
	}

	public ProbabilityScorer(Game game, SearchContext state) {
		super(game, state);
	}
}
