package app.search;

/**
 * Prepares the engine for a new game.
 */
public class Setup {
	/** No colour gets favoured dice until the screen sets one. */
	public static void init() {
		AiController.setAdvantage(null);
	}
}
