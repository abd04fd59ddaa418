package app.search;

import app.board.GameContext;
import app.model.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * The record of a game: its moves in order. Written as text as the moves separated by spaces.
 */
public class Settings {
	public List<Move> moveHistory = new ArrayList<>();
	/** Carried to the copies a search makes; nothing reads it. */
	public Object options;
	/** The game whose dice statistics getDiceHistory reads. */
	public BaseSearch game;

	public Settings() {
	}

	public Settings(Object options) {
		this.options = options;
	}

	public Settings(GameContext context, BaseSearch game) {
		this.game = game;
	}

	/** The dice one colour rolled, in pairs, in roll order. */
	public ArrayList<Integer> getDiceHistory(Color color) {
		return new ArrayList<>((color == Color.WHITE ? game.whiteStats : game.blackStats).diceRolls);
	}

	/** The last move, or null before the first. */
	public Move getLast() {
		return moveHistory.isEmpty() ? null : moveHistory.get(moveHistory.size() - 1);
	}

	/** Moves are recorded at once, so nothing waits here. */
	public void applyPending() {
	}

	public static Settings parse(String text) {
		Settings settings = new Settings();
		for (String move : text.trim().split(" ")) {
			if (!move.isEmpty()) {
				settings.moveHistory.add(Move.parse(move));
			}
		}
		return settings;
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder();
		for (Move move : moveHistory) {
			if (text.length() > 0) {
				text.append(' ');
			}
			text.append(move);
		}
		return text.toString();
	}
}
