/*
 * Titleless dialog built from a layout with a title, a message and one button, plus static helpers
 * to build and show it. The nested listener closes it when a tap is released inside the button.
 * The show override adapts to immersive mode. The static background and transition settings affect
 * every dialog created or shown afterwards. Setters look views up with findViewById, so they rely
 * on the layout holding title, message and dialogButtonOK ids.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.util.Callback;
import b.b.k.Helpers;

public class MessageDialog extends Dialog {

    /**
     * Shared by the static helpers, so changing it restyles every later dialog they build.
     */
    public static int defaultBackground = R.drawable.message_box;
    public static Transition transition = Transition.Default;

    public MessageDialog(Context context, int layoutResource, int windowBackgroundResource) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutResource);

        // A zero or negative resource id skips this call, leaving the window's themed background.
        if (windowBackgroundResource > 0)
            getWindow().setBackgroundDrawableResource(windowBackgroundResource);
    }

    public void setOkButton(int textId, Callback callback) {

        // The button dismisses the dialog first, then hands the dialog to the callback; a null
        // callback just closes it.
        View.OnTouchListener listener = new ButtonTouchListener(this, this, callback);

        Button okButton = findViewById(R.id.dialogButtonOK);

        okButton.setText(textId);
        okButton.setOnTouchListener(listener);
    }

    public static void showMessage(Context context, int titleLocalizationID, int descriptionLocalizationID, int okButtonLocalizationID) {

        MessageDialog dialog = new MessageDialog(context, R.layout.single_button_dialog, defaultBackground);
        dialog.setTitleAndMessageIds(titleLocalizationID, descriptionLocalizationID);
        dialog.setOkButton(okButtonLocalizationID, null);
        showSafely(context, dialog);
    }

    public static MessageDialog showMessageWithButton(Context context, String title, CharSequence message, String okButtonText) {
        MessageDialog dialog = new MessageDialog(context, R.layout.single_button_dialog, defaultBackground);
        dialog.setTitleAndMessageText(title, message);
        // Uses the plain dismiss listener because this variant has no callback; the dialog is
        // returned so callers can keep a handle on it.
        View.OnTouchListener listener = new DismissTouchListener(dialog, dialog);
        Button okButton = dialog.findViewById(R.id.dialogButtonOK);
        okButton.setText(okButtonText);
        okButton.setOnTouchListener(listener);
        showSafely(context, dialog);
        return dialog;
    }

    public static void showSafely(Context context, Dialog dialog) {
        // Non-Activity contexts are shown directly, while an Activity that is finishing gets no
        // dialog at all.
        if (!(context instanceof Activity)) {
            dialog.show();
            return;
        }
        if (context != null && !((Activity) context).isFinishing())
            dialog.show();
    }

    public void setTitleAndMessageIds(int titleLocalizationID, int descriptionLocalizationID) {
        ((TextView)findViewById(R.id.title)).setText(titleLocalizationID);
        ((TextView)findViewById(R.id.message)).setText(descriptionLocalizationID);
    }

    public void setTitleAndMessageText(CharSequence title, CharSequence message) {
        ((TextView)findViewById(R.id.title)).setText(title);
        TextView messageView = findViewById(R.id.message);
        messageView.setText(message);

        // Long text shrinks to fit, for example a 300-character message drops to 11dp while a
        // 260-character one keeps the layout's size.
        if (message != null && message.length() > 260)
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
    }

    /**
     * Only ACTION_UP counts, and coordinates are relative to v, so dragging off the button and
     * releasing at x = -5 returns false.
     */
    public boolean isTapInside(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            float y = event.getY();
            if (x < 0 || x > v.getWidth() || y < 0 || y > v.getHeight())
                return false;
            return true;
        }

        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setTitle(int localizationID) {
        ((TextView)findViewById(R.id.title)).setText(localizationID);
    }

    @Override
    public void show() {

        // The static immersive flag is only updated by ImmersiveHelper.applyImmersiveMode, so it
        // reflects the last window that helper processed.
        if (ImmersiveHelper.immersive == false) {

            if (transition == Transition.Slide)
            {
                // The slide style must be on the window attributes before super.show() so the
                // entry animation uses it.
                getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnimation;
                Helpers.reapplyWindowAttributes(this);
            }

            super.show();
        } else {
            // set the dialog to not focusable
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            ImmersiveHelper.applyImmersiveMode(getWindow());

            if (transition == Transition.Slide)
            {
                getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnimation;
                Helpers.reapplyWindowAttributes(this);
            }

            super.show();

            // set the dialog to focusable again
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * Like DismissTouchListener, but it also reports the release to an optional callback.
     */
    public static class ButtonTouchListener implements View.OnTouchListener {

        private final MessageDialog dialog;
        private final Callback callback;

        public ButtonTouchListener(MessageDialog theDialog, MessageDialog dialog, Callback callback) {
            this.dialog = dialog;
            this.callback = callback;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (dialog.isTapInside(v, event)) {
                dialog.dismiss();

                // send callback
                if (callback != null)
                    callback.onResult(dialog);

                return true; // consume touch event
            }

            return false;
        }
    }

    /**
     * Default leaves the window animation untouched; only Slide changes it in show().
     */
    public enum Transition {
        Default,
        Slide
    }
}
