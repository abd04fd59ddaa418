/*
 * A player reference that also carries the signed-in user's email.
 */
package app.online.game;

/**
 * The signed-in user.
 */
public class UserSession extends PlayerRef {
    public String email;

    public UserSession(String id, String name, String photoUrl) {
        super(id, name, photoUrl);
    }
}
