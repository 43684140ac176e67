package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK's MKGeneralListener, written from the app's caller
 * application/MapListener: told about network errors and about the answer to the map key check.
 */
public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
