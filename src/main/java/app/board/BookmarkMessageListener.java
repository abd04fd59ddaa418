/*
 * Completes a two-part slide of the message box. When the outgoing slide ends, it puts the new
 * text in place, jumps the container to startX and slides it back to an offset of zero over 500
 * ms.
 */
package app.board;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.R;

public class BookmarkMessageListener extends AnimatorListenerAdapter {

    public final ComposeGameActivity activity;
    public final String message;
    public final RelativeLayout layout;
    public final float startX;

    public BookmarkMessageListener(ComposeGameActivity activity, String message, RelativeLayout layout, float startX) {
        this.activity = activity;
        this.message = message;
        this.layout = layout;
        this.startX = startX;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ((TextView)activity.findViewById(R.id.txtBookmarkMessage)).setText( message );
        // Placing the layout at startX before animating makes it re-enter from that offset. For
        // example, a 300 px container that slid out to -300 jumps to +300 and then returns to 0.
        layout.setTranslationX( startX );
        ObjectAnimator slideBack = ObjectAnimator.ofFloat(layout, "translationX", new float[]{0});
        slideBack.setDuration(500l);
        slideBack.start();
    }
}
