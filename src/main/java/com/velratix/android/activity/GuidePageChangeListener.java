/*
 * Tracks the guide pager: each selected page checks its matching indicator radio button, and a
 * second settled scroll on the last page ends the guide.
 */
package com.velratix.android.activity;

import com.velratix.android.tool.AppLog;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final GuideActivity activity;
    /**
     * Set the first time the pager rests on the last page and cleared when any other page is
     * selected.
     */
    private boolean atLastPage;

    public GuidePageChangeListener(GuideActivity guideactivity) {
        activity = guideactivity;
        atLastPage = false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        AppLog.logWithTag("GuideActivity", (new StringBuilder("onPageScrolled:")).append(position).append(":").append(positionOffset).append(":").append(positionOffsetPixels).toString());
        // Zero offset and pixels mean the pager rests exactly on a page. With three pages, resting
        // on page 2 first sets the flag, and the next rest there calls finishGuide. A one-page
        // guide never finishes here because position 0 is excluded.
        if (positionOffset == 0.0F && positionOffsetPixels == 0) {
            if (position != 0 && position == activity.pages.size() - 1)
                if (atLastPage)
                    activity.finishGuide();
                else
                    atLastPage = true;
        }
    }

    @Override
    public void onPageSelected(int i) {
        AppLog.logWithTag("GuideActivity", (new StringBuilder("onPageSelected:")).append(i).toString());
        if (i != activity.pages.size() - 1)
            atLastPage = false;
        RadioButton radiobutton = (RadioButton) activity.indicatorGroup.getChildAt(i);
        radiobutton.setChecked(true);

    }

    @Override
    public void onPageScrollStateChanged(int i) {
        AppLog.logWithTag("GuideActivity", (new StringBuilder("onPageScrollStateChanged:")).append(i).toString());
    }
}
