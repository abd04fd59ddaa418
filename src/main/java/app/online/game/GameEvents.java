package app.online.game;

/**
 * Events of an online game that its controller answers.
 */
public interface GameEvents {
    void proposeRematch();

    PlayerRef getLocalPlayer();

    void resumeSavedGame();
}
