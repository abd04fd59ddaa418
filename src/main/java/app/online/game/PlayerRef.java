package app.online.game;

/**
 * A player as seen online: id, name and photo address.
 */
public class PlayerRef {
    public String id;
    public String name;
    public String photoUrl;

    public PlayerRef(String id, String name, String photoUrl) {
        this.id = id;
        this.name = name;
        this.photoUrl = photoUrl;
    }
}
