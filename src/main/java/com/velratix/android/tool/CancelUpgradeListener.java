/*
 * The "no" button of the upgrade prompt: it closes the dialog, so no download starts.
 */
package com.velratix.android.tool;

import android.content.DialogInterface;

class CancelUpgradeListener implements DialogInterface.OnClickListener {
    final UpdateManager owner;

    CancelUpgradeListener(UpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
