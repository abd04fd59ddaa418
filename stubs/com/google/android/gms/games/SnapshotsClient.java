// Stand-in for com.google.android.gms.games.SnapshotsClient: in-memory, no network.
package com.google.android.gms.games;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

public class SnapshotsClient {
    SnapshotsClient() {
    }

    /** Fails: nobody is signed in to Play Games here. */
    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound, int conflictPolicy) {
        return Games.notSignedIn();
    }

    /** Fails: nobody is signed in to Play Games here. */
    public Task<Void> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        return Games.notSignedIn();
    }

    /** The opened snapshot, or a conflict between two versions; none is ever opened here. */
    public abstract static class DataOrConflict<T> {
        public abstract boolean isConflict();

        public abstract T getData();
    }
}
