// Stand-in for com.google.android.gms.games.snapshot.Snapshot: in-memory, no network.
package com.google.android.gms.games.snapshot;

public interface Snapshot {
    SnapshotContents getSnapshotContents();
}
