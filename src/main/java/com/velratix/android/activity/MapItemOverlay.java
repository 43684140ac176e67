package com.velratix.android.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.velratix.android.tool.ImageUtil;

/**
 * Map overlay whose items show a popup built from the activity's info view.
 */
public class MapItemOverlay extends ItemizedOverlay {
	final MyMapActivity activity;
	public MapItemOverlay(MyMapActivity activity, Drawable paramDrawable, MapView paramMapView) {
		super(paramDrawable, paramMapView);
		this.activity = activity;
	}

	/**
	 * The tapped item is stored on the activity first so the popup click handler can read its
	 * title.
	 */
	public boolean onTap(int paramInt) {
		OverlayItem localOverlayItem = getItem(paramInt);
		activity.overlayItem = localOverlayItem;
		Bitmap[] arrayOfBitmap = { ImageUtil.getViewBitmap(
				activity.popInfoView) };
		activity.popupOverlay.showPopup(arrayOfBitmap, localOverlayItem.getPoint(),
				32);
		return true;
	}

	/**
	 * Tapping empty map hides the popup and its button; returning false leaves the tap to other
	 * handlers.
	 */
	public boolean onTap(GeoPoint paramGeoPoint, MapView paramMapView) {
		if (activity.popupOverlay != null) {
			activity.popupOverlay.hidePop();
			paramMapView.removeView(activity.popButton);
		}
		return false;
	}
}
