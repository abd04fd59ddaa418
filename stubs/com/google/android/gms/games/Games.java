// Stand-in for com.google.android.gms.games.Games: in-memory, no network.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/** No Play Games account exists here. */
public class Games {
    /**
     * Both arguments are ignored; unlike the real clients, these fail every request or do nothing.
     */
    public static PlayersClient getPlayersClient(Activity activity, GoogleSignInAccount account) {
        return new PlayersClient();
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        return new LeaderboardsClient();
    }

    public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account) {
        return new AchievementsClient();
    }

    public static SnapshotsClient getSnapshotsClient(Activity activity, GoogleSignInAccount account) {
        return new SnapshotsClient();
    }

    /** The failed task every Play Games request gets here. */
    static <T> com.google.android.gms.tasks.Task<T> notSignedIn() {
        com.google.android.gms.tasks.TaskCompletionSource<T> source = new com.google.android.gms.tasks.TaskCompletionSource<>();
        source.setException(new com.google.android.gms.common.api.ApiException(4));
        return source.getTask();
    }
}
