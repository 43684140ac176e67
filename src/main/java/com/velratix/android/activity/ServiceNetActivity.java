/*
 * Lists claim-service offices by city. initViews sends a "getClaimAddress" request as soon as the
 * views are found. onResponse turns each JSON element into a map of the office's fields and hands
 * the list to ServiceNetAdapter. The list shows next to a QuickAlphabeticBar bound to this
 * activity and the list view. Long clicks and item clicks are handled by
 * ServiceNetLongClickListener and ServiceNetItemClickListener, which both receive this activity.
 */
package com.velratix.android.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.velratix.android.R;
import com.velratix.android.request.BaseRequest;
import com.velratix.android.view.QuickAlphabeticBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceNetActivity extends ParentActivity {
	ActivityKind defaultCityType = ActivityKind.HelpActivity;
	private ActivityKind cityType;
	List cityList;
	QuickAlphabeticBar alphaBar;
	private ListView listView;
	private BaseAdapter adapter;

	/**
	 * The bar stays hidden until a non-empty list is shown; its height is taken from its current
	 * size, and it is then made visible.
	 */
	private void showCityList(List cities) {
		this.adapter = new ServiceNetAdapter(this, this, cities);
		this.listView.setAdapter(adapter);
		this.alphaBar.bindActivity(this);
		this.alphaBar.setListView(listView);
		this.alphaBar.setBarHeight(this.alphaBar.getHeight());
		this.alphaBar.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean handleResponse(BaseRequest response) {
		// A failed check returns true here, and the reply goes no further.
		if (!this.isRequestOk(response)) {
			return true;
		}
		return super.handleResponse(response);
	}

	private void initViews() {
		setTitleRes(R.string.serviceNet_title);
		this.listView = (ListView) this.findViewById(R.id.listView);
		this.alphaBar = (QuickAlphabeticBar) this.findViewById(R.id.fast_scroller);

		this.listView.setOnItemLongClickListener(new ServiceNetLongClickListener(this));
		this.listView.setOnItemClickListener(new ServiceNetItemClickListener(this));

		// The request goes out during onCreate, so the list loads once per activity instance.
		this.requestCityList();
	}

	/**
	 * Without a network it returns before the loading indicator starts, and the list stays empty.
	 */
	private void requestCityList() {
		if (!checkNetwork()) {
			return;
		}
		sendLoadingStart();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user", "2");
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.send(handler, "getClaimAddress", params);
	}

	@Override
	public void onResponse(BaseRequest response) {
		String json = response.getRawResponse();
		JSONArray rootArray;
		try {
			rootArray = new JSONArray(json);
			Log.i("TAG", json);
			// Rebuilt on every reply, so a later reply replaces the earlier list rather than
			// adding to it.
			cityList = new ArrayList();
			for (int i = 0; i < rootArray.length(); i++) {
				HashMap<String, Object> cityMap = new HashMap<String, Object>();
				JSONObject obj = rootArray.optJSONObject(i);
				// 只保留没有 user 字段的记录
				if (!TextUtils.isEmpty(obj.optString("user"))) {
					continue;
				}
				Log.i("TAG", obj.toString());

				// optString returns "" for a missing key, so every map holds all eleven keys even
				// when the server omits some.
				String cityName = obj.optString("cityName"), cityCode = obj.optString("cityCode"), key = obj.optString("key"), address = obj.optString("address"), claimDepName = obj.optString("claimDepName"), fax = obj.optString("fax"), phone = obj.optString("phone"), postCode = obj.optString("postCode"), cityAbbreviation = obj.optString("cityAbbreviation"), longitude = obj.optString("longitude"), latitude = obj.optString("latitude");

				// Only the city code differs between the two branches: a leading "+86" is removed,
				// so "+86010" is stored as "010". The server's "key" field is stored as
				// "sort_key".
				if (cityCode.startsWith("+86")) {
					cityMap.put("longitude", longitude);
					cityMap.put("latitude", latitude);
					cityMap.put("cityCode", cityCode.substring(3));
					cityMap.put("cityName", cityName);
					cityMap.put("address", address);
					cityMap.put("claimDepName", claimDepName);
					cityMap.put("fax", fax);
					cityMap.put("phone", phone);
					cityMap.put("postCode", postCode);
					cityMap.put("sort_key", key);
					cityMap.put("cityAbbreviation", cityAbbreviation);
				} else {
					cityMap.put("longitude", longitude);
					cityMap.put("latitude", latitude);
					cityMap.put("cityCode", cityCode);
					cityMap.put("cityName", cityName);
					cityMap.put("address", address);
					cityMap.put("claimDepName", claimDepName);
					cityMap.put("fax", fax);
					cityMap.put("phone", phone);
					cityMap.put("postCode", postCode);
					cityMap.put("sort_key", key);
					cityMap.put("cityAbbreviation", cityAbbreviation);
				}

				this.cityList.add(cityMap);
			}
			// If every element was filtered out, or the array was empty, no adapter is set and the
			// alphabet bar stays hidden.
			if (this.cityList.size() > 0) {
				Log.i("TAG", cityList.toString());
				this.showCityList(cityList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_list);
		initViews();

	}

	@Override
	protected void onResume() {
		super.onResume();
		Uri uri = Uri.parse("content://com.android.contacts/data/phones");
		String[] projection = new String[] { "_id", "display_name", "data1", "sort_key" };
	}

}
