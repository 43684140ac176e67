/*
 * Dialog button handler whose onClick only dismisses the dialog it was clicked in.
 */
package com.velratix.android.application;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener{
	final AppApplication app;
	DismissListener(AppApplication app) {
		this.app = app;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
