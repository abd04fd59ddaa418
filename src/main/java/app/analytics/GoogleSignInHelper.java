/*
 * Runs sign-in as a chain of asynchronous steps: onActivityResult reads the Google account from
 * the sign-in intent, firebaseSignIn turns it into a Firebase credential, onGoogleAuthComplete
 * checks the Firebase result, and for Play Games credentials PlayerCompleteListener carries the
 * player lookup into onGamesPlayerLoaded. Anonymous sign-in enters through AuthCompleteListener
 * and onAnonymousSignIn. Successful paths end in createSession and notifySignedIn(true), and
 * unsuccessful tasks end in notifySignedIn(false). The constructor sets only method, so activity
 * and auth must be assigned before the flow runs, while callbacks may stay null.
 */
package app.analytics;

import android.app.Activity;
import android.content.Intent;

import b.b.k.Helpers;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthCredential;
import com.google.firebase.auth.PlayGamesAuthCredential;

import app.online.game.R;
import app.online.game.UserSession;
import app.util.StringUtils;

/**
 * Signs in to Firebase Auth through Google, Play Games or anonymously, and builds a UserSession.
 * Callbacks learn the outcome through notifySignedIn.
 */
public class GoogleSignInHelper {
    public interface AuthCallbacks {
        void onSignedOut();
        void onSignedIn();
        String defaultName();
    }

    /**
     * Set to Google or GoogleGames by firebaseSignIn before the Firebase result arrives, to
     * Anonymous on anonymous success, and back to None by showLoginError.
     */
    public enum SignInMethod {
        None,
        GoogleGames,
        Google,
        Anonymous
    }

    public Activity activity;
    public FirebaseAuth auth;
    public UserSession session;
    public AuthCallbacks callbacks;
    public GoogleSignInClient googleClient;
    public GoogleSignInClient gamesClient;
    public GoogleSignInHelper.SignInMethod method;

    public GoogleSignInHelper() {
        method = GoogleSignInHelper.SignInMethod.None;
    }

    /**
     * A given name wins over the Firebase display name, and a blank result falls back to
     * callbacks.defaultName() or, without callbacks, to "Guest007"; signIn is stored as the
     * session email. With no current user, including when getCurrentUser throws,
     * InvalidUserException is thrown.
     */
    public UserSession createSession(String signIn, String name) {
        FirebaseUser usr = currentUser();
        if (usr != null) {
            String userName = name != null ? name : usr.getDisplayName();

            if (StringUtils.isBlank(userName)) {
                if (callbacks != null)
                    userName = callbacks.defaultName();
                else
                    userName = "Guest007";
            }
            session = new UserSession(usr.getUid(), userName, null);
            session.email = signIn;
            return session;
        }
        else
            throw new InvalidUserException("Invalid signed in user. It is not possible to get Uid.");
    }

    /**
     * A null task throws NullResultException instead of showing a login error. For Play Games the
     * session waits for the player lookup, while a Google sign-in builds it at once from the
     * account's email and display name.
     */
    final public void onGoogleAuthComplete(final GoogleSignInAccount account, Task<AuthResult> task) {
        if (task == null)
            throw new NullResultException();

        if (task != null && task.isSuccessful() && currentUser() != null) {
            if (method == SignInMethod.GoogleGames)
                Games.getPlayersClient(activity, account).getCurrentPlayer()
                        .addOnCompleteListener(new PlayerCompleteListener(this, account));
            else {
                createSession(account.getEmail(), account.getDisplayName());
                notifySignedIn(true);
            }
        }
        else
            showLoginError(null);
    }

    final public void firebaseSignIn(final GoogleSignInAccount account) {
        AuthCredential credential;
        String token = account.getIdToken();
        // method is set before the credential task finishes, and onGoogleAuthComplete reads it to
        // choose the Play Games branch; an ID token leaves it at Google.
        method = SignInMethod.Google;

        if (token != null)
            credential = new GoogleAuthCredential(token, null);
        else {
            // Without an ID token, sign in with the Play Games server auth code
            String serverAuthCode = account.getServerAuthCode();
            credential = new PlayGamesAuthCredential(serverAuthCode);
            method = SignInMethod.GoogleGames;
        }

            auth.signInWithCredential(credential).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(Task<AuthResult> task) {
                    onGoogleAuthComplete(account, task);
                }
            });
    }

    /**
     * Any exception from getCurrentUser counts as no user, so callers only need to test for null.
     */
    public FirebaseUser currentUser() {
        try {
            return auth.getCurrentUser();
        }
        catch (Exception e) {
            // No user
            return null;
        }
    }

    /**
     * With no email and no name given, the name comes from the Firebase display name or the
     * default.
     */
    public UserSession startSession() {
        return createSession(null, null);
    }

    /**
     * Other request codes are ignored. On ApiException callbacks get onSignedOut, and the message
     * ends with the status code in parentheses, with no space before it.
     */
    public void onActivityResult(int requestCode, Intent data) {
        // Result of the Google sign-in intent
        if (requestCode == 12123) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult(ApiException.class) rethrows a failed sign-in as ApiException for the
                // catch below; on success the flow continues asynchronously in firebaseSignIn.
                GoogleSignInAccount account = task.getResult(ApiException.class);

                firebaseSignIn(account);
            } catch (ApiException e) {
                e.printStackTrace();
                // A cancelled or failed sign-in screen ends the sign-in as signed out.
                notifySignedIn(false);

                StringBuilder sb = new StringBuilder();
                sb.append(activity.getText(R.string.term_message_login_failed));
                sb.append("(");
                sb.append(e.getStatusCode());
                sb.append(")");

                Helpers.showLongToast(activity, sb.toString());
            }
        }
    }

    /**
     * Unlike onGoogleAuthComplete, this method reports a null task as a login error rather than
     * throwing. method becomes Anonymous after the session exists and before notifySignedIn, so
     * onSignedIn already sees it.
     */
    final public void onAnonymousSignIn(Task<AuthResult> task) {
        if (task == null || !task.isSuccessful() || currentUser() == null)
            showLoginError(null);
        else {
            startSession();
            method = SignInMethod.Anonymous;
            notifySignedIn(true);
        }
    }

    /**
     * A null task returns without any message. A successful task with a null result throws. A
     * failure or a missing user shows a message and calls onSignedOut but, unlike showLoginError,
     * keeps session and method.
     */
    final public void onGamesPlayerLoaded(GoogleSignInAccount account, Task<Player> task) {
        if (task == null)
            return;

        if (task.isSuccessful()) {
            if (task.getResult() == null)
                throw new NullResultException();

            // The Play Games display name is used here in place of the account display name that
            // the plain Google path uses.
            String playerName = task.getResult().getDisplayName();
            FirebaseUser usr = currentUser();
            if (usr != null) {
                createSession(account.getEmail(), playerName);
                notifySignedIn(true);
            }
            else {
                Helpers.showLongToast(activity, "Invalid DB user in GG");
                notifySignedIn(false);
            }
        }
        else {
            Helpers.showLongToast(activity, "It failed to get Google games info. Try to sign up later.");
            notifySignedIn(false);
        }
    }

    /**
     * Does nothing when callbacks is null.
     */
    public void notifySignedIn(boolean signedIn) {
        if (callbacks != null) {
            if (signedIn)
                callbacks.onSignedIn();
            else
                callbacks.onSignedOut();
        }
    }

    /**
     * Session and method are cleared before notifying, so onSignedOut sees the signed-out state.
     * errorMsg is appended with no separator, and a null errorMsg shows the failure text alone.
     */
    public void showLoginError(String errorMsg) {
        session = null;
        method = SignInMethod.None;

        notifySignedIn(false);

        StringBuilder sb = new StringBuilder();
        sb.append(activity.getText(R.string.term_message_login_failed));
        sb.append(errorMsg != null ? errorMsg : "");

        Helpers.showLongToast(activity, sb.toString());
    }
}
