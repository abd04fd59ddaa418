// Stand-in for com.google.android.gms.games.LeaderboardsClient: in-memory, no network.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class LeaderboardsClient {
    LeaderboardsClient() {
    }

    /** Fails: nobody is signed in to Play Games here. */
    public Task<Intent> getAllLeaderboardsIntent() {
        return Games.notSignedIn();
    }

    /** Does nothing: there is no leaderboard service here. */
    public void submitScore(String leaderboardId, long score) {
    }
}
