/*
 * Button listener that only closes its dialog; showMessage uses it as the single action.
 */
package com.velratix.android.tool;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    DialogDismissListener() {
        super();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
