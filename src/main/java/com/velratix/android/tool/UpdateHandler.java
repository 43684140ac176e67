/*
 * Receives UpdateManager's download messages on the thread it was created on. 101 updates progress
 * from arg1 (bytes read) and arg2 (total); 100 closes the dialog and installs the file at obj; 102
 * closes it and shows a failure toast. Exceptions are caught and logged.
 */
package com.velratix.android.tool;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UpdateHandler extends Handler {

	final UpdateManager owner;

	UpdateHandler(UpdateManager owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 101:
				int totalLength = msg.arg2;
				int totalLen = msg.arg1;
				owner.updateProgress(totalLen, totalLength);
				break;
			case 100:
				owner.dismissProgress();
				final String destFile = (String) msg.obj;
				owner.installApk(destFile);
				// Drops queued progress messages, so none arrive after the dialog is gone.
				owner.handler.removeMessages(101);
				break;
			case 102:
				owner.dismissProgress();
				Toast.makeText(owner.context, "下载失败，请重试！", Toast.LENGTH_SHORT).show();
				break;
			}
			super.handleMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
