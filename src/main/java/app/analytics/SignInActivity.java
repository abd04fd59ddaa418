/*
 * Base activity for sign-in through a GoogleSignInHelper, which onCreate fills with Firebase auth
 * and two Google sign-in clients: one for Google sign-in with an id token, and one for Play Games
 * with a server auth code and app-folder scope. showSignInOptions offers Play Games, Google and
 * guest sign-in. The first two start the client's sign-in activity, whose result onActivityResult
 * hands back to the helper; guest sign-in runs anonymous Firebase auth. isSignedIn accepts a
 * session only when the Firebase user, the helper's method and the stored session agree.
 */
package app.analytics;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.drive.Drive;
import com.google.firebase.auth.FirebaseAuth;

import app.R;
import app.online.game.AppFlags;
import app.online.game.UserSession;
import app.ui.board.GameSettings;
import app.ui.menu.MenuItemListener;
import app.ui.menu.MenuDialog;
import app.ui.menu.MenuDialog.CancelListener;
import app.util.ClientInfo;
import app.util.ConnectionInfo;

import java.util.Date;

public abstract class SignInActivity extends android.app.Activity implements GoogleSignInHelper.AuthCallbacks {

    public GoogleSignInHelper signInHelper = null;
    public String serverClientId;

    @Override
    public String defaultName() {
        ClientInfo info = (GameSettings) ClientInfo.gameContext;
        String currentName = info.prefs.getString("GuestUserNameKey", null);
        if (currentName == null) {
            // The guest number is derived from the time elapsed since a fixed date.
            currentName = "Guest" + (ConnectionInfo.getInstance().getTime() - new Date(2023 - 1900, 3 - 1, 9).getTime()) / 10L;
            info.prefs.edit().putString("GuestUserNameKey", currentName).commit();
        }
        return currentName;
    }

    /**
     * When already signed in, no menu is shown. A session is started only if no user exists yet,
     * and the helper reports signed in either way.
     */
    public void showSignInOptions() {
        if(this.isSignedIn()) {
            if (this.getUserSession() == null) {
                signInHelper.startSession();
            }
            signInHelper.notifySignedIn(true);

            return;
        }

        final MenuDialog menu = new MenuDialog(this);
        // The order of these items must match the positions in the switch below: 0 is Play Games,
        // 1 is Google, 2 is guest. An option whose client could not be built is shown disabled.
        menu.addResourceItem(R.string.term_button_signin_play_games, signInHelper.gamesClient != null, true);
        menu.addResourceItem(R.string.term_button_signin_google, signInHelper.googleClient != null, true);

        // When guests are not allowed, the guest item is still added but disabled, so it keeps
        // position 2.
        if (AppFlags.guestAllowed) {
            menu.addItem(getString(R.string.term_button_signin_guest));
        } else {
            menu.addResourceItem(R.string.term_button_signin_guest, false, true);
        }

        menu.itemListener = new MenuItemListener() {

            @Override
            public void onItemClick(int position, int menuId) {
                switch (position) {
                    // Both client flows start their sign-in activity with the same request code,
                    // and the outcome returns through onActivityResult.
                    case 0: {
                        GoogleSignInHelper helper = signInHelper;
                        Intent signInIntent = helper.gamesClient.getSignInIntent();
                        helper.activity.startActivityForResult(signInIntent, 12123);
                        break;
                    }

                    case 1: {
                        GoogleSignInHelper helper = signInHelper;
                        Intent signInIntent = helper.googleClient.getSignInIntent();
                        helper.activity.startActivityForResult(signInIntent, 12123);
                        break;
                    }

                    // Guest sign-in runs anonymous Firebase auth, and AuthCompleteListener
                    // receives the result.
                    case 2: {
                        GoogleSignInHelper helper = signInHelper;
                        helper.auth.signInAnonymously().addOnCompleteListener(new AuthCompleteListener(helper));
                        break;
                    }

                    // Only an unknown position dismisses the menu here.
                    default:
                        menu.dismiss();
                        break;
                }
            }
        };

        Button cancelButton = menu.findViewById(R.id.dialogButtonCancel);
        cancelButton.setOnClickListener(new CancelListener(menu));
        menu.show();
    }

    public GoogleSignInHelper.SignInMethod getSignInMethod() {
        return signInHelper.method;
    }

    /**
     * Requires signInHelper.auth to be non-null. The stored user is returned only while
     * auth.getCurrentUser() is non-null.
     */
    public UserSession getUserSession() {
        if (signInHelper.auth.getCurrentUser() != null) {
            return signInHelper.session;
        }
        return null;
    }

    /**
     * auth stays null when setup in onCreate failed, and then this reports false.
     */
    public boolean isAuthReady() {
        return signInHelper != null && signInHelper.auth != null;
    }

    /**
     * Requires signInHelper, which onCreate creates.
     */
    public boolean isSignedIn() {
        UserSession user;

        // The auth null check must come first, because getCurrentUser is called on auth.
        if (signInHelper.auth == null) {
            return false;
        }

        if (signInHelper.auth.getCurrentUser() == null) {
            return false;
        }

        // A Firebase user with no sign-in method or no stored session is signed out, so a
        // mismatched state does not outlive this call.
        if (signInHelper.method == GoogleSignInHelper.SignInMethod.None) {
            signOutFirebase();

            return false;
        }

        user = getUserSession();

        if (user == null) {
            signOutFirebase();

            return false;
        }

        return true;
    }

    public void signOutFirebase() {
        FirebaseAuth auth = signInHelper.auth;
        if (auth != null) {
            auth.signOut();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (signInHelper == null) {
            signInHelper = new GoogleSignInHelper();
        }

        GoogleSignInHelper helper = signInHelper;
        String clientId = this.serverClientId;
        helper.activity = this;
        helper.callbacks = this;
        try {
            helper.auth = FirebaseAuth.getInstance();
            helper.googleClient = GoogleSignIn.getClient(this,
                    new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(clientId)
                    .requestEmail().requestProfile().requestId().build());
            GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                    .requestServerAuthCode(clientId).requestScopes(Drive.SCOPE_APPFOLDER).build();
            helper.gamesClient = GoogleSignIn.getClient(helper.activity, options);
        } catch (Exception e) {
            Log.e("SignIn", "Error on FB setuping.");
        }
    }

    /**
     * The static flag applies to menus built after the call.
     */
    public static void setGuestAllowed(boolean allowed) {
        AppFlags.guestAllowed = allowed;
    }

    public void setServerClientId(String id) {
        serverClientId = id;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        signInHelper.onActivityResult(requestCode, data);
    }

    @Override
    public void onDestroy() {
        signOutFirebase();

        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (isAuthReady() && isSignedIn() && getUserSession() == null) {
            signInHelper.startSession();
        }
    }
}
