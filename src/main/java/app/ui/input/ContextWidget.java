package app.ui.input;

import android.content.Context;

import app.ui.game.dialogs.ContextBase;

/**
 * Adds no behaviour beyond passing the context to ContextBase.
 */
public class ContextWidget extends ContextBase {

    public ContextWidget(Context context) {
        super(context);
    }
}
