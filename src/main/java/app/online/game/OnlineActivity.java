/*
 * Connects sign-in events and activity results to the online game controller and sends
 * achievements and scores to Play Games. prepareStart raises the locked flag and unlock clears it.
 * Achievements and scores go out only when the sign-in method is GoogleGames, using the last
 * signed-in account. Sign-in and sign-out both end by calling onDismiss.
 */
package app.online.game;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;

import app.analytics.GoogleSignInHelper;
import app.analytics.OnlineGameController;
import app.analytics.SignInActivity;
import app.ui.Dismissible;

/**
 * The activity that hosts online play: it holds the online controller, answers the sign-in
 * callbacks and reaches the Play Games services.
 */
public abstract class OnlineActivity extends SignInActivity implements Dismissible {
    /**
     * Sign-in callbacks and onActivityResult dereference this without a null check, so it must be
     * set before they run.
     */
    public OnlineGameController onlineGameController;
    /**
     * Set while a new online game is being prepared.
     */
    public boolean locked;

    public boolean isLocked() {
        return locked;
    }

    public void unlock() {
        locked = false;
    }

    public void prepareStart() {
        locked = true;
    }

    public void unlockAchievement(String id) {
        if (getSignInMethod() == GoogleSignInHelper.SignInMethod.GoogleGames) {
            Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this)).unlock(id);
        }
    }

    public void submitScore(String leaderboardId, long score) {
        if (getSignInMethod() == GoogleSignInHelper.SignInMethod.GoogleGames) {
            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(leaderboardId, score);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onlineGameController.handleAvatarResult(requestCode, resultCode, data);
    }

    @Override
    public void onSignedIn() {
        UserSession user = getUserSession();
        if (user != null) {
            // Copies the signed-in email into the stats; with no session the old value stays.
            onlineGameController.gameContext.getPlayerStats().userEmail = user.email;
        }
        onlineGameController.uploadSignInLog();
        if (onlineGameController.gameContext.isOnline()) {
            onlineGameController.loadOpponentInfo();
        }
        onDismiss();
    }

    @Override
    public void onSignedOut() {
        // Signing out marks the context offline before onDismiss runs.
        onlineGameController.gameContext.setOnline(false);
        onDismiss();
    }
}
