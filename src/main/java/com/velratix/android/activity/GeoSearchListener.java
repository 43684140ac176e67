/*
 * Receives map search callbacks for MyMapActivity; only the address result is handled and the
 * other callbacks are empty. On success it moves the map to the found point, shows either the
 * coordinates or the address as a toast, and replaces all overlays with one marker at that point.
 */
package com.velratix.android.activity;

import android.graphics.drawable.Drawable;
import android.widget.Toast;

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
import com.velratix.android.R;

class GeoSearchListener implements MKSearchListener {
    final MyMapActivity demo;

    GeoSearchListener(MyMapActivity geocoderdemo) {
        demo = geocoderdemo;
    }

    @Override
    public void onGetPoiDetailSearchResult(int i, int j) {
    }

    @Override
    public void onGetAddrResult(MKAddrInfo mkaddrinfo, int i) {
        // A nonzero code is treated as an error and shown in a long toast through the format's %d
        // placeholder; the map is left unchanged.
        if (i != 0) {
            String errorText = String.format("\u9519\u8BEF\u53F7\uFF1A%d", new Object[]{Integer.valueOf(i)});
            Toast.makeText(demo, errorText, Toast.LENGTH_LONG).show();
            return;
        } else {
            demo.mapView.getController().animateTo(mkaddrinfo.geoPt);
            // Type 0 shows coordinates and type 1 shows the address text; any other type shows no
            // toast but still gets the marker.
            if (mkaddrinfo.type == 0) {
                // The point stores degrees times a million as integers, so dividing by 1000000
                // gives decimal degrees: 39915000 becomes 39.915.
                String pointText = String.format("\u7EAC\u5EA6\uFF1A%f \u7ECF\u5EA6\uFF1A%f", new Object[]{Double.valueOf((double) mkaddrinfo.geoPt.getLatitudeE6() / 1000000D),
                        Double.valueOf((double) mkaddrinfo.geoPt.getLongitudeE6() / 1000000D)});
                Toast.makeText(demo, pointText, Toast.LENGTH_LONG).show();
            }
            if (mkaddrinfo.type == 1) {
                Toast.makeText(demo, mkaddrinfo.strAddr, Toast.LENGTH_LONG).show();
            }
            ItemizedOverlay itemizedOverlay = new ItemizedOverlay(null, demo.mapView);
            OverlayItem overlayitem = new OverlayItem(mkaddrinfo.geoPt, "", null);
            Drawable drawable = demo.getResources().getDrawable(R.drawable.icon_gcoding);
            // The marker gets explicit bounds matching the image's intrinsic width and height.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            overlayitem.setMarker(drawable);
            itemizedOverlay.addItem(overlayitem);
            // Clearing first leaves exactly one marker, so repeated searches do not pile up;
            // refresh then redraws the map.
            demo.mapView.getOverlays().clear();
            demo.mapView.getOverlays().add(itemizedOverlay);
            demo.mapView.refresh();
            return;
        }
    }

    @Override
    public void onGetPoiResult(MKPoiResult mkpoiresult, int i, int j) {
    }

    @Override
    public void onGetDrivingRouteResult(MKDrivingRouteResult mkdrivingrouteresult, int i) {
    }

    @Override
    public void onGetTransitRouteResult(MKTransitRouteResult mktransitrouteresult, int i) {
    }

    @Override
    public void onGetWalkingRouteResult(MKWalkingRouteResult mkwalkingrouteresult, int i) {
    }

    @Override
    public void onGetBusDetailResult(MKBusLineResult mkbuslineresult, int i) {
    }

    @Override
    public void onGetSuggestionResult(MKSuggestionResult mksuggestionresult, int i) {
    }
}
