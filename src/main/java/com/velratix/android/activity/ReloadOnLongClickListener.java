/*
 * Long-press handler that reloads the web view's current URL. Returning false leaves the long
 * click unconsumed for other handling.
 */
package com.velratix.android.activity;

import android.view.View;

class ReloadOnLongClickListener implements View.OnLongClickListener {
    final JsActivity jsActivity;

    ReloadOnLongClickListener(JsActivity activity) {
        this.jsActivity = activity;
    }


    @Override
    public boolean onLongClick(View view) {
        jsActivity.webView.loadUrl(jsActivity.webView.getUrl());
        return false;
    }

}
