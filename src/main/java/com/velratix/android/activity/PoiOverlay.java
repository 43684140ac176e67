/*
 * Marker overlay for MyMapActivity. Tapping a marker records it as the activity's overlayItem and
 * shows popView as a popup at the marker's point. Tapping elsewhere on the map hides that popup
 * and removes popInfoView.
 */
package com.velratix.android.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.velratix.android.tool.ImageUtil;

public class PoiOverlay extends ItemizedOverlay {
    final MyMapActivity activity;

    public PoiOverlay(MyMapActivity myMapActivity, Drawable marker,
                      MapView mapView) {
        super(marker, mapView);
        this.activity = myMapActivity;
    }

    @Override
    public boolean onTap(int index) {

        OverlayItem item = getItem(index);
        // MapPopupClickListener reads this item when the popup is clicked, so it is stored before
        // the popup is shown.
        activity.overlayItem = item;

        Bitmap[] bitmaps = new Bitmap[1];
        bitmaps[0] = ImageUtil.getViewBitmap(activity.popView);

        // popView is rendered to a bitmap because showPopup takes images rather than views; 32 is
        // passed as the popup's offset from the point.
        activity.popupOverlay.showPopup(bitmaps, item.getPoint(), 32);
        return true;
    }

    @Override
    public boolean onTap(GeoPoint point, MapView mapView) {

        if (activity.popupOverlay != null) {
            activity.popupOverlay.hidePop();
            mapView.removeView(activity.popInfoView);
        }
        // Returning false leaves the tap free for other handlers after the popup is hidden.
        return false;
    }

}
