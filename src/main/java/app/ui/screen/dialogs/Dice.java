/*
 * Builds a runnable that, once run, records the roll in lastDie1 and lastDie2, shows it as "die1 :
 * die2" in a dialog, and a second later closes the dialog and reports to done. Nothing is shown
 * until the caller runs the returned runnable.
 */
package app.ui.screen.dialogs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import app.ui.MessageDialog;
import app.util.Callback;
import elmelio.zalnovio.tawla.R;

/**
 * Shows a roll for a moment before it is applied. lastDie1 and lastDie2 hold the last roll shown.
 */
public class Dice {

    public static int lastDie1 = 1, lastDie2 = 2;

    public static Runnable rollAnimation(final Context context, final int die1, final int die2, final Callback done) {
        return new Runnable() {
            @Override
            public void run() {
                lastDie1 = die1;
                lastDie2 = die2;
                final MessageDialog dialog = new MessageDialog(context, R.layout.dice_dialog, MessageDialog.defaultBackground);
                ((TextView) dialog.findViewById(R.id.message)).setText(die1 + " : " + die2);
                MessageDialog.showSafely(context, dialog);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A failure to dismiss is ignored, so done is still told.
                        try {
                            dialog.dismiss();
                        } catch (Exception ex) { }
                        // done receives null as its result.
                        if (done != null)
                            done.onResult(null);
                    }
                }, 1000);
            }
        };
    }
}
