package app.search;

/**
 * One side's checkers: counts[0..23] on the points, counts[24] borne off, counts[25] on the bar.
 * Both colours use the same point numbers; white (forward) moves up, black down.
 */
public class PlayerState {
	public int[] counts = new int[26];
	public boolean forward;

	public static PlayerState create(boolean white, DiceRoll[] stacks) {
		PlayerState state = new PlayerState();
		state.forward = white;
		for (DiceRoll stack : stacks) {
			state.counts[stack.point] += stack.count;
		}
		return state;
	}

	public int borneOff() {
		return counts[24];
	}

	public int barCount() {
		return counts[25];
	}

	/** Whether this side's checkers are drawn first on a point; white's are. */
	public boolean isWhiteTop(int point) {
		return forward;
	}

	public PlayerState copy() {
		PlayerState state = new PlayerState();
		state.forward = forward;
		state.counts = counts.clone();
		return state;
	}
}
