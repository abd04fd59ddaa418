package app.search;

import java.util.Arrays;

/**
 * The dice of one turn. A used die reads 0; a double has two extra dice.
 * Written as text as die1,die2,extra1,extra2,doubles (1 or 0).
 */
public class Game {
	public int die1, die2;
	public int extra1, extra2;
	public boolean doubles;

	public Game(int die1, int die2) {
		this.die1 = die1;
		this.die2 = die2;
		doubles = die1 == die2;
		if (doubles) {
			extra1 = die1;
			extra2 = die1;
		}
	}

	/** The number of unused dice. */
	public int remainingDice() {
		return (die1 > 0 ? 1 : 0) + (die2 > 0 ? 1 : 0) + (extra1 > 0 ? 1 : 0) + (extra2 > 0 ? 1 : 0);
	}

	/** The sum of the unused dice. */
	public int remaining() {
		return die1 + die2 + extra1 + extra2;
	}

	/** The orders in which the unused dice can be played. */
	public int[][] moveSequences() {
		int left = remainingDice();
		if (doubles) {
			int[] row = new int[left];
			Arrays.fill(row, Math.max(die1, Math.max(die2, Math.max(extra1, extra2))));
			return left == 0 ? new int[0][] : new int[][] { row };
		}
		if (left == 2) {
			return new int[][] { { die1, die2 }, { die2, die1 } };
		}
		if (left == 1) {
			return new int[][] { { die1 > 0 ? die1 : die2 } };
		}
		return new int[0][];
	}

	/** Marks a die of value d as used, the extra dice first. */
	public void useDie(int d) {
		if (extra2 == d) {
			extra2 = 0;
		} else if (extra1 == d) {
			extra1 = 0;
		} else if (die2 == d) {
			die2 = 0;
		} else if (die1 == d) {
			die1 = 0;
		}
	}

	/** Gives a used die of value d back (undo), into the first empty slot. */
	public void restoreDie(int d) {
		if (die1 == 0) {
			die1 = d;
		} else if (die2 == 0) {
			die2 = d;
		} else if (extra1 == 0 && doubles) {
			extra1 = d;
		} else if (extra2 == 0 && doubles) {
			extra2 = d;
		}
	}

	public Game copy() {
		Game game = new Game(die1, die2);
		game.extra1 = extra1;
		game.extra2 = extra2;
		game.doubles = doubles;
		return game;
	}

	/** Dice are applied at once, so nothing waits here. */
	public void applyPending() {
	}

	/** Null for null or empty text: no roll was saved. */
	public static Game parse(String text) {
		if (text == null || text.isEmpty()) {
			return null;
		}
		String[] values = text.split(",");
		if (values.length != 5) {
			throw new IllegalArgumentException("Bad dice: " + text);
		}
		Game game = new Game(Integer.parseInt(values[0]), Integer.parseInt(values[1]));
		game.extra1 = Integer.parseInt(values[2]);
		game.extra2 = Integer.parseInt(values[3]);
		game.doubles = "1".equals(values[4]);
		return game;
	}

	@Override
	public String toString() {
		return die1 + "," + die2 + "," + extra1 + "," + extra2 + "," + (doubles ? 1 : 0);
	}
}
