/*
 * Maps a strategy type from 1 to 6 to a new strategy for the given game and context, incrementing
 * counter on every call. Type 1 picks RandomStrategy or IntEvaluatedStrategy through
 * RandomUtil.useRandom; types 2 and 3 build RankedSearch with false and true; 4, 5 and 6 build
 * HourRangeCounter, ScoreRule and DetailedScoreRule.
 */
package app.scoring.rules;

import b.b.k.Helpers;

import app.search.Board;
import app.search.Game;
import search.board.SearchContext;
import app.search.strategy.CountScorer;
import app.search.strategy.IntEvaluatedStrategy;
import app.search.strategy.RandomStrategy;
import app.search.strategy.Strategy;
import app.search.strategy.StrategyFactory;
import search.rank.RankedSearch;
import app.util.RandomUtil;

public class RuleFactory extends StrategyFactory {
	@Override
	public Strategy createStrategy(int i, Game game, SearchContext context) {
		counter++;
		Board board=context.board;
		if (i==1) {
			if (RandomUtil.useRandom()) return new RandomStrategy(game, context);
			return new IntEvaluatedStrategy(game, context);
		} else if (i==2) {
			return new RankedSearch(game, context, false);
		} else if (i==3) {
			// For types 3 to 6, allHome on the side to move takes precedence and yields a CountScorer.
			if (Helpers.allHome(board.current())) return new CountScorer(game, context);
			return new RankedSearch(game, context, true);
		} else if (i==4) {
			if (Helpers.allHome(board.current())) return new CountScorer(game, context);
			return new HourRangeCounter(game, context);
		} else if (i==5) {
			if (Helpers.allHome(board.current())) return new CountScorer(game, context);
			return new ScoreRule(game, context);
		} else if (i==6) {
			if (Helpers.allHome(board.current())) return new CountScorer(game, context);
			return new DetailedScoreRule(game, context);
		}
		// Reached for any type outside 1 to 6, including 0 and negatives.
		throw new RuntimeException("Not implemented");
	}
}
