package app.ui.game.dialogs;

import android.content.Context;

import app.ui.MessageDialog;
import elmelio.zalnovio.tawla.R;

/**
 * A wait indicator. Only one is tracked at a time, in current; its cancel button is hidden until
 * the caller shows it.
 */
public class LoadingDialog extends MessageDialog {

    public static LoadingDialog current = null;

    public LoadingDialog(Context context) {
        super(context, R.layout.loading_dialog, MessageDialog.defaultBackground);
    }

    /**
     * Called right after the dialog is shown: a touch outside does not end the wait.
     */
    public static void prepare(LoadingDialog dialog) {
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * current is cleared before the dismissal, so its dismiss listener knows nobody cancelled.
     */
    public static void dismissCurrent() {
        LoadingDialog dialog = current;
        current = null;
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception ex) { }
        }
    }

    public static void show(Context context) {
        LoadingDialog dialog = new LoadingDialog(context);
        MessageDialog.showSafely(context, dialog);
        prepare(dialog);
        dismissCurrent();
        current = dialog;
    }
}
