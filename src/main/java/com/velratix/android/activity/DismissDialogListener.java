/*
 * Dialog button handler created by a MapSearchListener; pressing any button simply dismisses the
 * dialog.
 */
package com.velratix.android.activity;

import android.content.DialogInterface;

class DismissDialogListener implements android.content.DialogInterface.OnClickListener {
	DismissDialogListener(MapSearchListener m) {
		owner = m;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
		dialog.dismiss();
	}

	final MapSearchListener owner;
}
