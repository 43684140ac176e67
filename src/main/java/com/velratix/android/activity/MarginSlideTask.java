package com.velratix.android.activity;

import android.os.AsyncTask;

import com.velratix.android.view.SlidingLayout;

/**
 * Slides the menu by a step per 20 ms frame until it hits a bound; a positive step opens and a
 * negative one closes.
 */
public class MarginSlideTask extends AsyncTask<Integer, Integer, Integer> {
    final SlidingLayout activity;

    public MarginSlideTask(SlidingLayout detailActivity) {
        activity = detailActivity;
    }

    protected Integer slideMargin(Integer ai[]) {
        int i = activity.menuParams.leftMargin;
        // Example: margin -300, step 30, max 0 gives ten steps; the last one clamps to 0 and exits
        // without publishing, so onPostExecute sets the final value.
        do {
            i += ai[0].intValue();
            if (i > activity.maxLeftMargin) {
                i = activity.maxLeftMargin;
                break;
            }
            if (i < activity.closedMargin) {
                i = activity.closedMargin;
                break;
            }
            publishProgress(new Integer[]{Integer.valueOf(i)});
            activity.sleep(20L);
        } while (true);
        // A step of zero would loop forever; its sign alone decides menuOpen.
        if (ai[0].intValue() > 0)
            activity.menuOpen = true;
        else
            activity.menuOpen = false;
        return Integer.valueOf(i);
    }

    protected void applyMargin(Integer integer) {
        activity.menuParams.leftMargin = integer.intValue();
        activity.menuView.setLayoutParams(activity.menuParams);
    }

    protected void updateMargin(Integer ai[]) {
        activity.menuParams.leftMargin = ai[0].intValue();
        activity.menuView.setLayoutParams(activity.menuParams);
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
