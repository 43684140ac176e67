package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Stand-in for the Baidu map SDK's PopupOverlay, written from the app's map callers: showPopup
 * shows the given images side by side on the map, yOffset pixels above the point; a tap on image
 * i calls the listener with i. hidePop takes the popup away.
 */
public class PopupOverlay {
	private final MapView mapView;
	private final PopupClickListener listener;
	private View popup;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.mapView = mapView;
		this.listener = listener;
	}

	public void showPopup(Bitmap[] bitmaps, GeoPoint point, int yOffset) {
		hidePop();
		LinearLayout row = new LinearLayout(mapView.getContext());
		for (int i = 0; i < bitmaps.length; i++) {
			ImageView image = new ImageView(mapView.getContext());
			image.setImageBitmap(bitmaps[i]);
			final int index = i;
			image.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					listener.onClickedPopup(index);
				}
			});
			row.addView(image);
		}
		// The row is centred on the point; twice the offset below it lifts it by the offset.
		row.setPadding(0, 0, 0, 2 * yOffset);
		mapView.place(row, point);
		popup = row;
	}

	public void hidePop() {
		if (popup != null) {
			mapView.unplace(popup);
			popup = null;
		}
	}
}
