package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Baidu location SDK's LocationClient, written from the app's caller
 * tool/LocationHelper. getLocation() hands on to Android: the device's last known location from
 * LocationManager, and Geocoder for its city. It reports to every listener on the main thread, as
 * JSON: {"result":{"error":"161"},"content":{"addr":{"city":...}}} when a city was found, else
 * {"result":{"error":"62"}}. getLocation() returns 0 when it sent a request, 1 when the client is
 * not started, 2 when no listener is added, and 6 when asked again within the time span.
 */
public class LocationClient {
	private final Context context;
	private final List<ReceiveListener> listeners = new ArrayList<ReceiveListener>();
	private int timeSpan;
	private long lastRequest;
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	/** The stand-in always answers at once, whatever the mode. */
	public void setServiceMode(LocServiceMode mode) {
	}

	public void setTimeSpan(int timeSpan) {
		this.timeSpan = timeSpan;
	}

	public void addRecerveListener(ReceiveListener listener) {
		listeners.add(listener);
	}

	/** The stand-in always reports the address down to the city. */
	public void setAddrType(String addrType) {
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public int getLocation() {
		if (!started) {
			return 1;
		}
		if (listeners.isEmpty()) {
			return 2;
		}
		long now = System.currentTimeMillis();
		if (now - lastRequest < timeSpan) {
			return 6;
		}
		lastRequest = now;
		Location last = lastKnownLocation();
		if (last == null) {
			report(null);
		} else {
			new Geocoder(context, Locale.CHINA).getFromLocation(last.getLatitude(),
					last.getLongitude(), 1, new Geocoder.GeocodeListener() {
						public void onGeocode(List<Address> found) {
							report(found.isEmpty() ? null : found.get(0).getLocality());
						}

						public void onError(String message) {
							report(null);
						}
					});
		}
		return 0;
	}

	/** The newest fix of the enabled providers, null without one (or without permission). */
	private Location lastKnownLocation() {
		Location last = null;
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			for (String provider : manager.getProviders(true)) {
				Location fix = manager.getLastKnownLocation(provider);
				if (fix != null && (last == null || fix.getTime() > last.getTime())) {
					last = fix;
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return last;
	}

	/** Tells every listener on the main thread: the city, or error 62 when there is none. */
	private void report(String city) {
		final JSONObject json = new JSONObject();
		try {
			json.put("result", new JSONObject().put("error", city == null ? "62" : "161"));
			if (city != null) {
				json.put("content", new JSONObject().put("addr", new JSONObject().put("city", city)));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (ReceiveListener listener : new ArrayList<ReceiveListener>(listeners)) {
					listener.onReceive(json.toString());
				}
			}
		});
	}
}
