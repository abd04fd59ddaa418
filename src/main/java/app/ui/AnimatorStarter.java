/*
 * Wraps either a single animator or an animator set in a Runnable, so starting it can be posted or
 * deferred.
 */
package app.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

public class AnimatorStarter implements Runnable {

    public AnimatorSet set = null;
    public ObjectAnimator animator = null;

    public AnimatorStarter(AnimatorSet set) {
        this.set = set;
    }

    public AnimatorStarter(ObjectAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void run() {
        // Each constructor fills one field, so exactly one target is normally set; if both are
        // set, the single animator wins.
        if (animator != null)
            animator.start();
        else if (set != null)
            set.start();
    }
}
