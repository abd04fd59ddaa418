package app.search;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves played one after another in one turn.
 */
public class Line extends ArrayList<Move> {

	public Line() {
	}

	public Line(Move first) {
		add(first);
	}

	/** A new line holding the same Move objects. */
	public Line copy() {
		Line line = new Line();
		line.addAll(this);
		return line;
	}

	public List<Move> copyMoves() {
		return new ArrayList<>(this);
	}
}
