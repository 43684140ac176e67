/*
 * Handles a tap on the map popup by offering the tapped overlay item's title and a cancel choice
 * through AppDialogs.callHotlineList. The popup index is not used.
 */
package com.velratix.android.activity;

import com.baidu.mapapi.map.PopupClickListener;
import com.velratix.android.tool.AppDialogs;

class MapPopupClickListener implements PopupClickListener {
    final MyMapActivity activity;

    MapPopupClickListener(MyMapActivity myMapActivity) {

        this.activity = myMapActivity;
    }


    @Override
    public void onClickedPopup(int index) {
        // overlayItem is set in PoiOverlay.onTap before any popup is shown.
        String[] hotlineList = {activity.overlayItem.getTitle(), "取消"};

        AppDialogs.callHotlineList(activity, hotlineList);
    }

}
