package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Stand-in for the Baidu map SDK's MapController, written from the app's map callers: moves the
 * map's centre (animateTo moves at once), sets its zoom level and whether taps reach the
 * overlays.
 */
public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mapView.centre = point;
		mapView.relayout();
	}

	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public void enableClick(boolean enabled) {
		mapView.tapsEnabled = enabled;
	}

	public void setZoom(float zoom) {
		mapView.zoom = zoom;
		mapView.relayout();
	}
}
