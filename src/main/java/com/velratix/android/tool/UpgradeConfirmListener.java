package com.velratix.android.tool;

import android.content.DialogInterface;

/**
 * The "yes" button of the upgrade prompt: it starts the download, which opens the progress dialog
 * and the background thread, then closes the prompt.
 */
class UpgradeConfirmListener implements DialogInterface.OnClickListener {
    final UpdateManager owner;
    private final String url;

    UpgradeConfirmListener(UpdateManager owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.startDownload(url);
        dialog.dismiss();
    }
}
