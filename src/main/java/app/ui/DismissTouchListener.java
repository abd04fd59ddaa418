/*
 * Touch listener that dismisses its dialog when a finger lifts inside the touched view, and
 * consumes that event.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

public class DismissTouchListener implements View.OnTouchListener {

    public final MessageDialog dialog;

    public DismissTouchListener(MessageDialog theDialog, MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (dialog.isTapInside(v, event)) {
            dialog.dismiss();
            return true; // consume touch event
        }

        // Presses, moves and releases outside the view fall through unconsumed, so normal view
        // handling still applies.
        return false;
    }
}
