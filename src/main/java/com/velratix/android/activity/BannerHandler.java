package com.velratix.android.activity;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.velratix.android.R;

/**
 * Drives the banner auto-advance on message 1.
 */
class BannerHandler extends Handler {
    final MainActivity activity;


    BannerHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void handleMessage(Message message) {

        super.handleMessage(message);
        switch (message.what) {

            default:
                return;
            case 1:
                // 至少两张图时自动切换到下一张
                if (activity.bannerData != null && activity.bannerData.length() >= 2 && activity.bannerGallery != null) {

                    // The position keeps growing. Indicator and click handling wrap it by the item
                    // count, e.g. 5 % 3 = 2.
                    activity.bannerPosition = (1 + activity.bannerGallery.getSelectedItemPosition());
                    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.translate_right);
                    activity.bannerGallery.startAnimation(animation);
                    activity.bannerGallery.setAnimationCacheEnabled(true);
                    activity.bannerGallery.setSelection(activity.bannerPosition, true);

                    // Rescheduling on every tick keeps the loop running, one tick every 10
                    // seconds.
                    activity.bannerHandler.sendEmptyMessageDelayed(1, 10000L);
                    activity.updateIndicator(activity.bannerPosition % activity.bannerData.length());
                } else {
                    activity.bannerHandler.sendEmptyMessageDelayed(1, 10000L);
                }

        }


    }

}
