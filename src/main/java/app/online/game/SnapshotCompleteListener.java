/*
 * Closes the current loading dialog when the snapshot task completes, whether it succeeded or
 * failed.
 */
package app.online.game;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.ui.game.dialogs.LoadingDialog;

public class SnapshotCompleteListener implements OnCompleteListener<Void> {
    public final SnapshotSync sync;

    public SnapshotCompleteListener(SnapshotSync sync) {
        this.sync = sync;
    }

    @Override
    public void onComplete(Task<Void> task) {
        // A failed task also reaches onComplete, so the dialog closes on both paths.
        LoadingDialog.dismissCurrent();
    }
}
