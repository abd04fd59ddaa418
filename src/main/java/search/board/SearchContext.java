package search.board;

import app.search.Board;
import app.search.Game;
import app.search.Move;
import app.search.MoveGenerator;
import app.search.Settings;
import app.scoring.rules.RuleFactory;
import app.search.strategy.StrategyFactory;

import java.util.List;

/**
 * Holds a board with its settings and the generator used to
 * find and apply moves on it.
 * 
 * @see search.rank.RankedSearch
 */
public class SearchContext {

	public Board board;
	public Settings settings;
	public StrategyFactory strategyFactory;
	public MoveGenerator moveStore;

	public SearchContext(Board board, Settings settings) {
		this.board = board;
		this.settings = settings;
		this.strategyFactory = new StrategyFactory(); 
		// The generators are created once, on the first construction, and then shared by every
		// context, copies included.
		if(MoveGenerator.instance == null)
			MoveGenerator.instance = new MoveGenerator();
		this.moveStore = MoveGenerator.instance; 	
		// These later assignments override the ones above. strategyFactory ends as a RuleFactory, and
		// moveStore ends as the shared SequenceGenerator.
		this.strategyFactory = new RuleFactory();
		if(SequenceGenerator.instance2 == null)
			SequenceGenerator.instance2 = new SequenceGenerator();
		this.moveStore = SequenceGenerator.instance2;
	}

	/**
	 * Find all moves the backing MoveGenerator can generate
	 * 
	 * @param game The current turn state
	 * @return A list of generated moves
	 */
	public List findMoves(Game game) {
		// canBearOff is always passed as false.
		return moveStore.generateMoves(board, game, false);
	}
	
	/**
	 * Find all moves the backing MoveGenerator can generate as
	 * move sequences
	 * 
	 * @param game The current turn state
	 * @return A list of generated moves
	 */
	public List findAllMoves(Game game) {
		return moveStore.generateLines(board, game, false);
	}
	
	/**
	 * Applies the given move to the backing board
	 * 
	 * @param move The move to apply
	 */
	public void applyMove(Move move) {
		moveStore.applyMove(board, move);
	}
	

	/**
	 * @return A copy of this search context built on a copy of the board
	 * and of the settings.
	 */
	public SearchContext copy() {
		// The copy gets its own board copy but uses the same shared generator.
		return new SearchContext(board.copy(), new Settings(settings.options));
	}

}
