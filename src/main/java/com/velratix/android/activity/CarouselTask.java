/*
 * Timer job that, each time it fires, posts message 1 to the activity's uiHandler with the
 * gallery's next position stored under "pos". While isRun is false, the timer thread blocks in the
 * wait loop until it is woken and finds isRun true again.
 */
package com.velratix.android.activity;

import android.os.Bundle;
import android.os.Message;

import java.util.TimerTask;

public class CarouselTask extends TimerTask {

    final MainActivity activity;
    public volatile boolean isRun = true;

    public CarouselTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void run() {

        // 暂停时在此等待
        synchronized (this) {
            // isRun is volatile and is rechecked after each wake, so a wake while still paused
            // goes back into wait.
            while (!this.isRun) {
                try {
                    Thread.sleep(100L);
                    wait();
                } catch (InterruptedException e) {

                    Thread.interrupted();
                }
            }
        }
        try {

            activity.currentPosition = (1 + activity.imageWallGallery.getSelectedItemPosition());
            System.out.println(activity.currentPosition+"");
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("pos", activity.currentPosition);
            message.setData(bundle);
            message.what = 1;
            activity.uiHandler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
