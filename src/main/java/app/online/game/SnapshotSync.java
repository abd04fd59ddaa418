package app.online.game;

import android.app.Activity;

/**
 * One save of the player's stats to the Play Games saved games.
 */
public class SnapshotSync {
    public final Activity activity;

    public SnapshotSync(Activity activity) {
        this.activity = activity;
    }
}
