package com.velratix.android.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A list dialog over PopupMenuAdapter with a "取消" row at the end. PopupMenuAdapter leaves out
 * the last entry of the items, which callers fill with their own "取消".
 */
public class MenuDialog implements DialogInterface.OnClickListener {
	private final MenuSelectListener listener;
	private final int titleRows;
	private final int cancelPosition;

	private MenuDialog(MenuSelectListener listener, int titleRows, int cancelPosition) {
		this.listener = listener;
		this.titleRows = titleRows;
		this.cancelPosition = cancelPosition;
	}

	public static void showMenuDialog(Context context, String title, String[] items,
			String specialItem, MenuSelectListener listener) {
		PopupMenuAdapter adapter = new PopupMenuAdapter(context, title, items,
				specialItem, "取消");
		// A title takes the adapter's first row, so with a title every item sits one row lower.
		int titleRows = (title == null || title.equals("")) ? 0 : 1;
		new AlertDialog.Builder(context).setAdapter(adapter,
				new MenuDialog(listener, titleRows, adapter.getCount() - 1)).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog closes itself after any row; the cancel row only closes it.
		if (which != cancelPosition) {
			// Example: with a title, a tap on row 1 reports index 0.
			listener.onClick(which - titleRows);
		}
	}
}
