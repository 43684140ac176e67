/*
 * Baidu map search callback for MyMapActivity in which only address lookups act. The found
 * coordinates, or a not-found note, appear in an alert titled as the search result, and a found
 * point is also centred on the map. The route, bus line, POI and suggestion callbacks are empty,
 * so those results are dropped here.
 */
package com.velratix.android.activity;

import android.app.AlertDialog;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;

public class MapSearchListener implements MKSearchListener {
    final MyMapActivity activity;

    public MapSearchListener(MyMapActivity baiduMapActivity) {
        this.activity = baiduMapActivity;
    }


    @Override
    public void onGetAddrResult(MKAddrInfo addrInfo, int error) {
        String message;
        // A null result is the only not-found case checked. The error code is not read, so any
        // non-null result is shown whatever the error says.
        if (addrInfo == null) {
            message = "没有搜索到该地址";
        } else {

            // Coordinates arrive as integers in millionths of a degree, and dividing by 1e6 as a
            // double gives decimal degrees. For example, 39915000 becomes 39.915.
            message = "纬度：" + addrInfo.geoPt.getLatitudeE6() / 1000000.0D + "\n经度："
                    + addrInfo.geoPt.getLongitudeE6() / 1000000.0D + "\n";
            // The map is centred only for a found address, and this happens before the dialog is
            // built.
            activity.mapController.animateTo(addrInfo.geoPt);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle("搜索结果");
        builder.setMessage(message);
        builder.setPositiveButton("关闭", new DismissDialogListener(this));
        builder.show();
    }

    @Override
    public void onGetBusDetailResult(MKBusLineResult result,
                                     int error) {
    }

    @Override
    public void onGetDrivingRouteResult(MKDrivingRouteResult result,
                                        int error) {
    }

    @Override
    public void onGetPoiDetailSearchResult(int type, int error) {
    }

    @Override
    public void onGetPoiResult(MKPoiResult result, int type,
                               int error) {
    }

    @Override
    public void onGetSuggestionResult(MKSuggestionResult result,
                                      int error) {
    }

    @Override
    public void onGetTransitRouteResult(MKTransitRouteResult result,
                                        int error) {
    }

    @Override
    public void onGetWalkingRouteResult(MKWalkingRouteResult result,
                                        int error) {
    }


}
