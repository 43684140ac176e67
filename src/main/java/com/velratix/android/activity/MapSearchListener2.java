/*
 * Handles map search callbacks for MyMapActivity and acts only on address results; every other
 * result callback is empty. On success it moves the map to the returned point and builds a
 * one-item overlay there using the map_mark drawable. It then replaces all existing overlays with
 * that one and refreshes the map view.
 */
package com.velratix.android.activity;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.velratix.android.R;

public class MapSearchListener2 implements MKSearchListener {

	final MyMapActivity activity;

	public MapSearchListener2(MyMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetAddrResult(MKAddrInfo res, int error) {
		Log.i("TAG", error + "========");
		// Any nonzero error code is logged and the map is left as it was; res is not read, so a
		// failed lookup never touches geoPt.
		if (error != 0) {
			Log.i("TAG", String.format("错误号：%d", error));
			return;
		}

		activity.mapController.animateTo(res.geoPt);

		// E6 coordinates are millionths of a degree, so dividing by 1e6 formats a latitude of
		// 31000000 as 31.000000.
		String strInfo = String.format("纬度：%f 经度：%f",
				res.geoPt.getLatitudeE6() / 1e6,
				res.geoPt.getLongitudeE6() / 1e6);

		// GeoPoint expects microdegrees, so the E6 values are passed unchanged
		GeoPoint gp = new GeoPoint(
				res.geoPt.getLatitudeE6(),
				res.geoPt.getLongitudeE6());

		activity.mapController.setCenter(gp);

		ItemizedOverlay itemizedOverlay = new ItemizedOverlay(null,
				activity.mapView);
		GeoPoint point = res.geoPt;
		// 构造OverlayItem的三个参数依次为：item的位置，标题文本，文字片段
		OverlayItem overlayitem = new OverlayItem(point, "", null);
		Drawable marker = activity.getResources().getDrawable(R.drawable.map_mark);
		// A drawable with no bounds has zero size. Setting them from its intrinsic width and
		// height, anchored at 0,0, makes the marker draw at its natural size.
		marker.setBounds(0, 0, marker.getIntrinsicWidth(),
				marker.getIntrinsicHeight());
		overlayitem.setMarker(marker);
		// 将item 添加到overlay中
		itemizedOverlay.addItem(overlayitem);
		// 清除地图上所有的overlay
		activity.mapView.getOverlays().clear();
		// 将overlay 添加到地图上
		activity.mapView.getOverlays().add(itemizedOverlay);
		// 执行地图刷新使生效
		activity.mapView.refresh();
	}

	@Override
	public void onGetBusDetailResult(MKBusLineResult result, int iError) {
	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult result, int iError) {
	}

	@Override
	public void onGetPoiDetailSearchResult(int type, int iError) {
	}

	@Override
	public void onGetPoiResult(MKPoiResult result, int arg1, int iError) {
	}

	@Override
	public void onGetSuggestionResult(MKSuggestionResult result, int iError) {
	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult result, int iError) {
	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult result, int iError) {
	}
}
