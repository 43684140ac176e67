/*
 * Button listener that only closes its dialog; confirmReturnHome uses it for the cancel choice.
 */
package com.velratix.android.tool;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    DismissListener() {
        super();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
