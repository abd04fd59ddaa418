/*
 * Builds a dialog with one row per saved game and shows it. A row tap closes the dialog and passes
 * that game to the selection listener; the cancel button also closes it. Any dismissal then calls
 * the owner's onDismiss when an owner is given.
 */
package app.ui.game.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import app.board.GameContext;
import app.ui.Dismissible;
import app.ui.MessageDialog;
import app.ui.menu.MenuDialog;
import b.b.k.Helpers;
import elmelio.ui.games.SavedBoardGame;
import elmelio.zalnovio.tawla.R;

/**
 * Lists the saved games, one row each with the board skin picture and the title; a tap loads it.
 */
public class SavedGamesDialog extends MessageDialog {

    /**
     * Size in dp of each row's picture.
     */
    public static int thumbnailSize = 64;

    /**
     * Receives the saved game whose row was tapped.
     */
    public interface SelectionListener {
        void onGameSelected(SavedBoardGame game);
    }

    public SavedGamesDialog(Context context) {
        super(context, R.layout.saved_games_dialog, MessageDialog.defaultBackground);
    }

    /**
     * listener must not be null, since every row tap calls it; owner may be null.
     */
    public static void show(Context context, final Dismissible owner, GameContext gameContext, final SelectionListener listener) {
        final SavedGamesDialog dialog = new SavedGamesDialog(context);
        LinearLayout list = dialog.findViewById(R.id.gamesList);
        List<SavedBoardGame> games = gameContext.getSavedGames();
        // The picture size is set in dp and turned into pixels, so with the default 64 dp and a
        // density factor of 2 each picture is 128 px square.
        int size = (int) Helpers.dpToPx(thumbnailSize, context);
        for (int i = 0; i < games.size(); i++) {
            final SavedBoardGame game = games.get(i);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            // Every row shows the currently selected skin's picture; with no skin the row has only
            // its title.
            if (gameContext.getSkins() != null) {
                ImageView image = new ImageView(context);
                image.setImageResource(gameContext.getSkins().drawableId);
                row.addView(image, new LinearLayout.LayoutParams(size, size));
            }
            TextView title = new TextView(context);
            // An untitled game gets a 1-based position label, so the third game reads "#3".
            title.setText(Helpers.hasTitle(game) ? game.Title : "#" + (i + 1));
            row.addView(title);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog closes before the listener runs, which also triggers the owner's
                    // dismiss call below.
                    dialog.dismiss();
                    listener.onGameSelected(game);
                }
            });
            list.addView(row);
        }
        dialog.findViewById(R.id.dialogButtonCancel).setOnClickListener(new MenuDialog.CancelListener(dialog));
        // Runs on any dismissal: after a row tap, cancel, or any other close.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (owner != null)
                    owner.onDismiss();
            }
        });
        MessageDialog.showSafely(context, dialog);
    }
}
