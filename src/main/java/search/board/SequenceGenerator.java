package search.board;

import app.model.Color;
import app.search.Board;
import app.search.Game;
import app.search.Line;
import app.search.Move;
import app.search.MoveGenerator;
import app.search.PlayerState;
import app.search.SequenceTable;

import b.b.k.Helpers;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link MoveGenerator} that builds whole {@link Move} sequences ({@link Line})
 * in {@link #generateLines(Board, Game, boolean)}.
 * <p>
 * {@link #generateMoves(Board, Game, boolean)} returns the first {@link Move} of each {@link Line}.
 * 
 */
public class SequenceGenerator extends MoveGenerator {

	/**
	 * Shared instance, created on first use by {@link SearchContext}
	 */
	public static SequenceGenerator instance2 = null;
	
	@Override
	public List<Move> generateMoves(Board board, Game game, boolean canBearOff) {
		ArrayList<Move> halves = new ArrayList<Move>();
		// When no dice remain, the list is returned empty without generating lines.
		if (game.remaining() == 0) {
			return halves;
		}

		List<Line> sequences = generateLines(board, game, canBearOff);

		List<Move> reduced = new ArrayList<Move>();
		for (Line sequence : sequences) {
			// Only adjacent lines whose first move is the same object are merged. Equal but
			// distinct Move objects, and repeats that are not adjacent, are all kept.
			if (reduced.size() == 0 || reduced.get(reduced.size() - 1) != sequence.get(0))
				reduced.add(sequence.get(0));
		}
		return reduced;
	}
	
	@Override
	public List<Line> generateLines(Board board, Game game, boolean canBearOff) {

		boolean doubles = (game.die1 == game.remaining() || game.die2 == game.remaining());
		List<Line> res = new ArrayList<Line>();
		if (game.remaining() == 0) {
			return res;
		}

		int[][] diceSets = game.moveSequences();
		PlayerState active = board.current();
		PlayerState inactive = board.opponent();
		Color colorName = board.turn();
		boolean isWhite = active.forward;

		int start = isWhite ? 18 : 0;
		int end = isWhite ? 23 : 5;
		// All 15 checkers must be on counts[24] or on points 18..23 for white (0..5 otherwise)
		// before bearing off is taken.
		int count = active.counts[24];
		for (int i = start; i <= end; i++) {
			count += active.counts[i];
		}

		boolean needToBearOff = false;
		if (count == 15) {
			needToBearOff = true;
		}

		if (needToBearOff) {
			
			int maxDie = Math.max(game.die1, game.die2);
			
			boolean[] usedDice = new boolean[] { false, false };
			int[] clockOrder = Helpers.homePoints(active);
			for (int i = 0; i < 6; i++) {
				if (active.counts[clockOrder[i]] == 0) {
					continue;
				}
				for (int d = 0; d < diceSets.length; d++) {
					Move currentMove = null;
					Line currentSequence = new Line();
					int index = clockOrder[i];
					for (int a = 0; a < diceSets[d].length; a++) {
						int dist = diceSets[d][a];
						int to = destinationPoint(colorName, index, dist);
						if (to == 24) {
							currentMove = new Move(colorName, index, 24, dist);
						} else if (to > -13 && inactive.counts[to] == 0) {
							currentMove = new Move(colorName, index, to, dist);
						} else if ((to > -13 && inactive.counts[to] == 1) || usedDice[d] || dist != maxDie || to != -13) {
							currentMove = null;
						} else {
							currentMove = new Move(colorName, index, 24, maxDie);
						}
						// usedDice is shared across all starting points. After the first checker
						// tries dice set d, the -13 bear-off path is closed for d.
						usedDice[d] = true;
						if (currentMove == null) {
							break;
						} else {
							index = currentMove.to;
							// Each prefix is copied before it is extended, so every partial line
							// added to res stays unchanged. A two-step set adds both the one-move
							// line and the two-move line.
							currentSequence = currentSequence.copy();
							currentSequence.add(currentMove);
							res.add(currentSequence);
							if (to == -13 || to == 24) {
								break;
							}
						}
					}
				}
			}
		} else {
			boolean barFound = false;

			if (active.counts[24] > 0) {
				barFound = true;
			} else {
				for (int clock : Helpers.homePoints(active)) {
					if (active.counts[clock] > 0) {
						barFound = true;
						break;
					}
				}
			}
			if (!barFound) {
				// only the first occupied point is moved from, searched from 23 down for white and from 0 up otherwise
				start = 24;
				if (!isWhite) {
					for (int i = 0; i <= 23; i++) {
						if (active.counts[i] > 0) {
							start = i;
							break;
						}
					}

				} else {
					for (int i = 23; i >= 0; i--) {
						if (active.counts[i] > 0) {
							start = i;
							break;
						}
					}

				}
				end = start;
			} else {
				start = 0;
				end = 23;
			}
			for (int i = start; i <= end; i++) {
				if (active.counts[i] == 0) {
					continue;
				}
				for (int d = 0; d < diceSets.length; d++) {
					Move currentMove = null;
					Line currentSequence = new Line();
					int index = i;
					for (int a = 0; a < diceSets[d].length; a++) {
						currentMove = singleMove(index, colorName, active, inactive, diceSets[d][a]);
						if (currentMove == null) {
							break;
						} else {
							index = currentMove.to;
							currentSequence = currentSequence.copy();
							currentSequence.add(currentMove);
							res.add(currentSequence);
						}
					}
				}
			}

			// Extra single-move lines start from the first entry of the side's SequenceTable
			// order, when it holds a checker. These may repeat lines already in res.
			if (!barFound && !doubles) {
				int smallDie;
				if (game.die1 != game.die2) {
					int largeDie = Math.max(game.die1, game.die2);
					smallDie = Math.min(game.die1, game.die2);
					int secondaryFrom = colorName == Color.WHITE ? SequenceTable.whiteOrder[0] : SequenceTable.blackOrder[0];
					// only the first line starting with the die is checked
					boolean bestSmall = false;
					for (Line seq : res) {
						if (seq.get(0).die != smallDie)
							continue;
						int to = seq.get(0).to;
						int[] range = Helpers.homeRange(active);
						bestSmall = to >= range[0] && to <= range[1];
						break;
					}

					if (bestSmall) {
						Move alt1 = singleMove(secondaryFrom, colorName, active, inactive, largeDie);
						if (alt1 != null && active.counts[secondaryFrom] > 0) {
							res.add(new Line(alt1));
						}
					}
					boolean bestLarge = false;
					for (Line seq : res) {
						if (seq.get(0).die != largeDie)
							continue;
						int to = seq.get(0).to;
						int[] range = Helpers.homeRange(active);
						bestLarge = to >= range[0] && to <= range[1];
						break;
					}
					if (bestLarge) {
						Move alt2 = singleMove(secondaryFrom, colorName, active, inactive, smallDie);
						if (alt2 != null && active.counts[secondaryFrom] > 0) {
							res.add(new Line(alt2));
						}
					}
				}
			}
		}

		// Because 0 lines marks the result as important, pruning only runs on two or more lines.
		if (count != 14 && !game.doubles && !doubles && res.size() != 1) {
	
			boolean important = false;
			if (res.size() == 1 || res.size() == 0) {
				important = true;
			}
			if (!important) {
				// keep only the single line using the larger die, if all others are single moves with the smaller one
				Line found = null;
				int max = Math.max(game.die1,game.die2);
				// Every line holds at least one move, so get(0) is safe. Kept only if every line
				// is a single move and exactly one uses the larger die. For dice 6-3, lines [6],
				// [3], [3] reduce to [6].
				for(Line seq: res) {
					if(seq.size() <= 1) {
						if(!(seq.get(0).die == max))
							continue;
						else
							if(found == null) {
								found = seq;
								continue;
							}
					}
					found = null;
					break;
				}
				if(found != null) {
					res.clear();
					res.add(found);
					important = true;
				}
			}
			if(!important) 
			outer: for (int i = 0; i < diceSets.length; i++) {
				int die = diceSets[i][0];
				int start2 = -1;
				int count2 = 0;
				for (Line seq:res) {
					if (seq.size() == 1 && die == seq.get(0).die) {
						count2++;
						start2 = seq.get(0).from;
					}
					if (count2 >= 2) {
						count2 = 2;
						break;
					}
				}

				if (count2 == 1) {
					for(Line seq: res) {
						if(seq.size() == 1 && seq.get(0).die == diceSets[i][1] && seq.get(0).from == start2) {
							// The loop breaks right after remove, so the for-each iterator is
							// never advanced over a modified list.
							res.remove(seq);
							break;
						}
					}
				}
				if (count2 < 2 && count2 == 0) {
					boolean longExists = false;
					for(Line seq: res) {
						if(seq.size() >= 2) {
							longExists = true;
							break;
						}
					}
					if (longExists) {
						for (int j = 0; j < res.size(); j++) {
							if (res.get(j).size() == 1) {
								res.remove(j);
								// Stepping back keeps the element that shifted into j from being
								// skipped.
								j--;
							}
						}
					}
					break outer;
				}
			}

		}

		return res;
	}

	/**
	 * Creates a single {@link Move} of the given die from a point.
	 * 
	 * @param from The start point
	 * @param color The active color
	 * @param active The active player state
	 * @param inactive The opposing player state
	 * @param die The die roll
	 * @return The move, null if the destination is not one of the points 0 to 23
	 * or is not empty of opposing checkers
	 */
	@Override
	public Move singleMove(int from, Color color, PlayerState active, PlayerState inactive, int die) {
		int to = destinationPoint(color, from, die);
		// Bearing off is never produced here, only moves onto points 0..23.
		if (to < 0 || to > 23) {
			return null;
		}
		if (inactive.counts[to] == 0) {
			return new Move(color, from, to, die);
		} else {
			return null;
		}
	}

}
