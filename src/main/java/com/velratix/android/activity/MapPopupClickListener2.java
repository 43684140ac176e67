/*
 * When the map popup is clicked, offers a dialog listing the tapped marker's title and "取消". It
 * relies on overlayItem having been set by a marker tap.
 */
package com.velratix.android.activity;

import com.baidu.mapapi.map.PopupClickListener;
import com.velratix.android.tool.AppDialogs;

class MapPopupClickListener2 implements PopupClickListener{

	final MyMapActivity activity;
	MapPopupClickListener2(MyMapActivity paramOverlayMapActivity) {
		activity = paramOverlayMapActivity;
	}

	public void onClickedPopup(int paramInt) {
		String[] items = new String[] { activity.overlayItem.getTitle(), "取消" };
		AppDialogs.callHotlineList(activity, items);
	}
}
