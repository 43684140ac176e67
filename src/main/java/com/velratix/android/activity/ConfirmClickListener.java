/*
 * Dialog button handler for MoreActivity that runs checkUpdate and then dismisses the dialog the
 * button belongs to.
 */
package com.velratix.android.activity;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final MoreActivity activity;

    ConfirmClickListener(MoreActivity moreActivity) {
        this.activity = moreActivity;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.checkUpdate();
        dialog.dismiss();
    }

}
