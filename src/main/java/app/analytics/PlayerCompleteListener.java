/*
 * Carries the GoogleSignInAccount across the asynchronous Play Games player lookup started in
 * onGoogleAuthComplete and hands it, with the finished task, to onGamesPlayerLoaded, which uses
 * the account's email for the session.
 */
package app.analytics;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class PlayerCompleteListener implements OnCompleteListener<Player> {
    public final GoogleSignInHelper helper;
    public final GoogleSignInAccount account;

    public PlayerCompleteListener(GoogleSignInHelper helper, GoogleSignInAccount account) {
        this.helper = helper;
        this.account = account;
    }

    @Override
    public void onComplete(Task<Player> task) {
        helper.onGamesPlayerLoaded(account, task);
    }
}
