package elmelio.games.services.firebase;

/**
 * A published match request: player id, player name, the game node's key and the rating.
 */
public class Challenge {
    public String pid;
    public String pn;
    public String ref;
    public Integer el;

    public Challenge() {
    }

    public Challenge(String pid, String pn) {
        this.pid = pid;
        this.pn = pn;
    }
}
