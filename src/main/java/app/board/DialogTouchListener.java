/*
 * Touch handler that acts only on touches the dialog counts as inside its tap area. For those, it
 * passes the touched view to the callback and then dismisses the dialog.
 */
package app.board;

import android.view.MotionEvent;
import android.view.View;

import app.ui.MessageDialog;
import app.util.Callback;

public class DialogTouchListener implements View.OnTouchListener {
    public final MessageDialog dialog;
    public final Callback callback;

    public DialogTouchListener(ResultsDialog owner, MessageDialog dialog, Callback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    /**
     * Returns true to consume a touch inside the area. Other touches return false, so the view
     * goes on handling them.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (dialog.isTapInside(v, event)) {
            callback.onResult(v);
            dialog.dismiss();
            return true;
        }
        return false;
    }
}
