/*
 * Builds a dialog from the chat_dialog layout and fills its message area with the controller's
 * chat log as it stands when the dialog opens. The log text is not refreshed while the dialog
 * stays open. OK sends the trimmed input and closes, and Cancel only closes.
 */
package app.core.online.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.board.GameContext;
import app.online.game.OnlineGame;
import app.ui.MessageDialog;
import app.ui.menu.MenuDialog;
import elmelio.zalnovio.tawla.R;

/**
 * Shows the chat log of the online game and sends a typed line.
 */
public class ChatDialog extends MessageDialog {

    public ChatDialog(Context context) {
        super(context, R.layout.chat_dialog, MessageDialog.defaultBackground);
    }

    public static void show(Context context, GameContext gameContext, final OnlineGame controller) {
        // Without a controller there is no log to show and nowhere to send a line, so no dialog is
        // built.
        if (controller == null)
            return;
        final ChatDialog dialog = new ChatDialog(context);
        ((TextView) dialog.findViewById(R.id.title)).setText(R.string.term_button_chat);
        ((TextView) dialog.findViewById(R.id.message)).setText(controller.chatLog.toString());
        final EditText input = dialog.findViewById(R.id.chatInput);
        dialog.findViewById(R.id.dialogButtonOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                // Blank or whitespace-only input sends nothing, but the dialog still closes.
                if (text.length() > 0)
                    controller.sendChat(text);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.dialogButtonCancel).setOnClickListener(new MenuDialog.CancelListener(dialog));
        MessageDialog.showSafely(context, dialog);
    }
}
