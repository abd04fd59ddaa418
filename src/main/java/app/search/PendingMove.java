package app.search;

import java.util.ArrayList;
import java.util.List;

/**
 * The rest of a move chain the player picked, played one move at a time.
 */
public class PendingMove {
	public BaseSearch game;
	public List<Move> moves = new ArrayList<>();
}
