/*
 * Supplies a Board whose reset builds white and black PlayerStates, each from a single DiceRoll
 * entry holding 15.
 */
package search.board;

import app.search.Board;
import app.search.DiceRoll;
import app.search.PlayerState;

/**
 * The default board.
 * 
 */
public class StandardBoard extends Board {

	public StandardBoard() {}
	
	public StandardBoard(String serial) throws Exception {
		super(serial);
	}

	/**
	 * The default starting position
	 */
	@Override
	public void resetPositions() {
		white = PlayerState.create(true, new DiceRoll[]{new DiceRoll(0, 15)});
		black = PlayerState.create(false, new DiceRoll[]{new DiceRoll(23, 15)});
	}

}
