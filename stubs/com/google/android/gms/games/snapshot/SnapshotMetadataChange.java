// Stand-in for com.google.android.gms.games.snapshot.SnapshotMetadataChange: in-memory, no network.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange {
    public static final SnapshotMetadataChange EMPTY_CHANGE = new SnapshotMetadataChange();

    SnapshotMetadataChange() {
    }
}
