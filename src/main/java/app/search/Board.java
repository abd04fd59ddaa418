package app.search;

import app.model.Color;

/**
 * The position: both sides' checkers and the colour to move.
 * Written as text as white's 26 counts, a slash, and black's 26 counts.
 */
public class Board {
	public PlayerState white, black;
	private Color turn = Color.WHITE;

	public Board() {
		resetPositions();
	}

	/** Reads the text of toString(); bad text throws. */
	public Board(String serial) throws Exception {
		String[] sides = serial.split("/");
		if (sides.length != 2) {
			throw new IllegalArgumentException("Bad board: " + serial);
		}
		white = parseSide(true, sides[0]);
		black = parseSide(false, sides[1]);
	}

	private static PlayerState parseSide(boolean white, String text) {
		String[] values = text.split(",");
		if (values.length != 26) {
			throw new IllegalArgumentException("Bad board side: " + text);
		}
		PlayerState state = PlayerState.create(white, new DiceRoll[0]);
		for (int i = 0; i < 26; i++) {
			state.counts[i] = Integer.parseInt(values[i].trim());
		}
		return state;
	}

	/** Two sides with no checkers; subclasses lay out their start position. */
	public void resetPositions() {
		white = PlayerState.create(true, new DiceRoll[0]);
		black = PlayerState.create(false, new DiceRoll[0]);
	}

	public void reset() {
		resetPositions();
		turn = Color.WHITE;
	}

	public PlayerState current() {
		return turn == Color.WHITE ? white : black;
	}

	public PlayerState opponent() {
		return turn == Color.WHITE ? black : white;
	}

	public Color turn() {
		return turn;
	}

	/** Hands the move to the other side. */
	public void switchTurn() {
		turn = turn.opposite();
	}

	/** Moves are applied at once, so nothing waits here. */
	public void applyPending() {
	}

	public Board copy() {
		Board board = new Board();
		board.white = white.copy();
		board.black = black.copy();
		board.turn = turn;
		return board;
	}

	/**
	 * One signed array: [1..24] the points seen from white's bearing off (white positive, black
	 * negative), [25] white's bar and [0] black's bar (negative). Borne-off checkers are left out.
	 */
	public IntArrayHolder points() {
		int[] values = new int[26];
		for (int i = 0; i < 24; i++) {
			values[24 - i] += white.counts[i];
			values[i + 1] -= black.counts[i];
		}
		values[25] = white.counts[25];
		values[0] = -black.counts[25];
		return new IntArrayHolder(values);
	}

	@Override
	public String toString() {
		return join(white.counts) + "/" + join(black.counts);
	}

	private static String join(int[] counts) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < counts.length; i++) {
			if (i > 0) {
				text.append(',');
			}
			text.append(counts[i]);
		}
		return text.toString();
	}
}
