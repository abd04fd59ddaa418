package app.model;

/**
 * The two checker colours. White moves up the points, black moves down.
 */
public enum Color {
	WHITE, BLACK;

	public Color opposite() {
		return this == WHITE ? BLACK : WHITE;
	}

	/** 0 for white, 1 for black. */
	public int index() {
		return ordinal();
	}
}
