/*
 * Applies the same progress handling as ProgressBarChromeClient: window progress and loadingBar
 * follow each update, and the bar hides at 100. A load that stops before 100 leaves the bar
 * visible.
 */
package com.velratix.android.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
    final JsActivity jsActivity;

    ProgressChromeClient(JsActivity activity) {
        this.jsActivity = activity;
    }


    @Override
    public void onProgressChanged(WebView view, int progress) {
        jsActivity.setProgress(progress);
        jsActivity.loadingBar.setVisibility(View.VISIBLE);
        jsActivity.loadingBar.setProgress(progress);
        if (progress == 100) {
            jsActivity.loadingBar.setVisibility(View.GONE);
        }
    }

}
