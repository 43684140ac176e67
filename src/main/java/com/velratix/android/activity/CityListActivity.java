/*
 * Loads the city list from the server when the screen is created and shows it in a ListView with
 * an alphabetic side bar for fast scrolling. The request goes out through CachedCityRequest on the
 * shared handler. handleResponse passes only successful requests on, and onResponse turns the JSON
 * array into maps with the keys name, number, sort_key and cityAbbreviation before binding them.
 * getSortLetter gives the upper-case index letter for a string.
 */
package com.velratix.android.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.velratix.android.R;
import com.velratix.android.request.BaseRequest;
import com.velratix.android.request.CachedCityRequest;
import com.velratix.android.view.QuickAlphabeticBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地区城市列表
 */
public class CityListActivity extends ParentActivity {
	private ListView listView;
	// 使用ListView进行显示
	List cities;
	QuickAlphabeticBar sideBar;

	ActivityType cityType;
	ActivityType defaultType = ActivityType.HelpActivity;

	private BaseAdapter adapter;

	/**
	 * Builds a new adapter on every call and then ties the side bar to the list. The bar's height
	 * is read at this moment, so it is 0 if the bar has not been laid out yet.
	 */
	private void bindCities(List list) {
		adapter = new CityListAdapter(this, this, list);
		listView.setAdapter(adapter);
		// 绑定数据
		sideBar.bindActivity(this);
		sideBar.setListView(listView);
		sideBar.setBarHeight(sideBar.getHeight());
		sideBar.setVisibility(View.VISIBLE);

	}

	/**
	 * 返回str的首字母，如果不是以字母开始则用#代替
	 */
	static String getSortLetter(String str) {
		String letter = "#";
		if (str == null) {
			return letter;
		}

		if (str.trim().length() == 0) {
			return letter;
		}
		// Only the first character after trimming is tested: "  beijing" gives "B", while a name
		// starting with a Chinese character or a digit keeps "#".
		char c = str.trim().substring(0, 1).charAt(0);
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches()) {
			letter = (c + "").toUpperCase();
		}
		return letter;
	}

	private void initViews() {
		setTitleRes(R.string.chooseCity_title);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new CityListClickListener(this));
		sideBar = (QuickAlphabeticBar) findViewById(R.id.fast_scroller);
		requestCities();
	}

	private void requestCities() {
		// Without a network nothing is requested and the list stays empty.
		if (checkNetwork()) {
			sendLoadingStart();
			HashMap params = new HashMap();
			params.put("version", "01");
			CachedCityRequest request = new CachedCityRequest();
			request.send(handler, "getCities", params);
		}
	}

	@Override
	public boolean handleResponse(BaseRequest request) {
		if (!isRequestOk(request))
			return false;
		return super.handleResponse(request);
	}

	@Override
	public void onResponse(BaseRequest request) {
		String rawJson = request.getRawResponse();

		try {
			JSONArray list = new JSONArray(rawJson);
			cities = new ArrayList();
			HashMap map;
			for (int i = 0; i < list.length(); i++) {
				map = new HashMap();
				JSONObject obj = list.optJSONObject(i);
				// Items with a non-empty version field are skipped and never shown as cities.
				if (!TextUtils.isEmpty(obj.optString("version")))
					continue;

				String name = obj.optString("cityName");
				String number = obj.optString("cityCode");
				String key = obj.optString("key");
				String cityAbbreviation = obj.optString("cityAbbreviation");
				// A leading "+86" is cut from the code, so "+86021" is stored as "021"; other
				// codes are kept as they are.
				if (number.startsWith("+86")) {
					map.put("name", name);
					map.put("number", number.substring(3));
					map.put("sort_key", key);
					map.put("cityAbbreviation", cityAbbreviation);
				} else {
					map.put("name", name);
					map.put("number", number);
					map.put("sort_key", key);
					map.put("cityAbbreviation", cityAbbreviation);
				}
				cities.add(map);
			}
			// An empty result leaves the list unbound and the side bar untouched.
			if (cities.size() > 0) {
				bindCities(cities);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_list);
		cityType = (ActivityType) getIntent().getSerializableExtra("citytype");
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Uri uri = Uri.parse("content://com.android.contacts/data/phones");
		String[] projection = { "_id", "display_name", "data1", "sort_key" };
	}
}
