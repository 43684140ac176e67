/*
 * Wraps an inflated layout in a SlidingLayout menu when asked and routes view lookups to that
 * layout. The back key closes an open menu; otherwise it asks to return home and resets the
 * NavigationPanel indices. onResume and onDestroy keep the sliding layout and NavigationPanel in
 * step with the activity.
 */
package com.velratix.android.activity;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.velratix.android.tool.AppDialogs;
import com.velratix.android.view.NavigationPanel;
import com.velratix.android.view.SlidingLayout;

public class OldSlidBaseActivity extends ParentActivity {
    private SlidingLayout slidingLayout;
    private View contentView;
    private boolean slidingEnabled = false;

    public void inflateLayout(int resId, boolean enable) {
        this.slidingEnabled = enable;
        this.contentView = View.inflate(this, resId, null);
        Log.i("TAG", resId+"");
        // When enable is false, the view is inflated but not set as content, and lookups go to the
        // activity's own window.
        if (enable) {
            this.slidingLayout = new SlidingLayout(this, this.contentView);
            super.setContentView(this.slidingLayout);
        }
    }

    public View findViewById(int id) {
        // Before inflateLayout is called, slidingEnabled is false, so lookups use the normal
        // content view.
        return this.slidingEnabled ? this.contentView.findViewById(id) : super.findViewById(id);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open menu. Only when there is no sliding layout or the menu is
            // closed does it ask to go home and reset both indices to 0; either way the key is
            // consumed.
            if (!slidingEnabled || !this.slidingLayout.isMenuOpen()) {
                AppDialogs.confirmReturnHome(this.context);
                NavigationPanel.previousIndex = 0;
                NavigationPanel.selectedIndex = 0;
                return true;
            }
            this.slidingLayout.closeMenu();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    protected void onResume() {
        if (this.slidingEnabled)
            this.slidingLayout.resume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        NavigationPanel.release(this);
        super.onDestroy();
    }
}
