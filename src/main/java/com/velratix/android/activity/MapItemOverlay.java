/*
 * Handles taps on a Baidu map item overlay for MyMapActivity. Tapping a marker stores it as the
 * activity's overlayItem and shows the popup above the marker's point; tapping elsewhere hides the
 * popup and removes popButton.
 */
package com.velratix.android.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.velratix.android.tool.ImageUtil;

public class MapItemOverlay extends ItemizedOverlay {
	final MyMapActivity activity;
	public MapItemOverlay(MyMapActivity activity, Drawable defaultMarker, MapView mapView) {
		super(defaultMarker, mapView);
		this.activity = activity;
	}

	public boolean onTap(int index) {
		OverlayItem item = getItem(index);
		activity.overlayItem = item;
		// The popup takes bitmaps, so popInfoView is first rendered into one by ImageUtil.
		Bitmap[] popupBitmaps = { ImageUtil.getViewBitmap(
				activity.popInfoView) };
		activity.popupOverlay.showPopup(popupBitmaps, item.getPoint(),
				32);
		return true;
	}

	public boolean onTap(GeoPoint point, MapView mapView) {
		if (activity.popupOverlay != null) {
			activity.popupOverlay.hidePop();
			mapView.removeView(activity.popButton);
		}
		// Returning false leaves a tap on the blank map unconsumed.
		return false;
	}
}
