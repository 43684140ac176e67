package com.velratix.android.activity;

import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;

/**
 * Only address lookups are handled; the other search callbacks are intentionally empty.
 */
public class MapSearchListener3 implements MKSearchListener {
	
	final MyMapActivity activity;
	public MapSearchListener3(MyMapActivity paramOverlayMapActivity) {
		activity = paramOverlayMapActivity;
	}

	/**
	 * A nonzero error code shows the number in a long toast and skips moving the map; zero centres
	 * on the result's point.
	 */
	public void onGetAddrResult(MKAddrInfo paramMKAddrInfo, int paramInt) {
		if (paramInt != 0) {
			Log.i("TAG", " cuo le");
			String str = String.format("错误号：%d", new Object[] { Integer.valueOf(paramInt) });
			Toast.makeText(activity, str, Toast.LENGTH_LONG).show();
			return;
		}
		activity.addMarker(paramMKAddrInfo.geoPt);
	}

	public void onGetBusDetailResult(MKBusLineResult paramMKBusLineResult,
			int paramInt) {
	}

	public void onGetDrivingRouteResult(
			MKDrivingRouteResult paramMKDrivingRouteResult, int paramInt) {
	}

	public void onGetPoiDetailSearchResult(int paramInt1, int paramInt2) {
	}

	public void onGetPoiResult(MKPoiResult paramMKPoiResult, int paramInt1,
			int paramInt2) {
	}

	public void onGetSuggestionResult(MKSuggestionResult paramMKSuggestionResult,
			int paramInt) {
	}

	public void onGetTransitRouteResult(
			MKTransitRouteResult paramMKTransitRouteResult, int paramInt) {
	}

	public void onGetWalkingRouteResult(
			MKWalkingRouteResult paramMKWalkingRouteResult, int paramInt) {
	}
}
