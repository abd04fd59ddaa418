package app.ui.game;

/**
 * App-wide game switches set by the app's configuration.
 */
public final class GameOptions {
    /**
     * Offers the dice-mode box in the settings dialog.
     */
    public static boolean randomRulesEnabled = false;
    public static boolean enableHomeBarSounds = false;

    private GameOptions() {
    }
}
