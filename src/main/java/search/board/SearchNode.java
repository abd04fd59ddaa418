package search.board;

import app.search.Board;
import app.search.BaseSearch;
import app.search.Settings;
import app.search.Side;
import app.search.Updater;
import app.model.Color;

import b.b.k.Helpers;

/**
 * A {@link BaseSearch} whose search contexts are {@link SearchContext}s.
 * 
 */
public class SearchNode extends BaseSearch {

	public SearchNode(Board board, Side whiteSide, Side blackSide) {
		super(board, whiteSide, blackSide);
	}

	/**
	 * Every context this search creates generates moves through the shared SequenceGenerator.
	 */
	@Override
	public SearchContext createContext(Board board, Settings settings) {
		return new SearchContext(board, settings);
	}
	
	/**
	 * Update the scoring with the current die roll
	 */
	@Override
	public void updateScores()  {
		boolean inHome = Helpers.allHome(board.current());
		// Any color other than WHITE uses the black updater.
		Updater updater = color == Color.WHITE? whiteStats : blackStats;
		updater.update(currentRoll.die1, currentRoll.die2, inHome);
	}
	
}
