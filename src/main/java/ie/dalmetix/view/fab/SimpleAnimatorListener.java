/*
 * Subclasses receive the start, end, cancel and repeat events of an Animator. Whichever of the
 * four they leave alone does nothing, and none of them needs a call through super.
 */
package ie.dalmetix.view.fab;

import android.animation.Animator;

/**
 * An Animator.AnimatorListener with empty methods, so a user overrides only what it needs.
 */
public class SimpleAnimatorListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
