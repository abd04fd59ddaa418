package app.search;

/**
 * An int array handed around as one value.
 */
public class IntArrayHolder {
	public int[] values;

	public IntArrayHolder(int[] values) {
		this.values = values;
	}
}
