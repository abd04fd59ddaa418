// Stand-in for com.google.android.gms.games.PlayersClient: in-memory, no network.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

public class PlayersClient {
    PlayersClient() {
    }

    /** Fails: nobody is signed in to Play Games here. */
    public Task<Player> getCurrentPlayer() {
        return Games.notSignedIn();
    }
}
