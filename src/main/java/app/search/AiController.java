package app.search;

import app.model.Color;
import app.util.RandomUtil;

/**
 * Rolls the dice, with an optional advantage for one colour.
 */
public class AiController {
	/** The colour that gets favoured dice this game; null for none. */
	public static Color advantage;

	public static void setAdvantage(Color color) {
		advantage = color;
	}

	/**
	 * Two dice of 1 to 6. For the favoured colour a roll worth under 7 pips (a double counts four
	 * times) is rolled once more and the second roll kept. Without allowDoubles, doubles are
	 * rolled again. mode and opening do not change the roll.
	 */
	public static Game rollDice(int mode, Color color, boolean allowDoubles, boolean opening) {
		Game roll = roll(allowDoubles);
		if (color != null && color == advantage && pips(roll) < 7) {
			roll = roll(allowDoubles);
		}
		return roll;
	}

	private static Game roll(boolean allowDoubles) {
		int die1, die2;
		do {
			die1 = RandomUtil.nextInt(6) + 1;
			die2 = RandomUtil.nextInt(6) + 1;
		} while (!allowDoubles && die1 == die2);
		return new Game(die1, die2);
	}

	private static int pips(Game roll) {
		return roll.doubles ? roll.die1 * 4 : roll.die1 + roll.die2;
	}
}
