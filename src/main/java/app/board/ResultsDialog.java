/*
 * Results dialog. createResultsRunnable returns a Runnable that, when run, builds the dialog with
 * the text for messageCode and wires the OK button to the callback. When a revenge callback is
 * given, it also shows and wires the revenge button. It then lets onShownListener see the dialog
 * and shows it through MessageDialog.showSafely.
 */
package app.board;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import app.ui.MessageDialog;
import app.ui.MessageDialog.ButtonTouchListener;
import app.ui.R;
import app.util.Callback;

public class ResultsDialog extends MessageDialog {
    /**
     * Static, so changing it affects every dialog created afterwards.
     */
    public static int layoutId = R.layout.results_dialog;
    /**
     * When set, it receives each new dialog just before the dialog is shown.
     */
    public static Callback onShownListener = null;

    public ResultsDialog(Context context) {
        super( context, layoutId, R.drawable.message_box );
    }

    public static Runnable createResultsRunnable(final Context context, final AvatarStore store, final int messageCode, final Callback revengeListener, final Callback callback) {
        return new Runnable() {
            @Override
            public void run() {
                final ResultsDialog dialog = new ResultsDialog(context);
                final TextView messageView = dialog.findViewById( R.id.message );
                // A newline is appended after the message text.
                messageView.setText( store.getString(messageCode) + "\n" );
                final int okButtonCaption = R.string.term_button_ok;
                final ButtonTouchListener listener = new ButtonTouchListener( dialog, dialog, callback );
                final Button okButton = dialog.findViewById( R.id.dialogButtonOK );
                okButton.setText( okButtonCaption );
                okButton.setOnTouchListener( listener );
                // The revenge button stays as the layout defines it unless a revenge callback is
                // given.
                if ( null != revengeListener ) {
                    final Button revengeButton = dialog.findViewById( R.id.dialogButtonRevenge );
                    revengeButton.setVisibility( Button.VISIBLE );
                    // Revenge touches go to a DialogTouchListener, which passes the button to
                    // revengeListener and dismisses the dialog.
                    revengeButton.setOnTouchListener( new DialogTouchListener( dialog, dialog, revengeListener ) );
                }

                if ( null != onShownListener ) {
                    onShownListener.onResult( dialog );
                }
                MessageDialog.showSafely(context, dialog);
            }
        };
    }
}
