package com.velratix.android.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 calls openNextScreen on the activity. Any other message is ignored.
 */
class LogoHandler extends Handler {
    final LogoActivity activity;

    LogoHandler(LogoActivity logoActivity) {
        this.activity = logoActivity;
    }


    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                return;
            // Falls out of the switch to the call below.
            case 0:

        }


        activity.openNextScreen();
    }

}
