/*
 * Dialog button handler that just dismisses its dialog and leaves MoreActivity's state untouched.
 */
package com.velratix.android.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final MoreActivity activity;

    DismissClickListener(MoreActivity moreActivity) {
        this.activity = moreActivity;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
