/*
 * Runs a two-sided dice board game on one screen: it builds or restores the board, wires players
 * to a search node, turns board taps into moves, and updates the view, sounds and score when the
 * game reports rolls, moves, timer ticks and its end. A game starts through startNewGame or
 * restoreGame. Each creates the sides, resets the previous game, builds a SearchNode and registers
 * this object as its event and state listener. After that, the node's callbacks drive the screen.
 * Taps flow through onPointSelected into makeMove, which leads to onMoveMade. onMoveMade either
 * plays a queued chain move or highlights the next legal sources. The selection, the pending move
 * chain, the roll-ready flag and the session scores are fields shared across these callbacks.
 */
package app.zalnovio.game;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.model.Color;
import app.online.model.GameStatus;
import app.model.Result;
import app.games.StateListener;
import app.online.game.InviteDialogs;
import app.online.game.OnlineGame;
import app.online.game.TurnListener;
import app.online.game.network.NetworkGame;
import app.search.AiController;
import app.search.BaseSearch;
import app.search.Board;
import app.search.EngineSide;
import app.search.Game;
import app.search.GameEventListener;
import app.search.Line;
import app.search.Move;
import app.search.PendingMove;
import app.search.SearchEngine;
import app.search.Settings;
import app.search.Setup;
import app.search.Side;
import app.search.Updater;
import search.board.SearchNode;
import search.board.StandardBoard;
import app.ui.SoundPlayer;
import app.ui.Dismissible;
import app.board.GameContext;
import app.ui.screen.GameHost;
import app.board.LocalGame;
import app.board.ResultsDialog;
import app.board.StatsTable;
import app.ui.screen.dialogs.Dice;
import app.ui.screen.dialogs.Prompts;
import app.ui.games.SavedGameRecord;
import app.ui.session.SessionListener;
import app.util.DelayedTask;
import app.util.Callback;
import app.util.NetworkUtils;
import app.util.RandomUtil;
import app.util.StringUtils;
import elmelio.zalnovio.tawla.R;
import elmelio.zalnovio.tawla.TWAppActivity;
import elmelio.ui.zalnovio.BGView;
import elmelio.ui.games.SavedBoardGame;

import java.util.ArrayList;
import java.util.List;

public class ZalnovioGameScreen extends LocalGame implements GameHost,  GameEventListener,  StateListener,  SessionListener, TurnListener {


	/**
	 * Stays null unless a start method builds an offline single-player opponent; those methods
	 * then point engine.game at the new search node.
	 */
	public SearchEngine engine= null;
	public BaseSearch game;
	public Board board;
	
	public BGView boardView;
	public OnlineGame gameHost= null;
	public TextView countdownView= null;
	
	/**
	 * Holds the moves left in a multi-move chain after onPointSelected plays the first one;
	 * onMoveMade reads it after each local move to decide whether to schedule the next.
	 */
	public PendingMove pendingMove= new PendingMove();
	
	/**
	 * Both sides are replaced by every start method; getCurrentPlayer returns null until both are
	 * set.
	 */
	public Side primaryPlayer;
	public Side opponent;
	public GameContext activityHelper;

	public ZalnovioGameScreen(Activity activity, BGView boardView, GameContext helper, 
			OnlineGame gameHost, Dismissible dismissListener, TextView countdownView) 
	{

		this.soundPlayer= new SoundPlayer(activity, helper);

		this.activityHelper= helper;
		
		this.activity= activity;
		
		this.boardView= boardView;
		// Registering this screen as the point listener routes every board tap into
		// onPointSelected.
		this.boardView.pointSelectionListener = this;
		
		this.gameHost= gameHost;
		this.dismissListener= dismissListener; 
		
		this.countdownView= countdownView;
	}
		
	
	/**
	 * The session score of the human player.
	 */
	public int firstSessionScore= 0;
	
	/**
	 * The session score of the opponent.
	 */
	public int secondSessionScore= 0;
	
	/**
	 * The last match name. Used to reset score when player changes.
	 */
	public String lastPlayerName= "";
	
	// false while the engine's opening roll is animated
	public boolean readyToAct= true;
	
	/**
	 * Compared in onMoveMade so that move marks are cleared only when the moving colour changes;
	 * the marks of one side's consecutive moves therefore stay visible together.
	 */
	public Color lastMoveColor= null;
	/**
	 * -1 means no source point is selected; any other value is the point whose targets are
	 * highlighted.
	 */
	public int selectedPoint= -1;
	
	public void onGameOver(Result result) {
		
		int humanScore = 0;
		int oponentScore = 0;
		
		// Ordinals 0 and 1 are the only branches; humanWon becomes true only when the current
		// player's colour matches the branch and a human is playing, and any other ordinal leaves
		// the inherited humanWon unchanged.
		switch (result.ordinal()) {
		case 0:
			humanWon = (getCurrentPlayer().color == Color.WHITE) && hasHumanPlayer();
			break;
		case 1:
			humanWon = (getCurrentPlayer().color == Color.BLACK) && hasHumanPlayer();
			break;		
		}
		
		// The round is worth the absolute gap between the two sides' counts at index 24; for
		// counts of 15 and 3 the winner's side gets 12 and the other side gets 0.
		int difference = Math.abs(this.board.white.counts[24] - this.board.black.counts[24]);
		humanScore = humanWon ? difference : 0;
		oponentScore = humanWon ? 0 :  difference;
		
		// The saved-game player name decides whether this result continues the running session;
		// with no host or no saved info, the empty string is used.
		String name = gameHost != null && gameHost.savedGameInfo != null ?  gameHost.savedGameInfo.PlayerName : "";
		
		// session totals shown in the result dialog, taken before a reset
		int firstTotal;
		int secondTotal;
		
		// For a repeat name the round adds to the session, and the totals are captured before the
		// 31-point reset. For example, 28 plus 5 shows 33 in the dialog, then both scores return
		// to 0. A new or null name starts the session from this round alone.
		if (name != null && name.equals(lastPlayerName)) {
			firstSessionScore += humanScore;
			secondSessionScore += oponentScore;
			
			firstTotal = firstSessionScore;
			secondTotal = secondSessionScore;
			
			if (firstSessionScore >= 31 || secondSessionScore >= 31) {
				firstSessionScore = 0;
				secondSessionScore = 0;
			}
		} else {
			firstSessionScore = humanScore;
			secondSessionScore = oponentScore;
			
			firstTotal = humanScore;
			secondTotal = oponentScore;
		}
		
		lastPlayerName = name;
		
		// The recorded score is the dice-score gap seen from the current player's colour, with
		// true marking white; offline games without a human skip it.
		if (hasHumanPlayer()) {
			if (getCurrentPlayer().color == Color.BLACK) {
				this.activityHelper.recordScore(game.blackStats.diceScore() - game.whiteStats.diceScore(), false);
			} else {
				this.activityHelper.recordScore(game.whiteStats.diceScore() - game.blackStats.diceScore(), true);
			}				
		}
		
		// Run by the results runnable once it finishes, this forces a fresh board; any failure is
		// only printed, so the screen stays on the ended game.
		Callback onPropertiesWritten = new Callback() {
			
			@Override
			public void onResult(Object data) {
				try {
					startNewGame(true);
				} catch (Exception e) {					
					e.printStackTrace();
				}
			}			
		};
		
		switch (result.ordinal()) {
		case 0:
			activityHelper.getPlayerStats().ratingChange = 0;
			
			// The host is told about the result only online or against the engine; hot-seat games
			// skip it.
			if (activityHelper.isOnline() || this.isSinglePlayer) {
				this.gameHost.endGameWithResult(false, humanWon, 0, humanScore, getScoreDifference());
			}
			
			activityHelper.refreshBoard();					
			// Arguments are arranged white first. Whichever way humanWon falls, white receives the
			// round difference and black receives 0 here, and each side receives the session total
			// that belongs to it.
			showGameResultDialog(humanWon ? humanScore : oponentScore, humanWon ? oponentScore : humanScore, humanWon ? firstTotal : secondTotal, humanWon ? secondTotal : firstTotal, activityHelper.getPlayerStats().ratingChange, Color.WHITE);
			
			if (hasHumanPlayer()) {
				soundPlayer.play(humanWon ? soundPlayer.winSound() : soundPlayer.loseSound(), 1.0F);
			}
			
			// Short-circuit: after a loss the results runnable is posted at once; after a win it
			// is posted only when showRestartPrompt returns false.
			if (!humanWon || !Prompts.showRestartPrompt((Activity) activity, R.string.app_name, activityHelper))
				boardView.post(b.b.k.Helpers.resultsRunnable(activity, gameHost, activityHelper,R.string.term_message_white_won, onPropertiesWritten));
			
			break;
		case 1:
			activityHelper.getPlayerStats().ratingChange = 0;
			if (activityHelper.isOnline()|| this.isSinglePlayer) {
				this.gameHost.endGameWithResult(false, humanWon, 0, humanScore, getScoreDifference());
			}
			
			activityHelper.refreshBoard();
			// Mirrors the white branch with columns swapped, so black, the winner, gets the
			// difference and the marker colour is BLACK.
			showGameResultDialog(humanWon ? oponentScore : humanScore, humanWon ? humanScore : oponentScore, humanWon ? secondTotal : firstTotal, humanWon ? firstTotal : secondTotal, activityHelper.getPlayerStats().ratingChange,Color.BLACK);
			
			if (hasHumanPlayer()) {
				soundPlayer.play(humanWon ? soundPlayer.winSound() : soundPlayer.loseSound(), 1.0F);
			}
			
			if (!humanWon || !Prompts.showRestartPrompt((Activity) activity,R.string.app_name, activityHelper))
				boardView.post(b.b.k.Helpers.resultsRunnable(activity, gameHost, activityHelper, R.string.term_message_black_won, onPropertiesWritten));
			
			break;			
		}
		
		// UI refresh and host match reset run for every result, after the branch-specific dialog
		// and sound.
		refreshUi();
		
		if (gameHost != null)
			gameHost.resetMatchState();
		
		activityHelper.refreshBoard();
	}
	
	public void onDiceRolled(final Game roll) {
		
		if (game == null)
			return;
		
		// With the auto-dice preference on (default), the roll animates at once; otherwise a roll
		// button waits for the tap.
		if (activityHelper.prefs.getBoolean("AutoDiceKey", true)) {
			soundPlayer.play(soundPlayer.diceSound(), 1.0F);
			
			// start dice animation
			this.boardView.animateRoll(roll, game.color, new Callback() {

				@Override
				public void onResult(Object data) {
					// Dice are applied only when the animation reports completion, so the game's
					// legal moves change after the dice visibly land.
					game.applyDice(roll, true);
				}
			});
		} else {
			
			// show dice roll go button as animation callback
			boardView.rollButton.setVisibility(View.VISIBLE);
			// A new listener replaces any earlier one, so a tap applies only the most recent roll
			// passed in.
			this.boardView.rollButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					boardView.rollButton.setVisibility(View.GONE);
					soundPlayer.play(soundPlayer.diceSound(), 1.0F);
					
					// start dice animation
					boardView.animateRoll(roll, game.color,new Callback() {
						
						@Override
						public void onResult(Object data) {
							game.applyDice(roll, true);								
						}
					});
				}
			});
			
		}		
	}
	
	public void onTimerValueUpdated(int secondsRemaining) {
	
		// The countdown is shown only from 1 to 10 seconds; 0 and anything above 10 clear the
		// text.
		if (secondsRemaining == 0 || secondsRemaining > 10) {
			countdownView.setText("");
		} else {
			
			String sign = ":)";
			
			// Red with a tick sound while the current player's own clock runs, green while the
			// other side's runs.
			if (getCurrentPlayer().timeRunning) {				
				countdownView.setTextColor(android.graphics.Color.RED);				
				sign = ":(";
				soundPlayer.play(soundPlayer.load(R.raw.sound_tick), 3.0F);
			} else {
				countdownView.setTextColor(android.graphics.Color.GREEN);				
			}
			
			// Positive values show the number; a negative value shows the smiley chosen above
			// instead.
			if (secondsRemaining > 0)
				countdownView.setText("" + secondsRemaining);				
			else
				countdownView.setText(sign);				
		}
	}
	
	public void onMoveCancelled(final Move move, Side side, String playerName) {
		
		try {
			soundPlayer.play(soundPlayer.load(R.raw.sound_figure_shift), 1.0F);
			
			// Redraws from the board model, then puts both the used die and the current roll back,
			// so the view matches the undone state before the selection is rebuilt.
			boardView.renderPosition(board);
			
			// move the die back to the original position
			boardView.revertDice(game.lastRoll);
			
			// move game dice back to their initial position. without animation
			this.boardView.placeDice(this.game.currentRoll, game.color);
			
			// Re-highlights all legal sources when it is the local player's turn.
			resetSelection();
		} catch (Exception e) {			
			e.printStackTrace();
		}
	}

	@Override
	public void onPointSelected(int pointIndex) {	
		
		try {
			((TWAppActivity)this.activity).btnHideToolbar_Click(null);
			
			// game not running: restore the toolbar and offer a new game
			if (game == null || game.status == GameStatus.Ended || game.status == GameStatus.NotStarted) {
				
				((TWAppActivity)this.activity).onDismiss();
				((TWAppActivity)this.activity).btnShowToolbar_Click(null);
				
				// While the match dialog is open the tap is ignored; without a connection a new
				// game is prompted, and execution still continues below.
				if (((NetworkGame)gameHost).matchDialog.isShowing())
					return;
				
				if(!NetworkUtils.hasConnection(activity)){					
					promptNewGame(true);
				}
			}
			
			// first click in new game or continuation of saved game
			if (!readyToAct) {
				// While the engine's opening roll is pending, a tap starts that roll and is
				// consumed; if rollEngineDice declines, the tap is handled normally.
				if (rollEngineDice()) {
					return;
				}
			}
			
			if (pointIndex == -1) { // reset selection
				selectedPoint = -1;
				
				resetSelection();				
				return;
			}
			
			// No sides exist before a game has been started, so taps are ignored.
			if (getCurrentPlayer() == null)
				return;
			
			// The turn check applies only to started games with a human player; hot-seat games let
			// either side tap.
			if (getCurrentPlayer() != null && 
					game.currentSide != getCurrentPlayer() && hasHumanPlayer() && isGameStarted()) {
				
				// not the player's turn
				soundPlayer.play(soundPlayer.errorSound(), 1.0F);
				
				Toast.makeText(activity, R.string.term_toast_not_your_turn, Toast.LENGTH_SHORT).show();	
				return;
			}
			
			// With exactly one legal move the source is preselected, so tapping its target plays
			// it directly, and tapping the selected point twice cannot clear it.
			if (game.legalMoves.size() == 1) { // only one move possible
				selectedPoint = game.legalMoves.get(0).from;				
			} else if (selectedPoint == pointIndex) { // same point clicked twice. reset selection			
				selectedPoint = -1;
				
				resetSelection();
				return;	
			}
			
			// no source point selected yet
			if (selectedPoint == -1) {
				
				if (!game.canMoveFrom(pointIndex)) { // point clicked is not an actual legal start point
					return;
				}				
			} else if (activityHelper.isMultiMoveEnabled() && findMoveChain(selectedPoint, pointIndex) != null) {
				boardView.clearTargets(true);
				boardView.clearSources(true);
				
				// multi moves enabled and a chain exist, try executing the first move only 
				// and then wait to apply the rest later when dice are played successfully 
				// all moves should be valid
				Line moveLine = findMoveChain(selectedPoint, pointIndex);
				
				// The chain must be stored before tryMove runs, because onMoveMade reads
				// pendingMove to continue the chain.
				pendingMove.game = game;
				pendingMove.moves = moveLine.copyMoves();
				
				Move first = moveLine.get(0);
				// Dropping the first move leaves exactly the moves still to play;
				// PendingMoveRunner takes them from the front.
				pendingMove.moves.remove(0); // take the first and play it
				
				tryMove(first); // play first move
				
				return;
			} else if(game.canMove(selectedPoint, pointIndex))
			{				
				boardView.clearTargets(true);
				boardView.clearSources(true);
				
				// The move is sent to the remote side before it is applied locally; online games
				// use the host, and local-network games use the relay on NetworkGame.
				if (activityHelper.isOnline()) {
					
					String moveString = game.getMove(selectedPoint, pointIndex).toString(); 
						
					this.gameHost.sendMove(moveString);						
				} else if (activityHelper.isLocalNetwork()) {
					
					String moveString = game.getMove(selectedPoint, pointIndex).toString(); 					
					((NetworkGame)this.gameHost).sendRelayedMove(moveString);	
				}
				
				// Captured before makeMove, since the move can hand the turn to the other side and
				// checkTurnTimer needs the turn that was active.
				boolean wasWhiteTurn = this.isWhiteTurn(); //previous check for side to play
				
				// The mover's clock is stopped before the move so it does not keep running into
				// the next turn.
				game.currentSide.timeRunning = false;
				game.makeMove(selectedPoint, pointIndex);
				
				if (activityHelper.isOnline()) {
					gameHost.checkTurnTimer(wasWhiteTurn);
				}				
				
				// reset selection
				selectedPoint = -1;
				
				return;
			} else if (!game.canMoveFrom(pointIndex)) {
				return; // point clicked is not an actual legal start point
			}
			
			// A different legal source replaces the old selection and its targets are shown.
			selectedPoint = pointIndex;
			
			// highlight move locations for that source point
			this.highlightMoves(pointIndex);			
		} catch (Exception e) {			
			e.printStackTrace();
		}		
	}

	/**
	 * Highlights targets of the given point and legal sources; -1 means no selection, so all
	 * sources are shown and no targets are.
	 */
	public void highlightMoves(int pointIndex)
	{	
		if (game == null)
			return;
		
		// The HighlightCells preference (default on) controls target highlighting; when it is off,
		// only the selected source is marked.
		if (activityHelper.prefs.getBoolean("HighlightCells", true)) {
			
			boardView.clearTargets(false);
			
			// set hover positions
			if (pointIndex >= 0)
			{
				if (activityHelper.isMultiMoveEnabled()) {
					
					// With multi-move, every point visited by any legal line starting here is
					// collected, so intermediate stops light up as well as final targets.
					List<Integer> positions = new ArrayList<Integer>();
					for (Line moveLine : game.legalLines) {
						if (moveLine.get(0).from == pointIndex) {
							for (Move move : moveLine) {
								positions.add(move.to);
							}
						}
					}
					
					for (int position : positions) {
						// Position 24 is drawn as the bar, coloured after the first legal move's
						// side.
						if (position == 24) { // the bar
							boardView.highlightBar(game.legalMoves.get(0).color);
						} else {							
							boardView.highlightTarget(position, false);
						}
					}					
				} else {
					// Without multi-move, only single moves from this point are marked, with a
					// move to 24 shown on the bar.
					for (Move move : game.legalMoves)
					{
						if (move.from == pointIndex && move.to == 24)
							boardView.highlightBar(move.color);
						else if (move.from == pointIndex)
							boardView.highlightTarget(move.to, false);
					}
				}
			}

			// Sources are cleared and redrawn each time; with -1 every legal source is marked,
			// otherwise only the selected one.
			boardView.clearSources(false);
			// set reset selection move positions (available sources)
			if (game.legalMoves != null)
				for (Move move : game.legalMoves)
				{
					if (pointIndex < 0 || pointIndex == move.from)
						boardView.highlightSource(move.from, move.color, false);
				}
		} else {
			boardView.clearSources(false);
			// set reset selection move positions (available sources)
			if (pointIndex >= 0 && game.legalMoves != null)
				for (Move move : game.legalMoves)
				{
					if (pointIndex == move.from)
						boardView.highlightSource(move.from, move.color, false);
				}			
		}
		
		// postInvalidate schedules a redraw without needing to be on the UI thread.
		boardView.postInvalidate();
	}
	
	/**
	 * Updates pip counters, marks, sound and dice for each move, then either continues a pending
	 * chain or prepares the next selection.
	 */
	public void onMoveMade(Move move, Side side, String playerName) {
		
		// update BAR pieces and other info
		boardView.setCounterText(Color.WHITE, b.b.k.Helpers.pipCount(board.white));
		boardView.setCounterText(Color.BLACK, b.b.k.Helpers.pipCount(board.black));
		
		// Marks reset only when the colour changes, so one side's moves in a turn stay marked
		// together.
		if (move.color != lastMoveColor)
			boardView.resetMoveMarks();
		
		lastMoveColor = move.color;
		
		soundPlayer.play(soundPlayer.load(R.raw.sound_wooden_figure_2), 2.0F);
		
		// animate move
		boardView.animateMove(move.from, move.to, move.color);
		
		// animate dice roll
		boardView.disableDie(move.color, move.die);
		
		// the opponent's move: nothing to highlight
		if (this.game.currentSide != this.getCurrentPlayer() && this.hasHumanPlayer()) {				
			// On the opponent's move in a game with a human, no highlighting is done and any
			// pending chain is left untouched.
			return;
		}
		
		if (activityHelper.isMultiMoveEnabled()) {

			// The next chain move is scheduled only while it is still legal; otherwise the
			// leftover chain is ignored and normal highlighting follows.
			if (pendingMove.game != null && pendingMove.moves != null && pendingMove.moves.size() > 0
					&& pendingMove.game.canMove(pendingMove.moves.get(0).from, pendingMove.moves.get(0).to)) {
				
				DelayedTask.post((Activity) activity, EngineSide.MOVE_DELAY, new PendingMoveRunner(this));
				
				return;
			}
		}
		
		// Checks whether all legal moves share one source. Sources 13, 13 give a single source,
		// while 13, 13, 8 stop at the 8; an empty list leaves point at -1.
		boolean singleMove = true;
		int point = -1;
		for (Move m : game.legalMoves) {
			if (point == -1)
				point = m.from;
			else if (point != m.from) {
				// more than one distinct moves possible, exit loop
				singleMove = false;
				break;
			}
		}
		
		// no legal moves at all
		if (point == -1)
			singleMove = false;
		
		// A single source is auto-selected so its targets appear without a tap; otherwise every
		// source is shown.
		if (singleMove) {
			selectedPoint = game.legalMoves.get(0).from;
			
			// highlight the moves of the only movable point
			this.highlightMoves(selectedPoint);
		} else {

			// no point is selected, highlight all move source locations from current dice
			this.highlightMoves(-1);			
		}
	}
	
	/**
	 * Plays the move only if the game allows it, sending it to the remote side first and clearing
	 * the selection; false means nothing changed.
	 */
	public final boolean tryMove(Move move) {
		if (this.game.canMove(move.from, move.to)) {
			if (activityHelper.isOnline()) {
				String moveString = move.toString();
				this.gameHost.sendMove(moveString);
			} else if (activityHelper.isLocalNetwork()) {
				String moveString = move.toString();
				((NetworkGame)this.gameHost).sendRelayedMove(moveString);
			}
			
			// Read before makeMove for the same turn-timer reason as in onPointSelected.
			boolean wasWhiteTurn = this.isWhiteTurn();
			
			game.currentSide.timeRunning = false;
			game.makeMove(move.from, move.to);
			
			if (activityHelper.isOnline()) {
				gameHost.checkTurnTimer(wasWhiteTurn);
			}
			
			selectedPoint = -1;
			return true;
		}
		
		return false;
	}
	
	/// <summary>
	/// Returns the moves chain connecting the two points, if such exist
	/// </summary>
	public final Line findMoveChain(int from, int to)
	{
		// Only a started game is searched; the first legal line in list order whose first move
		// starts at from and last move ends at to is returned, and one-move lines qualify too.
		if (game != null && game.status == GameStatus.Started)
		{
			for (Line sequence : game.legalLines)
			{
				if (sequence.get(0).from == from && sequence.get(sequence.size() - 1).to == to) {
					return sequence;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Does not open a dialog itself: it stores a listener in the static
	 * ResultsDialog.onShownListener, which the dialog calls with itself to fill in the stats and
	 * title.
	 */
	public final void showGameResultDialog(final int white, final int black, final int sessionWhite, final int sessionBlack, final float eloChanged, final Color winnerColor) {
		ResultsDialog.onShownListener = new Callback() {
			@Override
			public void onResult(Object data) {
				final ResultsDialog dialog = (ResultsDialog) data;
								
				StatsTable stats = buildGameStats();

				TableLayout table = dialog.findViewById(R.id.gridDetails);
				b.b.k.Helpers.fillTable(table, stats);	
				
				table.setVisibility(View.VISIBLE);
				
				TextView tv = dialog.findViewById(R.id.title);
				// Each line reads side: +round (session), with a trailing asterisk on the winner;
				// for example, white 12 and session 20 as winner gives "+12 (20) *".
				String details = 
						activityHelper.getString(R.string.term_new_game_white) + ": +" + white + " (" + sessionWhite + ")" + (winnerColor == Color.WHITE ? " *" : "")
						+ "\n" +
						activityHelper.getString(R.string.term_new_game_black) + ": +" + black + " (" + sessionBlack + ")" + (winnerColor != Color.BLACK ? "" : " *");
				
				// Rating change is truncated to one decimal toward zero, so 12.37 shows 12.3 and
				// -4.56 shows -4.5; positive values get a plus sign, and zero adds nothing.
				if (eloChanged != 0)
					details = details + ", " 
					+ (eloChanged > 0 ? " +": " ") 
					+ (int)(eloChanged*10.0F)/10.0F
					+ "ELO";
				
				tv.setText(details);
				
				// The revenge button is relabelled as the move-next action.
				Button btnOk = dialog.findViewById(R.id.dialogButtonRevenge);
				btnOk.setText(R.string.term_button_move_next);
			}
		};
	}	
	
	/// <summary>
	/// Returns the zalnovio statistics for the current match
	/// </summary>
	public StatsTable buildGameStats()
	{
		// check if game is in progress
		if (game == null)
			return null;
		
		// Three columns: label, black, then white, matching the header built below.
		StatsTable stats = new StatsTable(3);			
		
		List<String> row = new ArrayList<String>();
		row.add("");
		row.add(activityHelper.getString(R.string.term_new_game_black));
		row.add(activityHelper.getString(R.string.term_new_game_white));				
		stats.setHeader(row);
				
		row = new ArrayList<String>();
		row.add(activityHelper.getString(R.string.term_debutes_moves));
		row.add(game.blackStats.debutMoves() + "");
		row.add(game.whiteStats.debutMoves() + "");
		
		stats.rows.add(row);
		
		row = new ArrayList<String>();
		row.add(activityHelper.getString(R.string.term_stats_dice_score));
		row.add(game.blackStats.diceScore() + "");
		row.add(game.whiteStats.diceScore() + "");
		
		stats.rows.add(row);
		
		row = new ArrayList<String>();
		row.add(activityHelper.getString(R.string.term_stats_average));
		row.add(String.format("%.1f",game.blackStats.averageDie()));
		row.add(String.format("%.1f",game.whiteStats.averageDie()));
		
		stats.rows.add(row);
		
		row = new ArrayList<String>();
		row.add(activityHelper.getString(R.string.term_stats_skipped));
		row.add(game.blackStats.skippedTurns + "");
		row.add(game.whiteStats.skippedTurns + "");
		
		stats.rows.add(row);
		
		row = new ArrayList<String>();
		row.add(activityHelper.getString(R.string.term_stats_dice_doubles));
		// Doubles cell reads count/frequency%/average double value, with frequency scaled from a
		// fraction to a percentage.
		row.add(game.blackStats.doubleCount() + "/" 
				+ String.format("%.1f",game.blackStats.doubleFrequency()*100.0F) + "%/"
				+ String.format("%.1f",game.blackStats.averageDoubleValue()));
		row.add(game.whiteStats.doubleCount() + "/" 
				+ String.format("%.1f",game.whiteStats.doubleFrequency()*100.0F) + "%/"
				+ String.format("%.1f",game.whiteStats.averageDoubleValue()));
		
		stats.rows.add(row);
		
		row = new ArrayList<String>();
		row.add(activityHelper.getString(R.string.term_stats_dice_doubles_in_home));
		row.add(game.blackStats.doublesInHome + "");
		row.add(game.whiteStats.doublesInHome + "");
		
		stats.rows.add(row);		
		
		return stats;
	}
	
	/// <summary>
	/// Returns the dice history of both sides for the current match
	/// </summary>
	public StatsTable buildDiceHistory()
	{
		if (game == null)
			return null;
		
		// Built with five columns, though every row here holds one cell: a side label row followed
		// by that side's roll string.
		StatsTable diceHistory = new StatsTable(5);			
		
		List<String> headerRow = new ArrayList<String>();
		headerRow.add(activityHelper.getString(R.string.term_stats_dice_score));			
		diceHistory.setHeader(headerRow);
		
		List<String> row = new ArrayList<String>();
		row.add(activityHelper.getString(R.string.term_new_game_white));
		diceHistory.rows.add(row);
		
		StringBuilder dicesStats = new StringBuilder("");
		// Entries are read in pairs as one roll each; the bound size-1 drops a trailing unpaired
		// entry, so five entries yield two rolls.
		for (int i = 0; i < game.whiteStats.diceRolls.size() - 1; i+=2)
		{
			// A pair that compares equal is written once in brackets, and any other pair is
			// written as first:second, each followed by a semicolon.
			if (game.whiteStats.diceRolls.get(i) == game.whiteStats.diceRolls.get(i + 1))
				dicesStats.append("[" + game.whiteStats.diceRolls.get(i) + "];");
			else
				dicesStats.append(game.whiteStats.diceRolls.get(i) + ":" + game.whiteStats.diceRolls.get(i + 1) + ";");
		}
		row = new ArrayList<String>();
		row.add(dicesStats.toString());
		diceHistory.rows.add(row);
		
		row = new ArrayList<String>();
		row.add(activityHelper.getString(R.string.term_new_game_black));
		diceHistory.rows.add(row);
		
		dicesStats = new StringBuilder("");
		for (int i = 0; i < game.blackStats.diceRolls.size() - 1; i+=2)
		{
			if (game.blackStats.diceRolls.get(i) == game.blackStats.diceRolls.get(i + 1))
				dicesStats.append("[" + game.blackStats.diceRolls.get(i) + "];");
			else
				dicesStats.append(game.blackStats.diceRolls.get(i) + ":" + game.blackStats.diceRolls.get(i + 1) + ";");
		}
		row = new ArrayList<String>();
		row.add(dicesStats.toString());
		diceHistory.rows.add(row);
		
		return diceHistory;
	}
	
	/// <summary>
	/// Returns the roll statistics for the current match
	/// </summary>
	public StatsTable buildRollStats()
	{
		if (game == null)
			return null;
		
		// Columns are face label, black hits, black doubles, white hits and white doubles.
		StatsTable stats = new StatsTable(5);			
		
		List<String> row = new ArrayList<String>();		
		row.add("");
		row.add(activityHelper.getString(R.string.term_new_game_black));
		row.add("2x");
		row.add(activityHelper.getString(R.string.term_new_game_white));
		row.add("2x");
		stats.setHeader(row);
				
		// One row for each die face 1 to 6, indexed from 0 into the per-face arrays.
		for (int i = 0; i < 6; i++)
		{
			row = new ArrayList<String>();			
			row.add("#" + (i + 1));
			// Each cell is count/rate%, with the rate scaled by 100 and shown to one decimal.
			row.add(game.blackStats.hitCounts[i] + "/" + String.format("%.1f",game.blackStats.hitRate(i)*100.0F) + "%");
			row.add(game.blackStats.doubleCounts[i] + "/" + String.format("%.1f",game.blackStats.doubleRate(i)*100.0F) + "%");
			row.add(game.whiteStats.hitCounts[i] + "/" + String.format("%.1f",game.whiteStats.hitRate(i)*100.0F) + "%");
			row.add(game.whiteStats.doubleCounts[i] + "/" + String.format("%.1f",game.whiteStats.doubleRate(i)*100.0F) + "%");
			
			stats.rows.add(row);
		}
		
		return stats;
	}	

	/**
	 * forceNewGame true always builds a fresh board and ignores any saved game.
	 */
	public void startNewGame(boolean forceNewGame) throws Exception {

		// my checkers
		Color myColor = activityHelper.prefs.getBoolean("MyCheckersAreWhites", true) ? 
							Color.WHITE : Color.BLACK;
		// who begins
		Color whoBegins = RandomUtil.nextBoolean() ? Color.WHITE : Color.BLACK;
		
		// is a new game, or saved game is empty
		boolean newGame = forceNewGame || StringUtils.isEmpty(activityHelper.getSavedGame());
			
		// This local shadows the inherited field; it is copied into super.isSinglePlayer below,
		// before hasHumanPlayer reads it.
		boolean isSinglePlayer;
		// initialize game according to next match (or saved game) configuration
		if (newGame) {
			board = new StandardBoard();
			
			// load config for next match
			isSinglePlayer = activityHelper.isSinglePlayer();
			
		}
		else 
		{
			// A saved game rebuilds the board from its stored string, and its single-player flag
			// comes from the saved preference rather than the next-match setting.
			board = new StandardBoard(activityHelper.getSavedGame());
			
			// load saved game configuration
			isSinglePlayer = activityHelper.prefs.getBoolean("SavedGameIsSinglePlayer", true);
		}
		
		super.isSinglePlayer = isSinglePlayer;
		
		this.primaryPlayer = new Side();
		
		Side opponent;
		
		// opponent side
		if (activityHelper.isOnline() || activityHelper.isLocalNetwork()) {
			// Network games get a remote side, offline single-player gets the engine, and hot-seat
			// gets a second plain Side.
			opponent = new RemoteMoveListener(gameHost);			
		} else {
			
			if (isSinglePlayer) {
				// initialize search engine with level
				engine= new SearchEngine(null, activityHelper.getDifficulty());
				
				opponent = new EngineSide(engine);
			} else {
				opponent = new Side();
			}			
		}
		
		this.opponent = opponent;
		
		Setup.init();
		
		int opening = activityHelper.getDiceBalance().getLuckBalance();
		
		// The luck balance tilts the engine only when a human plays and random mode is not 4.
		// Above 5 favours the human's opponent, below -5 favours the human's colour, and values
		// from -5 to 5 set nothing.
		if (hasHumanPlayer() && activityHelper.getRandomMode() != 4) {
			if (opening > 5) {
				AiController.setAdvantage(myColor.opposite());
			} else if (opening < -5) {
				AiController.setAdvantage(myColor);
			}
		}

		// Resets the previous game object and host match state before this.game is replaced by the
		// new node.
		resetGame();
		
		this.game = new SearchNode(board, this.primaryPlayer, this.opponent);

		game.eventListener = this;
		game.stateListener= this;
			
		// The engine keeps a reference to the node it searches, so it must be repointed after each
		// rebuild.
		if (engine != null)
			engine.game= game;
		
		// init board
		this.boardView.setWhiteOnTop(myColor == Color.WHITE);
		this.boardView.setPlayerIsWhite(myColor == Color.WHITE);		
		this.boardView.renderPosition(board);
		
		this.boardView.setCounterText(Color.WHITE, b.b.k.Helpers.pipCount(board.white));
		this.boardView.setCounterText(Color.BLACK, b.b.k.Helpers.pipCount(board.black));
		
		// New online games (not local network) always begin with white; other new games use the
		// random first side.
		if (newGame) {
			
			if (activityHelper.isOnline() && !activityHelper.isLocalNetwork()) {
				// online game starts with white
				game.start(myColor, Color.WHITE);
			}
			else
            // set checkers
            game.start(myColor, whoBegins);
		}
		else
		{
			// restore saved game
			// restore history
			String historyString = activityHelper.prefs.getString("ExtentedSavedGameHistory", "");
			// Move history and each side's dice stats are restored only when their saved strings
			// are non-empty; otherwise the node keeps its defaults.
			if (!StringUtils.isEmpty(historyString)) {
				game.moveHistory = Settings.parse(historyString);
			}
			
			// restore dice stats of white
            historyString = activityHelper.prefs.getString("SavedGameDiceWhiteHistoryKey", "");
            if (!StringUtils.isEmpty(historyString)) {
            	game.whiteStats = Updater.parse(historyString);
            }
            
			// restore dice stats of black
            historyString = activityHelper.prefs.getString("SavedGameDiceBlackHistoryKey", "");
            if (!StringUtils.isEmpty(historyString)) {
            	game.blackStats = Updater.parse(historyString);
            }
			
			String diceData = activityHelper.getSavedDice();
			
			// set board dice data
			game.currentRoll = Game.parse(diceData);
			
			// Saved colours replace both myColor and the random starter; the same saved starter
			// colour places the restored dice.
			game.start(activityHelper.prefs.getBoolean("SavedGameMyCheckersAreWhites", true) ? Color.WHITE : Color.BLACK, 
					activityHelper.prefs.getBoolean("SavedGameBeginWhites", true) ? Color.WHITE : Color.BLACK);
			
			// animate saved dices
			boardView.restoreDice(game.currentRoll, activityHelper.prefs.getBoolean("SavedGameBeginWhites", true) ? Color.WHITE : Color.BLACK);
		}
		
		// highlight all source locations
		if (this.getCurrentPlayer().timeRunning || (!isSinglePlayer && !activityHelper.isOnline() && !activityHelper.isLocalNetwork()))
			this.highlightMoves(-1);
		
		// Sources are highlighted up front when the local clock runs or in hot-seat play.
		refreshUi();
		
		Toast.makeText(activity, R.string.term_toast_game_started, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * The parameter shadows the game field, so this.game is the new search node and game is the
	 * saved record.
	 */
	public void restoreGame(SavedGameRecord game) throws Exception {
		
		// my checkers
		Color myColor = game.MyColorIsWhite ? 
							Color.WHITE : Color.BLACK;
		// who begins
		Color whoBegins = game.BeginWhites ? Color.WHITE : Color.BLACK;
			
		// Unlike startNewGame, this builds a plain Board from the record and has no network
		// opponent branch.
		this.board = new Board(game.BoardData);
		// load config for next match
		this.isSinglePlayer = game.IsSinglePlayer;
		
		this.primaryPlayer = new Side();
		
		Side opponent;
		// opponent side
		if(this.isSinglePlayer)
		{
			// initialize search engine with level
			engine= new SearchEngine(null, activityHelper.getDifficulty());
			
			opponent = new EngineSide(engine);
		}
		else
		{	opponent = new Side();
		}		
		
		this.opponent = opponent;
		
		resetGame();
		
		this.game = new SearchNode(board, this.primaryPlayer, this.opponent);

		this.game.eventListener = this;
		this.game.stateListener= this;
			
		if (this.engine != null)
			this.engine.game= this.game;
		
		// init board
		this.boardView.setWhiteOnTop(myColor == Color.WHITE);
		this.boardView.setPlayerIsWhite(myColor == Color.WHITE);		
		this.boardView.renderPosition(board);
		
		this.boardView.setCounterText(Color.WHITE, b.b.k.Helpers.pipCount(board.white));
		this.boardView.setCounterText(Color.BLACK, b.b.k.Helpers.pipCount(board.black));
		
		// restore game history
		this.game.moveHistory = new Settings();
		
		// CustomData holds the dice, parsed into the current roll; the move history starts empty.
		String savedHistory= game.CustomData;
		
		// set board dice data
		this.game.currentRoll = Game.parse(savedHistory);
		
		// initialize 
		this.game.start(myColor, whoBegins);
		
		// place saved dices		
		this.boardView.placeDice(this.game.currentRoll, whoBegins);
		
		// highlight all source locations
		if (this.getCurrentPlayer().timeRunning || !this.isSinglePlayer)
			this.highlightMoves(-1);
		
		// Highlight and toast follow the same pattern as startNewGame.
		refreshUi();
		
		Toast.makeText(this.activity, R.string.term_toast_game_started, Toast.LENGTH_SHORT).show();
	}	
	
	/**
	 * True when the history has an entry at pageIndex; for a history of 3 entries, indices 0 to 2
	 * qualify.
	 */
	public boolean hasHistoryAt(int pageIndex) {
		return game != null && game.status == GameStatus.Started && game.moveHistory != null && game.moveHistory.moveHistory.size() > pageIndex;
	}
	
	/**
	 * Returns opponent when primaryPlayer is an engine or remote side, otherwise primaryPlayer;
	 * the start methods here always build primaryPlayer as a plain Side.
	 */
	public Side getCurrentPlayer() {
		return primaryPlayer != null && opponent != null ? 
				((primaryPlayer instanceof EngineSide || 
					primaryPlayer instanceof RemoteMoveListener) ? opponent : primaryPlayer) : null;
	}
	
	/**
	 * Online only: the dice-score gap from the current player's colour; offline it is 0.
	 */
	public int getScoreDifference() {
		return activityHelper.isOnline() ? 
				(getCurrentPlayer().color == Color.BLACK ? 
						game.blackStats.diceScore() - game.whiteStats.diceScore() :  
						game.whiteStats.diceScore() - game.blackStats.diceScore()) 
			: 0;
	}
	
	public SavedBoardGame getSavedBoardGame() {
		return null;
	}
	
	public boolean isLocalNetworkGame() {
		return activityHelper.isLocalNetwork();
	}
	
	public boolean isGameStarted() {
		return game != null && game.status == GameStatus.Started;
	}
	
	public boolean isOnlineGame() {
		return activityHelper.isOnline();
	}
	
	/**
	 * False only for offline games that are not single-player, that is, hot-seat play.
	 */
	public boolean hasHumanPlayer() {
		return isSinglePlayer || activityHelper.isOnline() || activityHelper.isLocalNetwork();
	}
	
	public boolean isWhiteTurn() {
		return game != null && game.color == Color.WHITE;
	}
	
	/**
	 * Shows the invite dialog for a forced game or when either the saved board or the saved dice
	 * is empty; otherwise resumes the saved game with startNewGame(false).
	 */
	public void promptNewGame(boolean forceNewGame) throws Exception {
		
		// is a new game, or saved game is empty
		boolean newGame = forceNewGame || StringUtils.isEmpty(activityHelper.getSavedGame()) || StringUtils.isEmpty(activityHelper.getSavedDice());		
		
		if (newGame) {			
			InviteDialogs.show(activity, this.activityHelper, this.gameHost);
		} else {			
			startNewGame(newGame);
		}		
	}

	/**
	 * Resumes whenever at least one of the saved board or saved dice is non-empty; when both are
	 * empty nothing starts.
	 */
	public void resumeOrStartNew() {
		try {
			// is a new game, or saved game is empty
			boolean newGame = (StringUtils.isEmpty(activityHelper.getSavedGame()) && StringUtils.isEmpty(activityHelper.getSavedDice()));		
			
			if (!newGame) {
				
				startNewGame(newGame);					
			}					
		} catch (Exception e) {				
			e.printStackTrace();
		}
	}
	
	/**
	 * Rolls the opening dice for the engine when playing offline against it.
	 * @return true if the roll was started.
	 */
	public final boolean rollEngineDice() {
		
		// offline playing with oponent engine
		if (activityHelper.getRandomMode() == 5 && !isOnlineGame() && !activityHelper.isLocalNetwork()) {
			
			// roll dice for engine
			readyToAct = false;		
			
			// let engine create next roll
			final Game roll = AiController.rollDice(3, game.color, true, false);
			
			// animate roll
			boardView.post(Dice.rollAnimation(activity, roll.die1,roll.die2, new Callback() {
				
				@Override
				public void onResult(Object data) {
					
					// Taps are accepted again only once the animation completes.
					readyToAct = true;
					
					// The dice placed and applied here are always Dice.lastDie1 and lastDie2.
					Game roll = new Game(Dice.lastDie1, Dice.lastDie2);
					
					// move dices back to their initial position
					boardView.placeDice(roll, game.color);
					
					// apply last rolled dice, where they were left after playing
					game.applyDice(roll, true);
				}
			}));
			
			// Returns true as soon as the animation is posted, before the dice are applied.
			return true;
		}
		
		return false;
	}
	
	/**
	 * Routes through onDiceRolled so the dice preference and animation apply to externally
	 * supplied dice too.
	 */
	public void setDice(int a, int b)
	{	
		onDiceRolled(new Game(a, b));
	}
	
	public void resetGame()
	{	
		// Resets host match state, then the current game, then the UI, skipping any part that is
		// null.
		if (this.gameHost != null)
			this.gameHost.resetMatchState();
		
		if (this.game != null)
			this.game.reset();
		
		refreshUi();
	}
	
	public void resetSelection() {
		// Re-highlights sources only on the local player's turn, or at any time when no human is
		// playing.
		if (game != null && (game.currentSide == getCurrentPlayer() || !hasHumanPlayer()))	
			try {
				// highlight all source moves
				this.highlightMoves(-1);	
			} catch (Exception e) {				
				e.printStackTrace();
			}		
	}
}
