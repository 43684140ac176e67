/*
 * Per-row holder: the label view and which of the four row types it was inflated for.
 */
package com.velratix.android.view;

import android.widget.TextView;

class MenuItemHolder {
	public static final int COMMON_ITEM = 0;
	public static final int TITLE_ITEM = 1;
	public static final int SPECIAL_ITEM = 2;
	public static final int CANCEL_ITEM = 3;
	TextView label;
	int itemType;
}
