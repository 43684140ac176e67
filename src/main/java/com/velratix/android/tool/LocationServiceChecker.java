package com.velratix.android.tool;

import android.content.Context;
import android.location.LocationManager;

public class LocationServiceChecker {

	/**
	 * Returns true if the GPS or network location provider is enabled,
	 * otherwise it prompts the user to turn on location service and returns
	 * false. 检测位置服务，如果没打开位置服务，弹出对话框告知用户打开
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isLocationEnabled(Context context) {
		// Either the GPS or the network provider is enough. The user is prompted only when both
		// are off.
		boolean result = true;
		LocationManager manager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| manager
						.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {

		} else {
			AppDialogs.promptLocationService(context);
			result = false;
		}
		return result;
	}

}
