package app.ui.board;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import elmelio.ui.zalnovio.BGView;

/**
 * Ends a move's animation and starts the next queued move.
 */
public class MoveEndListener extends AnimatorListenerAdapter {
    public BGView view;

    public MoveEndListener(BGView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.endAnimation();
        view.processNextMove();
    }
}
