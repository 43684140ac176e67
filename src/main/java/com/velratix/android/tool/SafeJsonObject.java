/*
 * JSONObject whose optString maps the literal text "null" to the empty string; getJsonObject
 * parses a key's string value as a nested SafeJsonObject and throws JSONException when that text
 * is not a JSON object.
 */
package com.velratix.android.tool;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SafeJsonObject extends JSONObject {
	public SafeJsonObject() {
		super();
	}

	public SafeJsonObject(String json) throws JSONException {
		super(json);
	}
	
	public SafeJsonObject getJsonObject(String name) throws JSONException {
		return new SafeJsonObject(super.optString(name));
	}

	@Override
	public String optString(String key) {
		String value = super.optString(key);
		if("null".equals(value)){
			value = "";
			Log.i("TAG", "0000000000000000000");
		}
		return value;
	}
}
