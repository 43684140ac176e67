/*
 * Tracks the show animation for MainActivity. showAnimating is true while the animation runs, and
 * both showAnimating and requestPending are cleared when it ends. Repeats change nothing.
 */
package com.velratix.android.activity;

import android.view.animation.Animation;

class SlideAnimationListener implements Animation.AnimationListener {
    final MainActivity activity;

    SlideAnimationListener(MainActivity mainActivity) {

        this.activity = mainActivity;
    }


    @Override
    public void onAnimationEnd(Animation animation) {
        activity.showAnimating = false;
       activity.requestPending = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
         activity.showAnimating = true;
    }

}
