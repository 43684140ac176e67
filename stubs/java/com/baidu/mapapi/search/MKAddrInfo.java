package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Stand-in for the Baidu map SDK's MKAddrInfo, written from the app's map listeners: the point and
 * the address of a lookup; type 0 is an address turned into a point, 1 a point turned into an
 * address.
 */
public class MKAddrInfo {
	public GeoPoint geoPt;
	public int type;
	public String strAddr;
}
