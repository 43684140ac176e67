package com.velratix.android.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message with an OK button, and a cancel button when a cancel listener is given; the dialog is
 * shown by the constructor. Each listener gets the dialog and may dismiss it itself.
 */
public class MessageDialog {
	private AlertDialog dialog;

	public MessageDialog(Context context, CharSequence message,
			DialogInterface.OnClickListener okListener) {
		// Without a cancel listener, the dialog shows only the OK button.
		this(context, message, okListener, null);
	}

	public MessageDialog(Context context, CharSequence message,
			DialogInterface.OnClickListener okListener,
			DialogInterface.OnClickListener cancelListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setMessage(message).setPositiveButton("确定", okListener);
		if (cancelListener != null) {
			builder.setNegativeButton("取消", cancelListener);
		}
		// show() both creates and shows the dialog, so it is visible when the constructor returns.
		dialog = builder.show();
	}

	/**
	 * Acts on the dialog that is already showing.
	 */
	public void setTouchOutsideCancelable(boolean cancelable) {
		dialog.setCanceledOnTouchOutside(cancelable);
	}
}
