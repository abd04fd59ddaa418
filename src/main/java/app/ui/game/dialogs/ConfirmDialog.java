/*
 * Builds a two-button question dialog, sets its title, message and button texts from resource ids,
 * and shows it. Every button closes the dialog before its own listener runs.
 */
package app.ui.game.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import app.ui.MessageDialog;
import elmelio.zalnovio.tawla.R;

/**
 * A question with two buttons. Each button dismisses the dialog, then runs its listener if one
 * was given.
 */
public class ConfirmDialog extends MessageDialog {

    public ConfirmDialog(Context context) {
        super(context, R.layout.confirm_dialog, MessageDialog.defaultBackground);
    }

    /**
     * The positive listener goes on the OK button and the negative one on the cancel button;
     * either may be null.
     */
    public static void show(Context context, int titleId, int messageId, int positiveTextId, int negativeTextId,
            View.OnClickListener onPositive, View.OnClickListener onNegative) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitleAndMessageIds(titleId, messageId);
        dialog.setButton(R.id.dialogButtonOK, positiveTextId, onPositive);
        dialog.setButton(R.id.dialogButtonCancel, negativeTextId, onNegative);
        // Shows through showSafely rather than calling show directly.
        MessageDialog.showSafely(context, dialog);
    }

    /**
     * Asks "are you sure?" with Yes and Cancel; only Yes has a listener.
     */
    public static void show(Context context, int titleId, View.OnClickListener onYes) {
        // Passing null for the negative listener makes Cancel only close the dialog.
        show(context, titleId, R.string.term_message_are_you_sure, R.string.term_button_yes, R.string.term_button_cancel, onYes, null);
    }

    /**
     * The wrapper calls dismiss first, so the dialog is already closing when the caller's listener
     * runs, and a null listener leaves a button that just closes.
     */
    private void setButton(int buttonId, int textId, final View.OnClickListener listener) {
        Button button = findViewById(buttonId);
        button.setText(textId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null)
                    listener.onClick(v);
            }
        });
    }
}
