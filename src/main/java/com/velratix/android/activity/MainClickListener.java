/*
 * Click handler that passes the clicked view's id to MainActivity.onMenuItemSelected, which
 * chooses the action.
 */
package com.velratix.android.activity;

import android.view.View;

class MainClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainClickListener(MainActivity mainActivity) {

        this.activity = mainActivity;
    }


    @Override
    public void onClick(View view) {
        activity.onMenuItemSelected(view.getId());
    }


}
