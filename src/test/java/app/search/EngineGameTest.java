/*
 * Plays whole games under Robolectric by idling the main Looper, so the rolls and engine moves the
 * game posts run in step. A Referee is registered as both the game's event listener and state
 * listener. It keeps its own copy of the board, applies each reported move or cancel to it, checks
 * the move against movement rules, and after each one compares its copy with the live board. The
 * other tests read the save texts for board, move history, single moves, dice and stats back and
 * compare them, check generated lines and one scorer value, and check that malformed text is
 * refused. The @Before seed fixes RandomUtil, so the rolls repeat from run to run.
 */
package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.games.StateListener;
import app.model.Color;
import app.model.Result;
import app.online.model.GameStatus;
import app.search.strategy.ProbabilityScorer;
import app.util.RandomUtil;

import java.time.Duration;
import java.util.Arrays;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import search.board.SearchContext;
import search.board.SearchNode;
import search.board.SequenceGenerator;
import search.board.StandardBoard;

/**
 * Whole games through the game loop: computer against computer at every difficulty, and two
 * players on one device; plus the texts a game is saved with.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineGameTest {

	/** Plays the screen's part: applies each roll, checks each move against the rules, keeps the result. */
	static class Referee implements GameEventListener, StateListener {
		/**
		 * Game under watch; the constructor sets this referee as both of its listeners, so it must
		 * be built before start for the first roll to reach it.
		 */
		final BaseSearch game;
		/**
		 * Shadow board copied at construction and updated only by the move and cancel callbacks;
		 * after each callback it must print the same text as game.board.
		 */
		Board before;
		/**
		 * The roll last passed to applyDice; null until the game first rolls, which the
		 * resumed-game check relies on.
		 */
		Game applied;
		Result result;
		/**
		 * moves is not decreased on cancel, so it counts every move made, undone ones included;
		 * skippedTurns counts turns where no die was used.
		 */
		int moves, skippedTurns;

		Referee(BaseSearch game) {
			this.game = game;
			game.eventListener = this;
			game.stateListener = this;
			before = game.board.copy();
		}

		@Override
		public void onDiceRolled(Game roll) {
			// Before the next roll is taken, the previous turn is checked: dice still unused mean
			// the player had nothing legal to play with them.
			if (applied != null && applied.remainingDice() > 0) {
				// The turn just passed with dice left: no legal move may have been left for them.
				Board last = game.board.copy();
				// The turn is flipped on a copy so that the move search runs for the side that
				// held the previous roll, with the dice it had left.
				last.switchTurn();
				assertTrue("a turn with a legal move was skipped",
						new SearchContext(last, new Settings()).findMoves(applied.copy()).isEmpty());
				// All dice unused counts as a skipped turn. A 3-3 roll with four dice left counts,
				// and a 5-2 roll with one die left does not, matching how the game's stats are
				// compared later.
				if (applied.remainingDice() == (applied.doubles ? 4 : 2))
					skippedTurns++;
			}
			applied = roll;
			// Applies the roll the way the screen would; later move callbacks are checked against
			// this state.
			game.applyDice(roll, true);
		}

		@Override
		public void onMoveMade(Move move, Side side, String playerName) {
			// The mover must be the side whose turn it is, as seen from both the game and the
			// reporting side.
			assertEquals(game.color, move.color);
			assertEquals(side.color, move.color);
			PlayerState mover = move.color == Color.WHITE ? before.white : before.black;
			PlayerState opponent = move.color == Color.WHITE ? before.black : before.white;
			assertTrue("no checker on " + move, mover.counts[move.from] > 0);
			// Destination 24 means bearing off. counts[24] plus the six home points (18 to 23 for
			// a forward mover, 0 to 5 otherwise) must be all 15 checkers.
			if (move.to == 24) {
				int home = mover.counts[24];
				for (int i = 0; i < 6; i++)
					home += mover.counts[mover.forward ? 18 + i : i];
				assertEquals("bearing off with checkers outside home: " + move, 15, home);
			} else {
				assertEquals("landed on the opponent: " + move, 0, opponent.counts[move.to]);
				// Distance is measured in the mover's direction. A forward move from 3 with die 4
				// must land on 7, and a backward move from 7 must land on 3.
				assertEquals("wrong distance: " + move, move.die, mover.forward ? move.to - move.from : move.from - move.to);
			}
			mover.counts[move.from]--;
			mover.counts[move.to]++;
			// The callback comes after the game has moved, so the shadow, once updated, must equal
			// the live board.
			assertEquals(before.toString(), game.board.toString());
			moves++;
		}

		@Override
		public void onMoveCancelled(Move move, Side side, String playerName) {
			PlayerState mover = move.color == Color.WHITE ? before.white : before.black;
			// Reverses the move on the shadow; moves is left as it is.
			mover.counts[move.to]--;
			mover.counts[move.from]++;
			assertEquals(before.toString(), game.board.toString());
		}

		@Override
		public void onGameOver(Result result) {
			this.result = result;
		}

		void assertWinner() {
			assertTrue("no winner: " + result, result == Result.WhitesWin || result == Result.BlacksWin);
			assertEquals(GameStatus.Ended, game.status);
			assertEquals(15, (result == Result.WhitesWin ? game.board.white : game.board.black).borneOff());
			// A total under 30 means the loser has not also borne everything off.
			assertTrue(game.board.white.borneOff() + game.board.black.borneOff() < 30);
		}
	}

	/** Runs what the game posted on the main Looper (the next roll, the computer's move). */
	static void idle() {
		// Moves the Looper clock one second ahead, running every task due by then, so one call may
		// cover more than one posted step.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Before
	public void seed() {
		// Fixed seed for RandomUtil, so dice and engine choices repeat and the counts below hold
		// from run to run.
		RandomUtil.random = new Random(7);
		Setup.init();
	}

	@Test
	public void computerAgainstComputerPlaysToAWinnerAtEveryLevel() {
		for (int level = 1; level <= 4; level++) {
			// Each engine gets the shared game before start, so that it can play when its turn is
			// posted.
			SearchEngine first = new SearchEngine(null, level), second = new SearchEngine(null, level);
			SearchNode game = new SearchNode(new StandardBoard(), new EngineSide(first), new EngineSide(second));
			first.game = game;
			second.game = game;
			Referee referee = new Referee(game);
			game.start(Color.BLACK, Color.WHITE);
			// The 10000-step cap ends a game that never finishes, and assertWinner then fails.
			for (int steps = 0; game.status == GameStatus.Started && steps < 10000; steps++)
				idle();
			referee.assertWinner();
			assertTrue(referee.moves >= 30);
			assertEquals(referee.moves, game.moveHistory.moveHistory.size());
			// The referee's count of turns with no die used must equal the sum kept in the two
			// sides' stats.
			assertEquals(referee.skippedTurns, game.whiteStats.skippedTurns + game.blackStats.skippedTurns);
		}
	}

	@Test
	public void twoPlayersOnOneDevicePlayToAWinnerWithUndo() {
		SearchNode game = new SearchNode(new StandardBoard(), new Side(), new Side());
		Referee referee = new Referee(game);
		// Seeded picker for moves and undos, so the same game is replayed each run.
		Random taps = new Random(3);
		game.start(Color.WHITE, Color.BLACK);
		int undone = 0, steps = 0;
		while (game.status == GameStatus.Started && steps++ < 100000) {
			idle();
			if (game.status != GameStatus.Started)
				break;
			assertFalse("the game stalled", game.legalMoves.isEmpty());
			Move move = game.legalMoves.get(taps.nextInt(game.legalMoves.size()));
			assertTrue(game.canMoveFrom(move.from));
			assertTrue(game.canMove(move.from, move.to));
			String board = game.board.toString(), dice = game.currentRoll.toString();
			Color turn = game.color;
			game.makeMove(move.from, move.to);
			// One move in four is undone while the turn is still the mover's; the board, dice and
			// that same move must then be as they were before it.
			if (game.status == GameStatus.Started && game.color == turn && taps.nextInt(4) == 0) {
				game.undoMove();
				undone++;
				assertEquals(board, game.board.toString());
				assertEquals(dice, game.currentRoll.toString());
				assertTrue(game.canMove(move.from, move.to));
			} else if (game.status == GameStatus.Started && game.color != turn) {
				// A finished turn is not taken back.
				String after = game.board.toString();
				// Once the turn has passed, undoMove must leave the board unchanged.
				game.undoMove();
				assertEquals(after, game.board.toString());
			}
		}
		referee.assertWinner();
		assertTrue(undone > 0);
		// History holds only moves that stayed: every move reported minus those undone.
		assertEquals(referee.moves - undone, game.moveHistory.moveHistory.size());
	}

	@Test
	public void savedBoardMovesDiceAndHistoryReadBackEqual() throws Exception {
		SearchEngine engine = new SearchEngine(null, 2);
		SearchNode game = new SearchNode(new StandardBoard(), new Side(), new EngineSide(engine));
		engine.game = game;
		Referee referee = new Referee(game);
		game.start(Color.WHITE, Color.BLACK);
		// The local primary side plays the first legal move whenever it holds the turn; the engine
		// side moves through the Looper.
		for (int i = 0; i < 40; i++) {
			idle();
			if (game.currentSide == game.primary && !game.legalMoves.isEmpty()) {
				Move move = game.legalMoves.get(0);
				game.makeMove(move.from, move.to);
			}
		}
		assertTrue(referee.moves > 10);

		// Reads the board back from its own text, then compares both the text and the per-point
		// counts.
		Board board = new StandardBoard(game.board.toString());
		assertEquals(game.board.toString(), board.toString());
		assertTrue(Arrays.equals(game.board.white.counts, board.white.counts));
		assertTrue(Arrays.equals(game.board.black.counts, board.black.counts));

		Settings history = Settings.parse(game.moveHistory.toString());
		assertEquals(game.moveHistory.moveHistory.size(), history.moveHistory.size());
		assertEquals(game.moveHistory.toString(), history.toString());
		Move last = game.moveHistory.getLast(), read = history.getLast();
		// The last move must come back with the same colour, points and die.
		assertEquals(Arrays.asList(last.color, last.from, last.to, last.die), Arrays.asList(read.color, read.from, read.to, read.die));

		// From these texts, a trailing '*' sets hit and "pass" after the colour letter sets
		// skipped; each must print back exactly as given.
		Move hit = Move.parse("B2-24:3*"), pass = Move.parse("Wpass");
		assertTrue(hit.hit && pass.skipped && pass.color == Color.WHITE);
		assertEquals("B2-24:3*", hit.toString());
		assertEquals("Wpass", pass.toString());

		// A 4-4 roll gives four dice, so after one 4 is used the parsed copy reports three left.
		Game dice = new Game(4, 4);
		dice.useDie(4);
		assertEquals(dice.toString(), Game.parse(dice.toString()).toString());
		assertEquals(3, Game.parse(dice.toString()).remainingDice());
		assertNull(Game.parse(""));

		Updater stats = Updater.parse(game.whiteStats.toString());
		assertEquals(game.whiteStats.toString(), stats.toString());
		assertEquals(game.whiteStats.diceScore(), stats.diceScore());
		assertTrue(Arrays.equals(game.whiteStats.hitCounts, stats.hitCounts));

		// A saved roll resumes its turn instead of rolling anew.
		SearchNode resumed = new SearchNode(new StandardBoard(), new Side(), new Side());
		Referee resumedReferee = new Referee(resumed);
		// A roll set before start stands for one loaded from a save. The referee never sees a new
		// roll, yet 0 to 5 is playable and lastRoll is set.
		resumed.currentRoll = Game.parse("0,5,0,0,0");
		resumed.start(Color.WHITE, Color.WHITE);
		assertNull(resumedReferee.applied);
		assertTrue(resumed.canMove(0, 5));
		assertNotNull(resumed.lastRoll);
	}

	@Test
	public void generatedLinesStartFromACheckerAndHitALonePiece() {
		// White, all home, bears off with 2-5; its first step lands on a lone black piece.
		Board home = new Board();
		home.white.counts[18] = 15;
		home.black.counts[20] = 1;
		home.black.counts[0] = 14;
		MoveGenerator generator = new MoveGenerator();
		// Only the first step of the first generated line is applied; with 2-5 and the lone black
		// piece on 20, that step hits it, moving it to index 25.
		Move step = generator.generateLines(home, new Game(2, 5), false).get(0).get(0);
		generator.applyMove(home, step);
		assertEquals(0, home.black.counts[20]);
		assertEquals(1, home.black.counts[25]);

		// White, all just short of home and none left on its starting point, rolls 3-1.
		Board approach = new Board();
		approach.white.counts[17] = 15;
		approach.black.counts[23] = 15;
		// Every line must begin from a point holding a white checker, which here means 17 only.
		for (Line line : new SequenceGenerator().generateLines(approach, new Game(3, 1), false))
			assertTrue("no checker on " + line.get(0), approach.white.counts[line.get(0).from] > 0);
	}

	@Test
	public void probabilityScorerSubtractsTheTwoMostThreatenedSinglePieces() {
		// White singles on 10 and 11 (worth 11 and 12) under a black piece on 16: hit weights
		// 11 * 0.47 and then the smaller 12 * 0.42 both come off 23.
		PlayerState white = PlayerState.create(true, new DiceRoll[] { new DiceRoll(10, 1), new DiceRoll(11, 1) });
		PlayerState black = PlayerState.create(false, new DiceRoll[] { new DiceRoll(16, 1) });
		// The expected score is held as an int.
		assertEquals(127, new ProbabilityScorer(null, null).evaluateMargin(white, black));
	}

	@Test
	public void badTextIsRefused() {
		for (String text : new String[] { "", "W5", "X0-5:5", "W0-5" }) {
			try {
				Move.parse(text);
				// fail throws AssertionError, which the IllegalArgumentException catch does not
				// take, so a text that parses fails the test.
				fail(text);
			} catch (IllegalArgumentException expected) {
			}
		}
		try {
			new StandardBoard("1,2,3/4");
			// AssertionError is an Error, not an Exception, so catch(Exception) still lets fail()
			// through.
			fail();
		} catch (Exception expected) {
		}
	}
}
