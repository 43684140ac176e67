/*
 * After any user action on the carousel, drops pending message 1 from uiHandler and queues a fresh
 * one ten seconds out, so repeated touches leave one pending advance instead of stacking them.
 */
package com.velratix.android.activity;

import com.velratix.android.widget.UserActionListener;

class CarouselTouchListener implements UserActionListener {
    final MainActivity activity;

    CarouselTouchListener(MainActivity mainActivity) {

        this.activity = mainActivity;
    }


    // 用户操作后重新计时自动切换
    @Override
    public void onUserAction() {
        activity.uiHandler.removeMessages(1);
        activity.uiHandler.sendEmptyMessageDelayed(1, 10000L);
    }


}
