/*
 * Generates and applies checker moves on per-player count arrays. In these arrays indexes 0–23 are
 * points, 24 holds borne-off checkers and 25 the bar; white moves toward higher indexes and black
 * toward lower ones, both through destinationPoint. generateMoves yields single-die steps by one
 * checker, while generateLines chains the dice of each game.moveSequences() entry into Lines and
 * adds every prefix as its own candidate. Both branch on Helpers.allHome for the mover: when it
 * holds they allow bearing off, otherwise they enter from the bar first or step with singleMove.
 * applyMove then updates the board for the side on turn.
 */
package app.search;

import app.model.Color;
import app.model.Result;

import java.util.ArrayList;
import java.util.List;

public class MoveGenerator {

	public static MoveGenerator instance;

	/**
	 * Black is checked first, so if both sides show 15 or more borne off, black wins; past 702
	 * moves with no winner the result is a draw, otherwise Undefined.
	 */
	public Result resultOf(Board b, int move) {
		if (b.black.borneOff() >= 15) {
			return Result.BlacksWin;
		} else if (b.white.borneOff() >= 15) {
			return Result.WhitesWin;
		} else if (move > 702) {
			return Result.Draw;
		}
		return Result.Undefined;
	}

	/**
	 * Returns an empty list once no dice remain; each usable die value is tried on its own, so no
	 * entry combines two dice.
	 */
	public List<Move> generateMoves(Board state, Game game, boolean oneMoveOnly) {
		var noMoves = new ArrayList<Move>();
		if (game.remainingDice() == 0) {
			return noMoves;
		}

		var movesAvailable = new ArrayList<Move>();

		if (game.remainingDice() != 0) {
			int[] dice;
			// Doubles are tried as one die value so each step appears once; with unequal dice a
			// zero die is dropped.
			if (game.die1 == game.die2) {
				if (game.die1 > 0) {
					dice = new int[] { game.die1 };
				} else if (game.die2 > 0) {
					dice = new int[] { game.die2 };
				} else {
					dice = new int[] { game.die1, game.die2 };
				}
			} else {
				if (game.die1 > 0 && game.die2 == 0) {
					dice = new int[] { game.die1 };
				} else if (game.die2 > 0 && game.die1 == 0) {
					dice = new int[] { game.die2 };
				} else {
					dice = new int[] { game.die1, game.die2 };
				}
			}

			var player = state.current();
			var opponent = state.opponent();
			var color = state.turn();
			// Points are visited in Helpers.homePoints order and each occupied one is tried with
			// every die.
			if (b.b.k.Helpers.allHome(player)) {
				int die = Math.max(game.die1, game.die2);

				var order = b.b.k.Helpers.homePoints(player);
				boolean checked = false;
				for (int diei = 0; diei < dice.length; diei++) {
					for (int orderIndex = 0; orderIndex < 6; orderIndex++) {
						int point = order[orderIndex];
						if (player.counts[point] == 0) {
							continue;
						}
						// Exact bear-off: white on 20 with a 4 reaches 24; black on 2 with a 3
						// reaches -1, which destinationPoint maps to 24.
						int destination = destinationPoint(color, point, dice[diei]);
						if (destination == 24) {
							movesAvailable.add(new Move(color, point, 24, dice[diei]));
						} else if (destination > -13 && opponent.counts[destination] <= 1) {
							var step = new Move(color, point, destination, dice[diei]);
							step.hit = opponent.counts[destination] == 1;
							movesAvailable.add(step);
						} else if (!checked && dice[diei] == die && destination == -13) {
							movesAvailable.add(new Move(color, point, 24, die));
						}
						// Set after the first occupied point handled with the larger die, closing
						// overshoot for later points.
						if (dice[diei] == die)
							checked = true;
					}
				}

			} else {
				for (int i = 0; i < dice.length; i++) {
					int die = dice[i];
					// Bar checkers must enter first: white lands on die-1 and black on 24-die, so
					// a 3 enters white at 2 and black at 21, unless two or more opposing checkers
					// hold it.
					if (player.barCount() > 0) {
						int destination = color == Color.WHITE ? die - 1 : 24 - die;
						if (opponent.counts[destination] <= 1) {
							var step = new Move(color, 25, destination, die);
							step.hit = opponent.counts[destination] == 1;
							movesAvailable.add(step);
						}
					} else {
						// singleMove rejects bearing off, overshooting and blocked targets here.
						for (int point = 0; point < 24; point++) {
							if (player.counts[point] == 0) {
								continue;
							}
							Move possible = singleMove(point, color, player, opponent, die);
							if (possible == null)
								continue;
							movesAvailable.add(possible);
						}
					}
				}
			}
		}
		return movesAvailable;
	}

	/**
	 * Moves for the side not on turn and skipped moves change nothing; entering (from 25) lowers
	 * the bar count and bearing off (to 24) raises the borne-off count.
	 */
	public void applyMove(Board t, Move move) {
		if (t.turn() != move.color || move.skipped)
			return;
		int[] ourPoints = t.current().counts;
		ourPoints[move.from]--;
		ourPoints[move.to]++;
		if (move.hit) {
			int[] opponentPoints = t.opponent().counts;
			opponentPoints[move.to]--;
			// 25 is the bar
			opponentPoints[25]++;
		}
	}

	// 24 means borne off, -13 means the die overshoots the board.
	public static int destinationPoint(Color color, int point, int dieValue) {
		// White: point 21 with a 3 gives 24 (off); with a 4 gives 25, which becomes -13.
		if (color == Color.WHITE) {
			int v = point + dieValue;
			return v > 24 ? -13 : v;
		} else {
			// Black: point 1 with a 2 gives -1, mapped to 24; with a 3 gives -2, mapped to -13.
			int v = point - dieValue;
			return v == -1 ? 24 : v < -1 ? -13 : v;
		}
	}

	/**
	 * Returns null for any destination outside 0–23, which excludes bearing off, and for points
	 * holding two or more opposing checkers; a lone opposing checker makes the move a hit.
	 */
	public Move singleMove(int point, Color color, PlayerState player, PlayerState opponent, int dieValue) {
		int destination = destinationPoint(color, point, dieValue);

		if (destination < 0 || destination > 23)
			return null;
		if (opponent.counts[destination] <= 1) {
			var move = new Move(color, point, destination, dieValue);
			move.hit = opponent.counts[destination] == 1;
			return move;
		}

		return null;
	}

	/**
	 * Each sequence is walked die by die from one start point, so every Line moves a single
	 * checker; the Line is copied before each add, leaving earlier prefixes unchanged.
	 */
	public List<Line> generateLines(Board state, Game game, boolean oneMoveOnly) {
		var movesAvailable = new ArrayList<Line>();
		if (game.remainingDice() == 0) {
			return movesAvailable;
		}

		int[][] sequences = game.moveSequences();

		var player = state.current();
		var opponent = state.opponent();
		var color = state.turn();
		if (b.b.k.Helpers.allHome(player)) {
			int die = Math.max(game.die1, game.die2);
			// One flag per sequence index, closing the overshoot bear-off after the first step
			// tried for that sequence.
			boolean[] checked = { false, false };
			var order = b.b.k.Helpers.homePoints(player);
			for (int orderIndex = 0; orderIndex < 6; orderIndex++) {
				int point = order[orderIndex];
				if (player.counts[point] == 0) {
					continue;
				}

				for (int seqIndex = 0; seqIndex < sequences.length; seqIndex++) {
					var chainedMoves = new Line();
					int destination = point;
					for (int dieIndex = 0; dieIndex < sequences[seqIndex].length; dieIndex++) {

						int dieValue = sequences[seqIndex][dieIndex];

						// We simulate the result of the move
						int destinationStep = destinationPoint(color, destination, dieValue);

						Move d;
						if (destinationStep == 24) {
							d = new Move(color, destination, 24, dieValue);
						} else if (destinationStep > -13 && opponent.counts[destinationStep] <= 1) {
							d = new Move(color, destination, destinationStep, dieValue);
							d.hit = opponent.counts[destinationStep] == 1;
						} else if (!checked[seqIndex] && dieValue == die && destinationStep == -13) {
							d = new Move(color, destination, 24, die);
						} else {
							d = null;
						}
						// Set after any attempt, success or not.
						checked[seqIndex] = true;
						if (d == null)
							break;
						destination = d.to;
						chainedMoves = chainedMoves.copy();
						chainedMoves.add(d);
						movesAvailable.add(chainedMoves);
						// A checker off the board cannot continue; an overshoot Move has to 24, so
						// destinationStep is tested instead.
						if (destinationStep == -13 || destinationStep == 24)
							break;
					}

				}
			}
		} else {
			// -1 stands for the bar as a start and is visited first; the short-circuit in the next
			// test keeps counts[-1] from being read.
			int barPoint = -1;
			for (int i = barPoint; i < 24; i++) {
				if (i != barPoint && player.counts[i] == 0) {
					continue;
				}
				for (int seqIndex = 0; seqIndex < sequences.length; seqIndex++) {
					var chainedMoves = new Line();
					int destination = i;
					for (int dieIndex = 0; dieIndex < sequences[seqIndex].length; dieIndex++) {

						// A blocked entry ends this sequence.
						if (destination == barPoint && player.barCount() > 0) {

							int destination2 = color == Color.WHITE ? sequences[seqIndex][dieIndex] - 1
									: 24 - sequences[seqIndex][dieIndex];
							if (opponent.counts[destination2] > 1)
								break;

							var step = new Move(color, 25, destination2, sequences[seqIndex][dieIndex]);
							step.hit = opponent.counts[destination2] == 1;
							destination = step.to;
							chainedMoves = chainedMoves.copy();
							chainedMoves.add(step);
							movesAvailable.add(chainedMoves);
							if (player.barCount() > 1) {
								break; // We can enter only one piece per move in case of barCount > 1
							} else {
								continue; // We consider larger inter sequences, second move may allow for combination.
							}
						} else if (destination == barPoint) {
							continue; // Nothing to enter from the bar.
						}
						// After entry or from a board point, the checker keeps moving until a die
						// is blocked or leaves the board.
						Move e = singleMove(destination, color, player, opponent, sequences[seqIndex][dieIndex]);
						if (e == null)
							break;
						destination = e.to;
						chainedMoves = chainedMoves.copy();
						chainedMoves.add(e);
						movesAvailable.add(chainedMoves);
					}
				}
				// With checkers on the bar, only chains starting from the bar are produced.
				if ((player.barCount() > 0))
					break;
			}
		}
		return movesAvailable;
	}
}
