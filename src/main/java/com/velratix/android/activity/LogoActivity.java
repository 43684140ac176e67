/*
 * Splash screen that fades the logo in and, after a version check, routes to the guide on first
 * use or to the main screen otherwise. onCreate starts a one-second fade and posts message 0 to
 * LogoHandler after the same delay. UpdateManager compares a getSystemConfig response with the
 * installed version: a newer version prompts the upgrade, and otherwise openNextScreen runs. A
 * back press cancels the pending message and marks the activity destroyed before the default
 * handling.
 */
package com.velratix.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.velratix.android.R;
import com.velratix.android.request.BaseRequest;
import com.velratix.android.tool.BizCardPrefs;
import com.velratix.android.tool.SafeJsonObject;
import com.velratix.android.tool.UpdateManager;

import org.json.JSONException;

public class LogoActivity extends ParentActivity {
    private ImageView logoView;
    /**
     * Also passed to UpdateManager; message 0 is the delayed one posted in onCreate and cancelled
     * on back.
     */
    private Handler logoHandler = new LogoHandler(this);


    final void openNextScreen() {
        // isFirstUse defaults to true, so a device with no saved value goes to the guide.
        boolean firstUse = BizCardPrefs.getPrefs().getBoolean("isFirstUse", true);
        if (firstUse) {
            openGuide();
        } else {
            openMain();
        }
        // Called after startActivity so the custom enter and exit animations apply to this switch.
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void openGuide() {
        startActivity(new Intent(this, GuideActivity.class));
        finish();
    }

    @Override
    public boolean handleResponse(BaseRequest response) {
        boolean isSuccessful = isRequestOk(response);
        boolean handled;
        if (!isSuccessful) {
            handled = false;
        } else {
            openNextScreen();
            handled = super.handleResponse(response);
        }
        return handled;
    }

    @Override
    public void onResponse(BaseRequest response) {
        String serviceResponse = response.getRawResponse();
        String type = response.getMethodName();
        try {
            if ("getSystemConfig".equals(type)) {
                SafeJsonObject result = new SafeJsonObject(serviceResponse);
                String vname = result.optString("versionName");
                int vcode = result.optInt("versionCode");
                String url = result.optString("versionURL");
                UpdateManager updateManager = new UpdateManager(this, logoHandler);
                // Only a server versionCode newer than the installed one prompts the upgrade with
                // versionURL; otherwise the app moves on at once.
                if (updateManager.isNewerVersion(vcode)) {

                    updateManager.promptUpgrade(url);
                } else {
                    openNextScreen();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.logo);
        Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(1000);
        logoView = (ImageView) this.findViewById(R.id.ll_root);
        Log.i("TAG",logoView.getId()+"");
        logoView.startAnimation(fadeIn);
        logoHandler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Removing message 0 stops the delayed step from firing after the user leaves.
            logoHandler.removeMessages(0);
            markDestroyed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

}
