package app.platform.services.session;

import android.app.Activity;

import app.analytics.SignInActivity;
import app.util.ClientInfo;

/**
 * Starts a sign-in session: opens the sign-in options of the running sign-in activity.
 */
public class SessionManager {
    private static SessionManager instance;

    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public void start() {
        Activity activity = ClientInfo.gameContext.context;
        if (activity instanceof SignInActivity) {
            ((SignInActivity) activity).showSignInOptions();
        }
    }
}
