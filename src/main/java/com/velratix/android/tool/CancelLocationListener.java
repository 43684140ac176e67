/*
 * The "no" button of the location prompt: it closes the dialog without opening settings.
 */
package com.velratix.android.tool;

import android.content.DialogInterface;

class CancelLocationListener implements DialogInterface.OnClickListener{
    CancelLocationListener() {}

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
