// Stand-in for com.google.android.gms.games.AchievementsClient: in-memory, no network.
package com.google.android.gms.games;

public class AchievementsClient {
    AchievementsClient() {
    }

    /** Does nothing: there is no achievement service here. */
    public void unlock(String achievementId) {
    }
}
