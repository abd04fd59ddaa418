/*
 * Closes the current loading dialog and logs the exception under the Snapshot tag when opening the
 * snapshot fails.
 */
package app.online.game;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

import app.ui.game.dialogs.LoadingDialog;

public class SnapshotFailureListener implements OnFailureListener {
    public final SnapshotSync sync;

    public SnapshotFailureListener(SnapshotSync sync) {
        this.sync = sync;
    }

    @Override
    public void onFailure(Exception e) {
        LoadingDialog.dismissCurrent();
        Log.e("Snapshot", "Error while opening the snapshot: " + e);
    }
}
