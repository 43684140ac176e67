package com.baidu.mapapi.search;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Baidu map SDK's MKSearch, written from the app's caller activity/MyMapActivity:
 * geocode(address, city) hands the lookup on to android.location.Geocoder and answers on the main
 * thread through onGetAddrResult, with error 0 and the point found, or with NOT_FOUND and no
 * result.
 */
public class MKSearch {
	/** Error code of a lookup that found nothing. */
	public static final int NOT_FOUND = 100;

	private BMapManager manager;
	private MKSearchListener listener;

	public MKSearch() {
	}

	public void init(BMapManager manager, MKSearchListener listener) {
		this.manager = manager;
		this.listener = listener;
	}

	/** Returns 0 when the lookup was sent, -1 when the manager is missing or not started. */
	public int geocode(final String address, String city) {
		if (manager == null || !manager.started) {
			return -1;
		}
		final Handler main = new Handler(Looper.getMainLooper());
		new Geocoder(manager.context, Locale.CHINA).getFromLocationName(city + address, 1,
				new Geocoder.GeocodeListener() {
					public void onGeocode(List<Address> found) {
						MKAddrInfo info = null;
						if (!found.isEmpty()) {
							info = new MKAddrInfo();
							info.type = 0;
							info.strAddr = address;
							info.geoPt = new GeoPoint((int) (found.get(0).getLatitude() * 1e6),
									(int) (found.get(0).getLongitude() * 1e6));
						}
						answer(main, info);
					}

					public void onError(String message) {
						answer(main, null);
					}
				});
		return 0;
	}

	private void answer(Handler main, final MKAddrInfo info) {
		main.post(new Runnable() {
			public void run() {
				listener.onGetAddrResult(info, info == null ? NOT_FOUND : 0);
			}
		});
	}
}
