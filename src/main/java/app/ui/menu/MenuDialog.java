/*
 * Collects menu entries as buttons when they are added, and places them into rows only when the
 * dialog is shown, so every item added before show appears. A tap reports the item's add-order
 * position and its id to up to two listeners: itemListener after the dialog closes, and listener,
 * whose answer decides whether the dialog closes.
 */
package app.ui.menu;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.ui.MessageDialog;
import elmelio.zalnovio.tawla.R;

/**
 * A menu dialog of buttons, laid out in rows of columns items when shown. An item's id is its
 * string resource id, or View.NO_ID for a text item.
 */
public class MenuDialog extends MessageDialog {

    /**
     * Items per row; show treats 0 or a negative value as 1.
     */
    public int columns = 1;
    /**
     * Next position to hand out; it only grows, so hidden and disabled items also use up a
     * position.
     */
    public int itemCount = 0;
    public MenuListener listener;
    public MenuItemListener itemListener;

    /**
     * Buttons in add order, kept between shows and moved into fresh rows each time.
     */
    private final List<Button> items = new ArrayList<Button>();

    public MenuDialog(Context context) {
        super(context, R.layout.menu_dialog, MessageDialog.defaultBackground);
        findViewById(R.id.dialogButtonCancel).setOnClickListener(new CancelListener(this));
    }

    public void setListener(MenuListener listener) {
        this.listener = listener;
    }

    public void addItem(int textResId) {
        addResourceItem(textResId, true, true);
    }

    public void addItem(String text) {
        add(text, View.NO_ID, true, true);
    }

    public void addResourceItem(int textResId, boolean enabled, boolean visible) {
        add(getContext().getString(textResId), textResId, enabled, visible);
    }

    public void setSubtitle(CharSequence subtitle) {
        TextView view = findViewById(R.id.subtitle);
        view.setText(subtitle);
        view.setVisibility(subtitle == null || subtitle.length() == 0 ? View.GONE : View.VISIBLE);
    }

    private void add(CharSequence text, final int itemId, boolean enabled, boolean visible) {
        // The position is taken before the increment: the first item gets 0, the third gets 2.
        final int position = itemCount++;
        Button button = new Button(getContext());
        button.setText(text);
        button.setEnabled(enabled);
        button.setVisibility(visible ? View.VISIBLE : View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItem(position, itemId);
            }
        });
        items.add(button);
    }

    private void onItem(int position, int itemId) {
        // With itemListener set, the dialog closes first, and listener is still consulted
        // afterwards if present.
        if (itemListener != null) {
            dismiss();
            itemListener.onItemClick(position, itemId);
        }
        if (listener != null && listener.onItemSelected(position, itemId))
            dismiss();
    }

    @Override
    public void show() {
        LinearLayout container = findViewById(R.id.menuItems);
        container.removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < items.size(); i++) {
            // Starts a row every columns items: 5 items with 2 columns give rows of 2, 2 and 1.
            if (i % Math.max(1, columns) == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                container.addView(row);
            }
            Button button = items.get(i);
            // A button still attached to a row from an earlier show must be detached, because
            // adding a view that has a parent throws IllegalStateException.
            if (button.getParent() != null)
                ((LinearLayout) button.getParent()).removeView(button);
            // A width of 0 with weight 1 splits each row evenly among its buttons.
            row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        super.show();
    }

    /**
     * Closes the dialog it was given.
     */
    public static class CancelListener implements View.OnClickListener {
        private final Dialog dialog;

        public CancelListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }
}
