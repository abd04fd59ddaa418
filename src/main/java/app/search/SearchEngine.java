package app.search;

import search.board.SearchContext;

/**
 * Picks the computer's next move at a difficulty level.
 */
public class SearchEngine {
	public BaseSearch game;
	public int level;

	public SearchEngine(BaseSearch game, int level) {
		this.game = game;
		this.level = level;
	}

	/** The move the strategy of this level chooses for the side to move, on a copy of the position. */
	public Move chooseMove() {
		SearchContext ctx = game.createContext(game.board.copy(), game.moveHistory);
		return ctx.strategyFactory.createStrategy(level, game.currentRoll.copy(), ctx).choose();
	}
}
