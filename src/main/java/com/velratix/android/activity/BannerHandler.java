/*
 * Drives the banner gallery's automatic advance. Message 1 moves the gallery one item forward with
 * a slide animation, updates the dot indicator and queues the next message 1 on the activity's
 * uiHandler ten seconds later, so the cycle keeps itself going.
 */
package com.velratix.android.activity;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.velratix.android.R;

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
                if (activity.imageArray != null && activity.imageArray.length() >= 2 && activity.imageWallGallery != null) {

                    // The gallery position keeps growing past the image count, and only the
                    // indicator index is wrapped below. Example: with item 5 selected and 3
                    // images, currentPosition becomes 6 and dot 0 is selected.
                    activity.currentPosition = (1 + activity.imageWallGallery.getSelectedItemPosition());
                    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.translate_right);
                    activity.imageWallGallery.startAnimation(animation);
                    activity.imageWallGallery.setAnimationCacheEnabled(true);
                    activity.imageWallGallery.setSelection(activity.currentPosition, true);

                    activity.uiHandler.sendEmptyMessageDelayed(1, 10000L);
                    activity.selectPoint(activity.currentPosition % activity.imageArray.length());
                } else {
                    // With fewer than two images the 10-second timer is still re-armed, so
                    // advancing resumes once enough images are present.
                    activity.uiHandler.sendEmptyMessageDelayed(1, 10000L);
                }

        }


    }

}
