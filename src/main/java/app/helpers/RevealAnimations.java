/*
 * Builds a circular reveal animator that grows from the centre of a view. It returns null before
 * Lollipop or while the view is detached, so callers must check for null.
 */
package app.helpers;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.view.View;
import android.view.ViewAnimationUtils;

import utils.BuildChecks;

public class RevealAnimations {

    @TargetApi(21)
    public static Animator createRevealAnimator(View view) {
        if (BuildChecks.isAtLeastLollipop() && view.isAttachedToWindow()) {
            return ViewAnimationUtils.createCircularReveal(view, view.getWidth() / 2, view.getHeight() / 2,
                    0, (float) Math.hypot(view.getWidth(), view.getHeight()));
        } else {
            return null;
        }
    }
}
