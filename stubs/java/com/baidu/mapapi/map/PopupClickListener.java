package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's PopupClickListener, written from the app's popup listeners:
 * told the index of the popup image that was tapped.
 */
public interface PopupClickListener {
	void onClickedPopup(int index);
}
