package app.online.game.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import app.ui.MessageDialog;
import app.util.Callback;
import elmelio.zalnovio.tawla.R;

/**
 * A header, one line of text (R.id.message) and two buttons, A and B.
 */
public class TextInputDialog extends MessageDialog {

    public TextInputDialog(Context context) {
        super(context, R.layout.text_input_dialog, MessageDialog.defaultBackground);
    }

    /**
     * The button dismisses the dialog, then runs the callback with the dialog, which reads the text.
     */
    public void setButton(int buttonViewId, int textId, final Callback callback) {
        Button button = findViewById(buttonViewId);
        button.setText(textId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null)
                    callback.onResult(TextInputDialog.this);
            }
        });
    }
}
