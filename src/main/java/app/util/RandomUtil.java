package app.util;

import java.util.Random;

/**
 * The one random source of the app (dice, computer moves, coin flips).
 */
public final class RandomUtil {
	public static Random random = new Random();

	private RandomUtil() {
	}

	public static boolean nextBoolean() {
		return random.nextBoolean();
	}

	public static int nextInt(int n) {
		return random.nextInt(n);
	}

	/** True with probability p. */
	public static boolean chance(float p) {
		return random.nextFloat() < p;
	}

	/** A fair coin: whether the easiest level plays a random move this turn. */
	public static boolean useRandom() {
		return nextBoolean();
	}
}
