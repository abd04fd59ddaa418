package app.search;

import app.model.Color;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One checker moved by one die. Written as text as W or B, from-to:die, and * when it hits,
 * for example W0-5:5; a skipped move is Wpass or Bpass. Points use the shared numbering of
 * {@link PlayerState}, so both devices of an online game read the same move.
 */
public class Move {
	private static final Pattern TEXT = Pattern.compile("([WB])(?:(pass)|(\\d+)-(\\d+):(\\d+)(\\*)?)");

	public Color color;
	public int from, to, die;
	public boolean hit, skipped;

	public Move(Color color, int from, int to, int die) {
		this.color = color;
		this.from = from;
		this.to = to;
		this.die = die;
	}

	/** The move of a side that cannot move. */
	public static Move noMove(Color color) {
		Move move = new Move(color, -1, -1, 0);
		move.skipped = true;
		return move;
	}

	/** Reads the text of toString(); bad text throws IllegalArgumentException. */
	public static Move parse(String text) {
		Matcher m = text == null ? null : TEXT.matcher(text.trim());
		if (m == null || !m.matches()) {
			throw new IllegalArgumentException("Bad move: " + text);
		}
		Color color = m.group(1).equals("W") ? Color.WHITE : Color.BLACK;
		if (m.group(2) != null) {
			return noMove(color);
		}
		Move move = new Move(color, Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5)));
		move.hit = m.group(6) != null;
		return move;
	}

	@Override
	public String toString() {
		String side = color == Color.WHITE ? "W" : "B";
		if (skipped) {
			return side + "pass";
		}
		return side + from + "-" + to + ":" + die + (hit ? "*" : "");
	}
}
