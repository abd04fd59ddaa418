/*
 * Fills a stats dialog with a title, one table layout per given stats table and a line of dice
 * values, then shows it; its OK button closes it.
 */
package app.ui.game.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.List;

import app.board.GameContext;
import app.board.StatsTable;
import app.ui.MessageDialog;
import app.ui.menu.MenuDialog;
import b.b.k.Helpers;
import elmelio.zalnovio.tawla.R;

/**
 * Shows statistics tables under a title, and a dice history line below them.
 */
public class StatsDialog extends MessageDialog {

    public StatsDialog(Context context) {
        super(context, R.layout.stats_dialog, MessageDialog.defaultBackground);
    }

    /**
     * Null tables are skipped; a null or empty history hides its line. With signedValues every
     * value shows its sign.
     */
    public static void show(Context context, GameContext gameContext, String title, StatsTable[] tables, List<Integer> diceHistory, boolean signedValues) {
        StatsDialog dialog = new StatsDialog(context);
        ((TextView) dialog.findViewById(R.id.title)).setText(title);
        LinearLayout container = dialog.findViewById(R.id.tablesContainer);
        // tables must be a non-null array, though its entries may be null.
        for (StatsTable table : tables) {
            if (table == null)
                continue;
            TableLayout layout = new TableLayout(context);
            Helpers.fillTable(layout, table);
            container.addView(layout);
        }
        TextView history = dialog.findViewById(R.id.diceHistory);
        if (diceHistory == null || diceHistory.isEmpty()) {
            history.setVisibility(View.GONE);
        } else {
            StringBuilder text = new StringBuilder();
            // Values are separated by single spaces with none at the start.
            for (Integer value : diceHistory) {
                if (text.length() > 0)
                    text.append(' ');
                // Only positive values get a plus sign, so signed [3, -2, 0] reads "+3 -2 0".
                text.append(signedValues && value > 0 ? "+" + value : String.valueOf(value));
            }
            history.setText(text);
        }
        // OK only closes the dialog.
        dialog.findViewById(R.id.dialogButtonOK).setOnClickListener(new MenuDialog.CancelListener(dialog));
        MessageDialog.showSafely(context, dialog);
    }
}
