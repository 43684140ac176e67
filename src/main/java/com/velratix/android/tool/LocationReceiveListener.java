/*
 * Handles each location result: the message is parsed as JSON whose "result" and "content" values
 * are themselves JSON strings, and when the result's error field is "161" the city inside
 * content's addr is stored in LocationHelper.cityName. The client is then stopped if a city is
 * known, otherwise the owner retries; an empty message or a parse failure also retries unless a
 * city was stored earlier.
 */
package com.velratix.android.tool;

import android.text.TextUtils;

import com.baidu.location.ReceiveListener;

import org.json.JSONException;

public class LocationReceiveListener implements ReceiveListener {
	final LocationHelper owner;

	public LocationReceiveListener(LocationHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(String message) {
		AppLog.logWithTag(LocationHelper.tag, "hello");
		if (!TextUtils.isEmpty(message)) {
			try {
				SafeJsonObject json = new SafeJsonObject(message);
				SafeJsonObject resultJson = new SafeJsonObject(json
						.optString("result"));
				SafeJsonObject contentJson = new SafeJsonObject(json
						.optString("content"));
				String error = resultJson.optString("error");
				if ("161".equals(error)) {
					String address = contentJson.optString("addr");
					SafeJsonObject addrjson = new SafeJsonObject(address);
					LocationHelper.cityName = addrjson.optString("city");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			AppLog.logWithTag(LocationHelper.tag, message);
			
		}
		if (TextUtils.isEmpty(LocationHelper.cityName)) {
			owner.retryLocation();
		} else {
			owner.stopLocation();
		}
	}
}
