/*
 * Closes JsActivity on a long press; returning false leaves the long press unconsumed.
 */
package com.velratix.android.activity;

import android.view.View;

class JsLongClickListener implements View.OnLongClickListener {
    final JsActivity activity;

    JsLongClickListener(JsActivity jsactivity) {
        activity = jsactivity;
    }

    @Override
    public boolean onLongClick(View view) {
        activity.finish();
        return false;
    }
}
