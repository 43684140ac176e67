package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Baidu map SDK's MapView, written from the app's map callers: a plain
 * FrameLayout that draws no map. It holds the overlays, the centre and the zoom level; refresh()
 * shows the items of its ItemizedOverlays as markers placed around the centre (256 * 2^zoom
 * pixels to 360 degrees). Taps on a marker or on the rest of the map go to the overlays' onTap.
 */
public class MapView extends FrameLayout {
	private final MapController controller = new MapController(this);
	private final List<ItemizedOverlay> overlays = new ArrayList<ItemizedOverlay>();
	private final Map<View, GeoPoint> placed = new HashMap<View, GeoPoint>();
	private final List<View> markers = new ArrayList<View>();
	private ZoomControls zoomControls;
	GeoPoint centre;
	float zoom = 12;
	boolean tapsEnabled = true;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				for (ItemizedOverlay overlay : new ArrayList<ItemizedOverlay>(overlays)) {
					// Every overlay gets the map centre, not the tapped point the SDK passes.
					if (tapsEnabled && overlay.onTap(centre, MapView.this)) {
						return;
					}
				}
			}
		});
	}

	public MapController getController() {
		return controller;
	}

	public List<ItemizedOverlay> getOverlays() {
		return overlays;
	}

	/** Shows the markers of the overlays as they are now. */
	public void refresh() {
		for (View marker : markers) {
			unplace(marker);
		}
		markers.clear();
		for (final ItemizedOverlay overlay : overlays) {
			for (int i = 0; i < overlay.getAllItem().size(); i++) {
				OverlayItem item = overlay.getItem(i);
				ImageView marker = new ImageView(getContext());
				marker.setImageDrawable(item.marker != null ? item.marker : overlay.defaultMarker);
				final int index = i;
				marker.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if (tapsEnabled) {
							overlay.onTap(index);
						}
					}
				});
				place(marker, item.getPoint());
				markers.add(marker);
			}
		}
	}

	public void setBuiltInZoomControls(boolean on) {
		if (zoomControls != null) {
			removeView(zoomControls);
			zoomControls = null;
		}
		if (on) {
			zoomControls = new ZoomControls(getContext());
			zoomControls.setOnZoomInClickListener(new OnClickListener() {
				public void onClick(View v) {
					controller.setZoom(zoom + 1);
				}
			});
			zoomControls.setOnZoomOutClickListener(new OnClickListener() {
				public void onClick(View v) {
					controller.setZoom(zoom - 1);
				}
			});
			addView(zoomControls, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
		}
	}

	public void destroy() {
		overlays.clear();
		placed.clear();
		markers.clear();
		removeAllViews();
	}

	public void onSaveInstanceState(Bundle state) {
		if (centre != null) {
			state.putIntArray("mapview_centre",
					new int[] { centre.getLatitudeE6(), centre.getLongitudeE6() });
		}
		state.putFloat("mapview_zoom", zoom);
	}

	public void onRestoreInstanceState(Bundle state) {
		int[] saved = state.getIntArray("mapview_centre");
		if (saved != null) {
			centre = new GeoPoint(saved[0], saved[1]);
		}
		zoom = state.getFloat("mapview_zoom", zoom);
		relayout();
	}

	/** Adds view to the map at point. */
	void place(View view, GeoPoint point) {
		placed.put(view, point);
		addView(view, new LayoutParams());
		relayout();
	}

	void unplace(View view) {
		placed.remove(view);
		removeView(view);
	}

	/** Moves every placed view to where its point lies from the centre at the zoom level. */
	void relayout() {
		double pixelsPerE6 = 256 * Math.pow(2, zoom) / 360e6;
		for (Map.Entry<View, GeoPoint> entry : placed.entrySet()) {
			GeoPoint point = entry.getValue();
			GeoPoint from = centre != null ? centre : point;
			entry.getKey().setTranslationX(
					(float) ((point.getLongitudeE6() - from.getLongitudeE6()) * pixelsPerE6));
			entry.getKey().setTranslationY(
					(float) ((from.getLatitudeE6() - point.getLatitudeE6()) * pixelsPerE6));
		}
	}

	/** Layout of a view shown on the map: its own size, centred on its point. */
	public static class LayoutParams extends FrameLayout.LayoutParams {
		public LayoutParams() {
			super(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER);
		}
	}
}
