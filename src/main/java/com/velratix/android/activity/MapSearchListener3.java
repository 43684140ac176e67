/*
 * Receives Baidu map search callbacks for MyMapActivity and acts only on the address result; every
 * other callback has an empty body. A successful address result places a marker at the returned
 * point through activity.addMarker. A nonzero error instead shows a long toast containing the
 * error number.
 */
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

public class MapSearchListener3 implements MKSearchListener {
	
	final MyMapActivity activity;
	public MapSearchListener3(MyMapActivity activity) {
		this.activity = activity;
	}

	public void onGetAddrResult(MKAddrInfo result, int error) {
		// Any nonzero code counts as a failure: it is logged, formatted into the toast text, and
		// no marker is added.
		if (error != 0) {
			Log.i("TAG", " cuo le");
			String str = String.format("错误号：%d", new Object[] { Integer.valueOf(error) });
			Toast.makeText(activity, str, Toast.LENGTH_LONG).show();
			return;
		}
		activity.addMarker(result.geoPt);
	}

	/**
	 * Results of the remaining search types are ignored.
	 */
	public void onGetBusDetailResult(MKBusLineResult result,
			int error) {
	}

	public void onGetDrivingRouteResult(
			MKDrivingRouteResult result, int error) {
	}

	public void onGetPoiDetailSearchResult(int type, int error) {
	}

	public void onGetPoiResult(MKPoiResult result, int type,
			int error) {
	}

	public void onGetSuggestionResult(MKSuggestionResult result,
			int error) {
	}

	public void onGetTransitRouteResult(
			MKTransitRouteResult result, int error) {
	}

	public void onGetWalkingRouteResult(
			MKWalkingRouteResult result, int error) {
	}
}
