package app.model;

/**
 * The outcome of a game; Undefined while it goes on.
 */
public enum Result {
	WhitesWin, BlacksWin, Draw, Undefined
}
