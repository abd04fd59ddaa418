package app.engine.search;

/**
 * Weights gathered per board point (0 to 23).
 */
public class CellCounts {
	public int[] counts = new int[24];

	/** Adds weight to the point; the die that reaches it is not kept. */
	public void add(int die, int point, int weight) {
		counts[point] += weight;
	}

	/** The weights of points 0 to n - 1. */
	public int sumUpTo(int n) {
		int sum = 0;
		for (int i = 0; i < n; i++) {
			sum += counts[i];
		}
		return sum;
	}
}
