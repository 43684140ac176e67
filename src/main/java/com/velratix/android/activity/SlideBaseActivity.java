/*
 * Base activity that can wrap an inflated layout in a SlidingLayout side menu. The slidingEnabled
 * flag, set by loadLayout, decides where views are looked up and whether back and resume go
 * through the SlidingLayout. Back closes an open menu first; otherwise it asks the user to confirm
 * returning home.
 */
package com.velratix.android.activity;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.velratix.android.tool.AppDialogs;
import com.velratix.android.view.NavigationPanel;
import com.velratix.android.view.SlidingLayout;

public class SlideBaseActivity extends ParentActivity {

    private SlidingLayout slideLayout;

    private View contentView;

    private boolean slidingEnabled = false;


    public void loadLayout(int layoutId, boolean enableSlide) {
        slidingEnabled = enableSlide;
        contentView = View.inflate(this, layoutId, null);
        Log.i("TAG", layoutId + "====================");
        if (slidingEnabled) {
            slideLayout = new SlidingLayout(this, contentView);
            super.setContentView(slideLayout);
        }
    }

    @Override
    public View findViewById(int resId) {

        // With sliding on, lookups go straight to the inflated layout held in contentView instead
        // of the window's content.
        return slidingEnabled ? contentView.findViewById(resId) : super.findViewById(resId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i("TAG", "hhhhhhhhhhhhhhhhhhh");
            // Both branches consume the back key, so the default back handling never runs from
            // this branch.
            if (slidingEnabled && slideLayout.isMenuOpen()) {
                slideLayout.closeMenu();
                return true;
            } else {
                // 调用工具类的确认回首界面
                AppDialogs.confirmReturnHome(this.context);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        if (slidingEnabled)
            slideLayout.resume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        NavigationPanel.release(this);
        super.onDestroy();
    }
}
