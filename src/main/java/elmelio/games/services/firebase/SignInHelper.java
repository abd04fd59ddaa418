/*
 * Signs a user in to FirebaseAuth by the Google, Google Play Games or anonymous route, then builds
 * a d0 record for that user and reports the outcome to a SignInListener. setup must run first: it
 * stores the activity, listener and token, and builds the two b_2 clients. signInWithGoogle and
 * signInWithGoogleGames start an activity with KEY_SIGN_IN, and the host must pass the result to
 * onActivityGoogleSigInResult, which hands an account to firebaseAuthWithGoogle. That method and
 * the completion callbacks set mSignInMode, fill mUser through createOnlineUser and call
 * notifyListener, while signOut and handleFailedLogin clear both fields.
 */
package elmelio.games.services.firebase;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import b.b.k.v;

import c.b.b.a.c.a.d.b_2;
import c.b.b.a.c.a.d.e.g;
import c.b.b.a.e.q.a_2;
import c.b.b.a.i.q;
import c.b.b.a.m.i;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Player;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthCredential;
import com.google.firebase.auth.PlayGamesAuthCredential;
import com.google.firebase.auth.internal.zzn;

import d.c.d.d0;
import d.c.d.m0;
import d.c.d.u0.o;
import d.c.d.u0.p;
import d.e.m;

public class SignInHelper {
    ////////////////// MEMBERS //////////////////
    public d0 mUser;
    public Activity mActivity;
    public FirebaseAuth mAuth;
    public b_2 mGoogleSignInClient;
    public b_2 mGoogleGamesSignInClient;
    public SignInListener mListener;
    public String mTokenID;
    ////////////////// SIGN IN //////////////////
    public SignInMode mSignInMode = SignInMode.None;
    /**
     * One request code serves both sign-in intents, so results from either client take the same
     * path in onActivityGoogleSigInResult.
     */
    public static int KEY_SIGN_IN = 12123;

    /**
     * When account.f is non-null it becomes a GoogleAuthCredential and the mode stays Google.
     * Otherwise account.j goes into a PlayGamesAuthCredential and the mode becomes GoogleGames.
     */
    private void firebaseAuthWithGoogle(final GoogleSignInAccount account) {
        String token = account.f;
        mSignInMode = SignInMode.Google;
        AuthCredential credential;
        if (token != null) {
            credential = new GoogleAuthCredential(token, null);
        } else {
            credential = new PlayGamesAuthCredential(account.j);
            mSignInMode = SignInMode.GoogleGames;
        }
        // The account is captured for the callback so the completion handler can still read its g
        // and h fields.
        mAuth.a(credential).a(new c.b.b.a.m.e<AuthResult>() {
            @Override
            public void onComplete(i<AuthResult> task) {
                onGoogleSignInComplete(account, task);
            }
        });
    }

    ////////////////// PRIVATE METHODS //////////////////
    private void onCreateGGamesUserComplete(GoogleSignInAccount account, i<Player> task) {
        // A null task returns without calling the listener, so neither success nor failure is
        // reported for this attempt.
        if (task == null) {
            return;
        }

        if (task.e()) {
            if (task.b() != null) {
                String dispName = task.b().getDisplayName();
                FirebaseUser user = getSignedInUser();

                // With no signed-in user the listener gets a failure call after the toast.
                if (user == null) {
                    a_2.a(mActivity, "Invalid DB user in GG");
                    notifyListener(false);
                } else {
                    // The record takes account.g as its UID and the player's display name rather
                    // than the account's own h field.
                    this.TESTonCreateOnlineUser(account.g, dispName);
                }
            } else {
                // A successful task with no player result throws o, and the listener is not
                // called.
                throw new o();
            }
        } else {
            // Let's display a toast message and tell the listener that the sign-in failed.
            a_2.a(mActivity, "It failed to get Google games info. Try to sign up later.");
            notifyListener(false);
        }
    }

    private void onGoogleSignInComplete(GoogleSignInAccount account, i<AuthResult> task) {
        if (task == null) {
            // An error was occurred.
            throw new o();
        }

        // success is set once Firebase succeeds and a user exists, even in games mode where the
        // listener is called later. Every other outcome goes through handleFailedLogin.
        boolean success = false;
        if (task.e()) {
            FirebaseUser user = getSignedInUser();

            if (user != null) {
                boolean gameMode = mSignInMode == SignInMode.GoogleGames;

                String displName = account.h;
                String UID = account.g;

                // In games mode the listener is notified only after the player lookup in
                // onCreateGGamesUserComplete, not here.
                if (gameMode) {
                    createGGamesUser(account);
                } else {
                    this.createOnlineUser(UID, displName);
                    notifyListener(true);
                }
                success = true;
            }
        }

        if (!success) {
            handleFailedLogin(null);
        }
    }

    private void onAnonymousSignInComplete(i<AuthResult> task) {
        boolean success = false;
        // A null or failed task, or no current user, leads to handleFailedLogin, which resets
        // mUser and the mode and reports failure.
        if (task != null && task.e()) {
            FirebaseUser user = getSignedInUser();

            if (user != null) {
                this.createGuestOnlineUser();

                mSignInMode = SignInMode.Anonymous;
                notifyListener(true);
                success = true;
            }
        }

        if (!success) {
            handleFailedLogin(null);
        }
    }

    /**
     * where is appended straight after the localized failure text, and null appends nothing. Both
     * callers in this class pass null.
     */
    private void handleFailedLogin(String where) {
        mUser = null;
        mSignInMode = SignInMode.None;
        notifyListener(false);

        CharSequence message = mActivity.getText(m0.term_message_login_failed) + ((where == null) ? "" : where);
        a_2.a(mActivity, message.toString());
    }

    ////////////////// PUBLIC METHODS //////////////////
    public void setup(final Activity activity, SignInListener listener, String tokenID) {
        // The activity and listener are stored before the try. If FirebaseAuth.getInstance throws,
        // mAuth stays null, isConfigured returns false and the exception is only logged.
        mActivity = activity;
        mListener = listener;
        try {
            mAuth = FirebaseAuth.getInstance();
            mTokenID = tokenID;

            GoogleSignInOptions.a_2 builder;
            GoogleSignInOptions options;

            // Google Sign In
            builder = new GoogleSignInOptions.a_2(GoogleSignInOptions.n);
            builder.d = true;
            builder.a(mTokenID);
            builder.e= mTokenID;
            builder.a.add(GoogleSignInOptions.q);
            builder.a.add(GoogleSignInOptions.p);
            builder.b();
            options = builder.a();
            v.b(options);
            mGoogleSignInClient = new b_2(mActivity, options);

            // Google Play Games Sign In
            builder = new GoogleSignInOptions.a_2(GoogleSignInOptions.o);
            builder.b_4 = true;
            builder.a(mTokenID);
            builder.e= mTokenID;
            builder.c = false;
            builder.a(c.b.b.a.f.a_2.e);
            options = builder.a();
            v.b(options);
            mGoogleGamesSignInClient = new b_2(mActivity, options);
        } catch (Exception ex) {
            Log.e("SignIn", "Error on FB setuping.");
        }
    }

    /**
     * Other request codes are ignored. A null result gives a failed task from Status.k. A result
     * whose status R() is true and has an account gives a task holding that account. Any other
     * result gives a failed task carrying its own status.
     */
    public void onActivityGoogleSigInResult(int request, int response, Intent data) {
        if (request == KEY_SIGN_IN) {
            i<GoogleSignInAccount> getAccountTask;
            c.b.b.a.c.a.d.d_2 result = g.a(data);
            if (result == null) {
                getAccountTask = a_2.a(
                        v.a(Status.k)
                );
            } else if (result.d.R() && result.e != null) {
                getAccountTask = a_2.b(result.e);
            } else {
                getAccountTask = a_2.a(
                        v.a(result.d)
                );
            }

            // A c.b.b.a.e.k.b_2 raised while reading the account is caught below, and
            // firebaseAuthWithGoogle runs only when an account is returned.
            try {
                GoogleSignInAccount account = getAccountTask.a(c.b.b.a.e.k.b_2.class);
                firebaseAuthWithGoogle(account);
            } catch (c.b.b.a.e.k.b_2 e) {
                e.printStackTrace();

                // This path tells the listener of the failure and shows the failure text with e.d.e
                // in parentheses.
                notifyListener(false);
                CharSequence message = mActivity.getText(m0.term_message_login_failed);
                // e.d.e goes in parentheses right after the failure text with no space. Unlike
                // handleFailedLogin, this path leaves mUser and mSignInMode unchanged.
                message = message + "(" + e.d.e + ")";
                a_2.a(mActivity, message.toString());
                // The ApiException status code indicates the detailed failure reason.
            }

        }
    }

    public SignInMode getSignInMode() {
        return mSignInMode;
    }

    /**
     * Does nothing unless the mode is GoogleGames. The player request completes into
     * onCreateGGamesUserComplete, the only place the listener is called on this route.
     */
    public void createGGamesUser(final GoogleSignInAccount account) {
        if (this.getSignInMode() == SignInMode.GoogleGames) {
            c.b.b.a.i.b_2.c(mActivity, account).a(
                    0,
                    new q()).a(new c.b.b.a.m.e<Player>() {
                @Override
                public void onComplete(i<Player> task) {
                    onCreateGGamesUserComplete(account, task);
                }
            }
            );
        }
    }

    /**
     * The games route calls this with the player's display name, after a user is confirmed.
     */
    public void TESTonCreateOnlineUser(String UID, String displName) {
        this.createOnlineUser(UID, displName);
        notifyListener(true);
    }

    /**
     * With null for both arguments, the display name comes from the Firebase user and the record's
     * c field stays null.
     */
    public d0 createGuestOnlineUser() {
        return createOnlineUser(null, null);
    }

    /**
     * Throws p when no user is signed in. The name is the argument if present, else the one read
     * from the user cast to zzn. When m.b(displName) is true, it falls back to the listener's
     * guest name, or to Guest007 when there is no listener. The record is keyed by user.R(), and
     * uID goes into c.
     */
    public d0 createOnlineUser(String uID, String displName) {
        FirebaseUser user = getSignedInUser();

        if (user == null) {
            throw new p("Invalid signed in user. It is not possible to get Uid.");
        }

        if (displName == null) {
            displName = ((zzn) user).e.getDisplayName();
        }
        if (m.b(displName)) {
            displName = (mListener != null) ? mListener.getGuestName() : "Guest007";
        }

        mUser = new d0(user.R(), displName, null);
        mUser.c = uID;

        return mUser;
    }

    public interface SignInListener {
        void onSignInSuccess();

        void onSignInFailure();

        String getGuestName();
    }

    public enum SignInMode {
        None,
        GoogleGames,
        Google,
        Anonymous
    }

    public d0 getSignInOnlineUser() {
        return mUser;
    }

    /**
     * Any exception yields null, including a null mAuth left by a failed setup, so callers only
     * need a null check.
     */
    public FirebaseUser getSignedInUser() {
        try {
            return mAuth.a();
        } catch (Exception exc) {
            return null;
        }
    }

    public boolean isConfigured() {
        return mAuth != null;
    }

    public boolean isSignedIn() {
        return mAuth.a() != null;
    }

    /**
     * Does nothing when setup was given no listener.
     */
    public void notifyListener(boolean success) {
        if (mListener != null) {
            if (success) {
                mListener.onSignInSuccess();
            } else {
                mListener.onSignInFailure();
            }
        }
    }

    /**
     * The completion sets mode Anonymous and builds a guest record, or resets state through
     * handleFailedLogin.
     */
    public void signInAnonymously() {
        mAuth.b().a(new c.b.b.a.m.e<AuthResult>() {
            @Override
            public void onComplete(i<AuthResult> task) {
                onAnonymousSignInComplete(task);
            }
        });
    }

    /**
     * The activity's onActivityResult must forward the result to onActivityGoogleSigInResult, or
     * the sign-in never reaches Firebase.
     */
    public void signInWithGoogle() {
        Intent signInIntent = mGoogleSignInClient.d();
        mActivity.startActivityForResult(signInIntent, KEY_SIGN_IN);
    }

    public void signInWithGoogleGames() {
        Intent signInIntent = mGoogleGamesSignInClient.d();
        mActivity.startActivityForResult(signInIntent, KEY_SIGN_IN);
    }

    /**
     * Does nothing if setup never set mAuth. The auth session ends and mUser and mSignInMode are
     * cleared.
     */
    public void signOut() {
        if (mAuth == null)
            return;

        mAuth.c();
        mUser = null;
        mSignInMode = SignInMode.None;
    }
}
