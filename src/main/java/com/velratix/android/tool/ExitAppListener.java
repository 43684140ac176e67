/*
 * Exit menu action for index 0: deletes the WebView databases, stops location, finishes all
 * tracked activities and this one, then ends the process.
 */
package com.velratix.android.tool;

import android.app.Activity;
import android.content.Context;

import com.velratix.android.application.AppApplication;
import com.velratix.android.view.MenuSelectListener;

class ExitAppListener implements MenuSelectListener {
    private final Context con;

    ExitAppListener(Context context) {
        con = context;
    }

    @Override
    public void onClick(int i) {
        switch (i) {
            case 0: {
                con.deleteDatabase("webview.db");
                con.deleteDatabase("webviewCache.db");
                AppApplication.getInstance().getLocationHelper().stopLocation();
                AppApplication.getInstance().finishAll();
                ((Activity) con).finish();
                // Runs last, because nothing after System.exit executes.
                System.exit(0);
                break;
            }
            default:
                break;
        }
    }
}
