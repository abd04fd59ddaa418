package app.search;

import app.model.Color;

/**
 * One player of a game. A plain Side is a person tapping at this device.
 */
public class Side {
	public Color color;
	/** The game this side plays in; set by start. */
	public BaseSearch engine;
	/** True while it is this side's turn. */
	public boolean timeRunning;
	/** A person at this device. */
	public boolean isLocal = true;
	/** A person at another device; the game does not roll for it. */
	public boolean remote = false;
	public boolean armed;

	/** Called once, when the game starts. */
	public void onGameStarted() {
	}

	/** Called whenever this side must move and has a legal move. */
	public void takeTurn() {
	}

	/** The other side rolled; the screen shows the roll. */
	public void onOpponentRolled(Game roll) {
		engine.eventListener.onDiceRolled(roll);
	}
}
