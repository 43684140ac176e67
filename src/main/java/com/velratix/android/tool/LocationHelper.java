/*
 * Singleton wrapper around the Baidu LocationClient that finds the current city. initClient must
 * run first; until then requestLocation, retryLocation and stopLocation do nothing.
 * requestLocation starts the client unless a city name is already saved in preferences, and each
 * received result goes to a LocationReceiveListener, which stores the city in the static cityName
 * and then either stops the client or calls retryLocation again.
 */
package com.velratix.android.tool;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.LocServiceMode;
import com.baidu.location.LocationClient;

public class LocationHelper {
	private LocationClient locationClient;

	static String cityName;

	private static int retryCount = 0;
	final static String tag = LocationHelper.class.getSimpleName();

	public static LocationHelper getInstance() {
		return LocationHelperHolder.INSTANCE;
	}

	LocationHelper() {
	}

	public void initClient(Context context) {
		locationClient = new LocationClient(context);
		locationClient.setServiceMode(LocServiceMode.Immediat);
		locationClient.setTimeSpan(1000);
		locationClient.addRecerveListener(new LocationReceiveListener(this));
		locationClient.setAddrType("city");
	}

	public synchronized void requestLocation() {
		if (locationClient != null) {
			if (hasCachedCity()) {
				return;
			}
			locationClient.start();
		}
	}

	private boolean hasCachedCity() {
		return !TextUtils.isEmpty(getSavedCityName());
	}

	public void retryLocation() {
		if (locationClient != null) {
			int code = locationClient.getLocation();
			AppLog.logWithTag(tag, code + "");
			// result code of LocationClient.getLocation()
			switch (code) {
			case 6:
				new Thread(new LocationFetchTask(this)).start();
				break;
			case 2:
				locationClient.addRecerveListener(new LocationReceiveListener(this));
				break;
			default:
				break;
			}
			++retryCount;
		}
	}

	public synchronized void stopLocation() {
		if (locationClient != null) {
			locationClient.stop();
		}
	}

	public String getCityName() {
		return cityName;
	}

	public String getSavedCityName() {
		return BizCardPrefs.getPrefs().getString("city_name", "");
	}

}
