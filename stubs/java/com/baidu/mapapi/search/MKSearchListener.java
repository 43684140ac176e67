package com.baidu.mapapi.search;

/**
 * Stand-in for the Baidu map SDK's MKSearchListener, written from the app's map listeners (the
 * callbacks they implement). Only onGetAddrResult is ever called by the stand-in MKSearch.
 */
public interface MKSearchListener {
	void onGetPoiDetailSearchResult(int type, int iError);

	void onGetAddrResult(MKAddrInfo result, int iError);

	void onGetPoiResult(MKPoiResult result, int type, int iError);

	void onGetDrivingRouteResult(MKDrivingRouteResult result, int iError);

	void onGetTransitRouteResult(MKTransitRouteResult result, int iError);

	void onGetWalkingRouteResult(MKWalkingRouteResult result, int iError);

	void onGetBusDetailResult(MKBusLineResult result, int iError);

	void onGetSuggestionResult(MKSuggestionResult result, int iError);
}
