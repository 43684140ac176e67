/*
 * Serves the city list either from the network or from a copy kept in preferences. needsRefresh
 * picks the mode once per instance: it chooses the network when the update_cityList flag is 1 or
 * no copy exists. In cache mode no call is made, and the getters report success with the stored
 * copy.
 */
package com.velratix.android.request;

import android.os.Handler;
import android.text.TextUtils;

import com.velratix.android.tool.BizCardPrefs;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

// 城市列表请求：无需更新且已有缓存时，直接使用本地缓存
public class CachedCityRequest extends BaseRequest {
	// Decided once per request, so caching the reply does not switch its getters to the cache.
	private Boolean refresh;

	private boolean needsRefresh() {
		if (refresh != null) {
			return refresh;
		}
		String updateCityListFlag = BizCardPrefs.getPrefs().getString(
				"update_cityList", "0");
		String cachedCityListWrappedSrc = BizCardPrefs.getPrefs().getString(
				"city_list_cache", "");
		boolean isUpdateCityListForced = "1".equals(updateCityListFlag);
		boolean isCityListCacheEmpty = TextUtils
				.isEmpty(cachedCityListWrappedSrc);
		return refresh = isUpdateCityListForced || isCityListCacheEmpty;
	}

	@Override
	public String getResult() {
		return needsRefresh() ? super.getResult() : null;
	}

	@Override
	public void send(Handler handler, String methodName, HashMap params) {
		sendWithTimeout(handler, methodName, params, 15000);
	}

	@Override
	public void sendWithTimeout(Handler handler, String methodName,
			HashMap params, int timeout) {
		// Cache mode posts the same success messages, 3 then 6, that RequestThread sends, but
		// directly and without checking notifySuccess. The messages are queued, so the handler
		// still sees them after this method returns.
		if (needsRefresh()) {
			super.sendWithTimeout(handler, methodName, params, timeout);
		} else {
			handler.sendMessage(handler.obtainMessage(3, this));
			handler.sendMessage(handler.obtainMessage(6, this));
		}
	}

	@Override
	public String getStatusCode() {
		return needsRefresh() ? super.getStatusCode() : "0";
	}

	@Override
	public String getMessage() {
		return needsRefresh() ? super.getMessage() : "";
	}

	@Override
	public String getRawResponse() {
		String rawResponse = "";
		// super.getStatusCode and super.getMessage call this override. Reading them in network
		// mode therefore also rewrites the cache on every call.
		if (needsRefresh()) {
			rawResponse = super.getRawResponse();
			// Only a city list (a JSON array whose first element has status 0) is cached; an error
			// reply is not kept.
			try {
				// A reply that is a JSON object rather than an array throws here and is skipped.
				if ("0".equals(new JSONArray(rawResponse).getJSONObject(0).getString("statusCode"))) {
					BizCardPrefs.getEditor().putString("city_list_cache", rawResponse)
							.commit();
				}
			} catch (JSONException e) {
			}
		} else {
			rawResponse = BizCardPrefs.getPrefs().getString("city_list_cache",
					"");
		}
		return rawResponse;
	}
}
