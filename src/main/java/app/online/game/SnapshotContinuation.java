/*
 * Runs after a saved-game open task, writes the player's stats into the snapshot, then commits and
 * closes it. A failed task or a conflict returns without writing. While writing,
 * data.snapshotLoaded is true, and the finally block clears it even if a read or write throws.
 */
package app.online.game;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import app.board.GameContext;
import app.online.model.PlayerStats;

/**
 * Writes the player's stats into the opened snapshot. When the coins are to be checked, the higher
 * of the stored and the current coins is kept.
 */
public class SnapshotContinuation implements Continuation<SnapshotsClient.DataOrConflict<Snapshot>, Void> {
    public final SnapshotSync sync;
    public final GameContext data;
    public final boolean coinCheckNeeded;

    public SnapshotContinuation(SnapshotSync sync, GameContext data, boolean coinCheckNeeded) {
        this.sync = sync;
        this.data = data;
        this.coinCheckNeeded = coinCheckNeeded;
    }

    @Override
    public Void then(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) throws Exception {
        // On failure or conflict nothing is written and snapshotLoaded is left untouched.
        if (!task.isSuccessful() || task.getResult().isConflict()) {
            return null;
        }
        Snapshot snapshot = task.getResult().getData();
        data.snapshotLoaded = true;
        try {
            SnapshotContents contents = snapshot.getSnapshotContents();
            PlayerStats stats = data.getPlayerStats();
            if (coinCheckNeeded) {
                // The stored text is read back with PlayerStats.parse and only its coin count is
                // used; for example, stored 500 and current 300 leave 500.
                PlayerStats stored = PlayerStats.parse(new String(contents.readFully()));
                stats.coins = Math.max(stats.coins, stored.coins);
            }
            // buildStats(true, true) includes the id, the photo and, if uploaded, the avatar flag.
            contents.writeBytes(stats.buildStats(true, true).getBytes());
            // EMPTY_CHANGE keeps the snapshot's metadata as it is.
            Games.getSnapshotsClient(sync.activity, GoogleSignIn.getLastSignedInAccount(sync.activity))
                    .commitAndClose(snapshot, SnapshotMetadataChange.EMPTY_CHANGE);
        } finally {
            data.snapshotLoaded = false;
        }
        return null;
    }
}
