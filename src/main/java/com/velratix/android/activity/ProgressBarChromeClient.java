/*
 * Mirrors page-load progress, from 0 to 100, on both the activity's window progress and its
 * loadingBar. The bar is shown on every update and hidden once progress reaches 100.
 */
package com.velratix.android.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressBarChromeClient extends WebChromeClient {
    final JsActivity jsActivity;

    ProgressBarChromeClient(JsActivity activity) {
        this.jsActivity = activity;
    }


    @Override
    public void onProgressChanged(WebView view, int progress) {
        jsActivity.setProgress(progress);
        jsActivity.loadingBar.setVisibility(View.VISIBLE);
        jsActivity.loadingBar.setProgress(progress);

        if (progress == 100)
            jsActivity.loadingBar.setVisibility(View.GONE);
    }

}
