package app.search;

/**
 * A stack of checkers on one point, used to lay out a position.
 */
public class DiceRoll {
	public int point;
	public int count;

	public DiceRoll(int point, int count) {
		this.point = point;
		this.count = count;
	}
}
