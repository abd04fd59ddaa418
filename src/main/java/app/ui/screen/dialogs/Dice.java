package app.ui.screen.dialogs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import app.ui.MessageDialog;
import app.util.Callback;
import elmelio.zalnovio.tawla.R;

/**
 * Shows a roll for a moment before it is applied. DEFAULT_A and DEFAULT_B hold the last roll shown.
 */
public class Dice {

    public static int DEFAULT_A = 1, DEFAULT_B = 2;

    public static Runnable rollAnimation(final Context context, final int a, final int b, final Callback done) {
        return new Runnable() {
            @Override
            public void run() {
                DEFAULT_A = a;
                DEFAULT_B = b;
                final MessageDialog dialog = new MessageDialog(context, R.layout.dice_dialog, MessageDialog.defaultBackground);
                ((TextView) dialog.findViewById(R.id.message)).setText(a + " : " + b);
                MessageDialog.showSafely(context, dialog);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dialog.dismiss();
                        } catch (Exception ex) { }
                        if (done != null)
                            done.onResult(null);
                    }
                }, 1000);
            }
        };
    }
}
