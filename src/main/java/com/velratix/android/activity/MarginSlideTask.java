/*
 * Animates a sliding menu on a background thread: slideMargin moves its left margin by a fixed
 * step every 20 ms until it passes a limit, publishing each value for the UI thread to apply, and
 * the final margin is applied when the task ends.
 */
package com.velratix.android.activity;

import android.os.AsyncTask;

import com.velratix.android.view.SlidingLayout;

public class MarginSlideTask extends AsyncTask<Integer, Integer, Integer> {
    final SlidingLayout layout;

    public MarginSlideTask(SlidingLayout slidingLayout) {
        layout = slidingLayout;
    }

    protected Integer slideMargin(Integer steps[]) {
        int margin = layout.menuParams.leftMargin;
        // Stops at the first step past either limit and clamps to it. Example: starting at -300
        // with step 50 and limit 0, values -250 through 0 are published, then 50 is clamped back
        // to 0 and returned.
        do {
            margin += steps[0].intValue();
            if (margin > layout.maxLeftMargin) {
                margin = layout.maxLeftMargin;
                break;
            }
            if (margin < layout.closedMargin) {
                margin = layout.closedMargin;
                break;
            }
            publishProgress(new Integer[]{Integer.valueOf(margin)});
            layout.sleep(20L);
        } while (true);
        // A positive step marks the menu open; any other step marks it closed.
        if (steps[0].intValue() > 0)
            layout.menuOpen = true;
        else
            layout.menuOpen = false;
        return Integer.valueOf(margin);
    }

    protected void applyMargin(Integer margin) {
        layout.menuParams.leftMargin = margin.intValue();
        layout.menuView.setLayoutParams(layout.menuParams);
    }

    protected void updateMargin(Integer values[]) {
        layout.menuParams.leftMargin = values[0].intValue();
        layout.menuView.setLayoutParams(layout.menuParams);
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        return slideMargin(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        applyMargin(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateMargin(values);
    }
}
