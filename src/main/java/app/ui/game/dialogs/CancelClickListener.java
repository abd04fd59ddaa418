package app.ui.game.dialogs;

import android.view.View;

import app.util.Callback;

/**
 * The cancel button of a loading dialog: closes it, then runs the callback with the dialog.
 */
public class CancelClickListener implements View.OnClickListener {
    private final Callback callback;
    private final LoadingDialog dialog;

    public CancelClickListener(Callback callback, LoadingDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (LoadingDialog.current == dialog)
            LoadingDialog.current = null;
        dialog.dismiss();
        if (callback != null)
            callback.onResult(dialog);
    }
}
