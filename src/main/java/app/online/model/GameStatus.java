package app.online.model;

/**
 * The stage a game is in.
 */
public enum GameStatus {
	NotStarted, Started, Ended
}
