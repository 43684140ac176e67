/*
 * Menu listener for callHotlineList that dials the first number in the caller's array when the
 * menu reports index 0.
 */
package com.velratix.android.tool;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velratix.android.view.MenuSelectListener;

class CallHotlineArrayListener implements MenuSelectListener {
    private final String[] hotlineList;
    private final Context con;

    CallHotlineArrayListener(String[] hotlines, Context context) {
        hotlineList = hotlines;
        con = context;
    }

    @Override
    public void onClick(int i) {
        switch (i) {
            case 0: {
                // ACTION_CALL dials at once without a confirmation screen and needs the CALL_PHONE
                // permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + hotlineList[i]));
                con.startActivity(intent);
                break;
            }
            default:
                break;
        }
    }
}
