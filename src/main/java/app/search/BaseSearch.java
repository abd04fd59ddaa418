package app.search;

import android.os.Handler;
import android.os.Looper;

import app.games.StateListener;
import app.model.Color;
import app.model.Result;
import app.online.model.GameStatus;
import search.board.SearchContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The game loop: rolls for each turn, lists the legal moves, plays and undoes moves, and tells
 * the listeners. The side to move sits in color, currentSide and the board's turn; setTurn changes
 * them together.
 */
public abstract class BaseSearch {
	public Board board;
	public Color color;
	public Side currentSide;
	public GameStatus status = GameStatus.NotStarted;
	/** The dice of the turn; set before start to resume a saved roll. */
	public Game currentRoll;
	/** The roll as it was applied, before any die was used. */
	public Game lastRoll;
	public List<Move> legalMoves = new ArrayList<>();
	public List<Line> legalLines = new ArrayList<>();
	public Settings moveHistory = new Settings();
	public Updater whiteStats = new Updater();
	public Updater blackStats = new Updater();
	public GameEventListener eventListener;
	public StateListener stateListener;

	public Side primary;
	public Side other;
	/** Completed turns; past 702 the game is a draw. */
	public int turnNumber;
	public boolean diceApplied;
	/** Moves of the side to move in this turn, which undoMove may take back. */
	public int movesThisTurn;
	public SearchContext context;

	/** The primary side gets myColor at start, the other side the opposite colour. */
	public BaseSearch(Board board, Side primary, Side other) {
		this.board = board;
		this.primary = primary;
		this.other = other;
	}

	public abstract SearchContext createContext(Board board, Settings settings);

	/** Records the roll just applied in the statistics. */
	public abstract void updateScores();

	public void start(Color myColor, Color whoBegins) {
		primary.color = myColor;
		other.color = myColor.opposite();
		primary.engine = this;
		other.engine = this;
		status = GameStatus.Started;
		setTurn(whoBegins);
		primary.onGameStarted();
		other.onGameStarted();
		if (currentRoll != null && currentRoll.remainingDice() > 0) {
			// A saved turn goes on with its dice; the screen draws them itself.
			diceApplied = true;
			lastRoll = currentRoll.copy();
			beginTurn();
		} else {
			nextRoll();
		}
	}

	private void setTurn(Color turn) {
		color = turn;
		currentSide = primary.color == turn ? primary : other;
		if (board.turn() != turn) {
			board.switchTurn();
		}
		currentSide.timeRunning = true;
		otherSide().timeRunning = false;
		diceApplied = false;
		movesThisTurn = 0;
	}

	private Side otherSide() {
		return currentSide == primary ? other : primary;
	}

	/** Rolls for the side to move, unless its dice come from another device. */
	public void nextRoll() {
		if (status != GameStatus.Started || currentSide.remote) {
			return;
		}
		Game roll = AiController.rollDice(0, color, true, false);
		currentRoll = roll;
		otherSide().onOpponentRolled(roll);
	}

	/** Starts the turn with the roll, once per turn and only while the game runs. */
	public void applyDice(Game roll, boolean countStats) {
		if (status != GameStatus.Started || diceApplied) {
			return;
		}
		diceApplied = true;
		currentRoll = roll;
		lastRoll = roll.copy();
		if (countStats) {
			updateScores();
		}
		beginTurn();
	}

	private void beginTurn() {
		findLegalMoves();
		if (legalMoves.isEmpty()) {
			if (currentRoll.remainingDice() == (currentRoll.doubles ? 4 : 2)) {
				(color == Color.WHITE ? whiteStats : blackStats).skippedTurns++;
			}
			endTurn();
		} else {
			currentSide.takeTurn();
		}
	}

	private void findLegalMoves() {
		context = createContext(board, moveHistory);
		legalLines = context.findAllMoves(currentRoll);
		legalMoves = context.findMoves(currentRoll);
	}

	private void clearLegalMoves() {
		legalMoves = new ArrayList<>();
		legalLines = new ArrayList<>();
	}

	public boolean canMoveFrom(int from) {
		for (Move m : legalMoves) {
			if (m.from == from) {
				return true;
			}
		}
		return false;
	}

	public boolean canMove(int from, int to) {
		return getMove(from, to) != null;
	}

	/** The legal move from one point to another; of two dice bearing off one checker, the smaller. */
	public Move getMove(int from, int to) {
		Move found = null;
		for (Move m : legalMoves) {
			if (m.from == from && m.to == to && (found == null || m.die < found.die)) {
				found = m;
			}
		}
		return found;
	}

	public void makeMove(int from, int to) {
		Move m = getMove(from, to);
		if (m == null || status != GameStatus.Started) {
			return;
		}
		context.applyMove(m);
		currentRoll.useDie(m.die);
		moveHistory.moveHistory.add(m);
		movesThisTurn++;
		Result result = context.moveStore.resultOf(board, turnNumber);
		if (result == Result.Undefined) {
			findLegalMoves();
		} else {
			clearLegalMoves();
		}
		eventListener.onMoveMade(m, currentSide, "");
		if (result != Result.Undefined) {
			endGame(result);
		} else if (legalMoves.isEmpty()) {
			endTurn();
		} else {
			currentSide.takeTurn();
		}
	}

	private void endGame(Result result) {
		status = GameStatus.Ended;
		primary.timeRunning = false;
		other.timeRunning = false;
		stateListener.onGameOver(result);
	}

	private void endTurn() {
		turnNumber++;
		clearLegalMoves();
		Result result = context.moveStore.resultOf(board, turnNumber);
		if (result != Result.Undefined) {
			endGame(result);
			return;
		}
		setTurn(color.opposite());
		// Posted, so that turns skipped one after another do not nest.
		post(new Runnable() {
			@Override
			public void run() {
				nextRoll();
			}
		}, 0);
	}

	/** Takes back the last move of the side to move, within its own turn only. */
	public void undoMove() {
		if (status != GameStatus.Started || movesThisTurn == 0) {
			return;
		}
		Move m = moveHistory.moveHistory.remove(moveHistory.moveHistory.size() - 1);
		PlayerState mover = board.current();
		mover.counts[m.to]--;
		mover.counts[m.from]++;
		currentRoll.restoreDie(m.die);
		movesThisTurn--;
		findLegalMoves();
		eventListener.onMoveCancelled(m, currentSide, "");
	}

	/** Stops the game, so that moves and dice still on their way do nothing. */
	public void reset() {
		status = GameStatus.NotStarted;
		clearLegalMoves();
		primary.timeRunning = false;
		other.timeRunning = false;
	}

	/** Runs the task on the main thread after the delay in milliseconds. */
	public void post(Runnable task, long delay) {
		new Handler(Looper.getMainLooper()).postDelayed(task, delay);
	}
}
