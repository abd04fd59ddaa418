package app.ui.game.dialogs;

import android.content.DialogInterface;

import app.util.Callback;

/**
 * Runs the callback when the tracked loading dialog goes away by a path nobody else handled
 * (for example Back).
 */
public class DismissListener implements DialogInterface.OnDismissListener {
    private final Callback callback;
    private final LoadingDialog dialog;

    public DismissListener(Callback callback, LoadingDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        if (LoadingDialog.current == dialog) {
            LoadingDialog.current = null;
            if (callback != null)
                callback.onResult(dialog);
        }
    }
}
