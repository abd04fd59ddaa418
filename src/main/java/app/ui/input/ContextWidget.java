package app.ui.input;

import android.content.Context;

import android.content.ContextWrapper;

/**
 * Adds no behaviour beyond passing the context to ContextWrapper.
 */
public class ContextWidget extends ContextWrapper {

    public ContextWidget(Context context) {
        super(context);
    }
}
