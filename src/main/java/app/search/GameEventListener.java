package app.search;

/**
 * Told about the dice and the moves of a game.
 */
public interface GameEventListener {
	/** A side rolled; the listener shows the roll and then calls applyDice. */
	void onDiceRolled(Game roll);

	void onMoveMade(Move move, Side side, String playerName);

	void onMoveCancelled(Move move, Side side, String playerName);
}
