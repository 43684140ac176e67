package com.velratix.android.activity;

import android.view.animation.Animation;

/**
 * Sets hideAnimating to true while an animation runs and back to false when it ends.
 */
class AnimationStateListener implements Animation.AnimationListener {
    final MainActivity activity;

    AnimationStateListener(MainActivity mainActivity) {

        this.activity = mainActivity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.hideAnimating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.hideAnimating = true;
    }
}
