/*
 * Lists car types handed in as a JSON array through the "jsonarray_string" intent extra, and lets
 * the user re-run the order-info query for the ID number in the edit box. The query goes out
 * through BaseRequest on the shared handler. handleResponse passes only successful requests on to
 * onResponse, which stores the raw reply in BizCardPrefs and opens
 * NewCustomerInsurAmountSelectActivity. The logout button clears the stored order info in
 * BizConnectionPrefs and switches back to the input layout.
 */
package com.velratix.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velratix.android.R;
import com.velratix.android.adapter.VehicleNameAdapter;
import com.velratix.android.request.BaseRequest;
import com.velratix.android.tool.BizCardPrefs;
import com.velratix.android.tool.BizConnectionPrefs;
import com.velratix.android.tool.SafeJsonObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 直接查询选择车型事件
 * 
 */
public class CarTypeSettingChooseActivity extends ParentActivity {
	private ListView listView;
	ArrayList carTypes;
	private VehicleNameAdapter adapter;

	private LinearLayout inLayout, outLayout;
	private EditText idNumberEdit;

	/**
	 * Clears the adapter first, so each call replaces the list instead of appending to it. Each
	 * array element is taken as a string and wrapped in a SafeJsonObject. On a JSONException the
	 * elements added so far stay in the list, and an alert asks the user to retry.
	 */
	private void loadCarTypes(String rawJsonArray) {
		adapter.clear();
		try {
			JSONArray items = new JSONArray(rawJsonArray);
			if (items.length() > 0) {
				for (int i = 0; i < items.length(); i++) {
					SafeJsonObject carTypeJson = new SafeJsonObject(items.optString(i));
					adapter.add(carTypeJson);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showAlertOk("数据解析异常，请重试");
		}

	}

	private void loadIntentCarTypes() {
		BizCardPrefs.getPrefs().getString("getDetailedQuote", "");
		String rawJsonArray = getIntent().getStringExtra("jsonarray_string");
		// A missing or empty extra leaves the list empty.
		if (!TextUtils.isEmpty(rawJsonArray))
			loadCarTypes(rawJsonArray);
	}

	private void initViews() {
		setTitleText("车型选择");
		inLayout = (LinearLayout) findViewById(R.id.ll_in);
		outLayout = (LinearLayout) findViewById(R.id.ll_out);

		listView = (ListView) findViewById(R.id.lv_allschedule);
		listView.setOnItemClickListener(new CarTypeChooseClickListener(
				CarTypeSettingChooseActivity.this));
		carTypes = new ArrayList();
		adapter = new VehicleNameAdapter(this, carTypes);
		listView.setAdapter(adapter);

		idNumberEdit = (EditText) findViewById(R.id.et_idNum);
		// Prefilled with the owner's ID number entered in the first step, so 刷新 queries that owner.
		idNumberEdit.setText(BizCardPrefs.getPrefs().getString("car_owner_id", ""));
	}

	private void submitQuery() {
		String idNumber = idNumberEdit.getText().toString().trim();
		// Does nothing, with no message here, when there is no network or the trimmed ID number is
		// empty. The licence code is always sent blank, so the lookup goes by ID number alone.
		if (checkNetwork() && !TextUtils.isEmpty(idNumber)) {
			sendLoadingStart();
			// 请求服务器
			HashMap params = new HashMap();
			params.put("idNumber", idNumber);
			params.put("vehicleLicenceCode", "");
			BaseRequest request = new BaseRequest();
			request.send(handler, "getOrderInfo", params);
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
		String rawJsonArray = request.getRawResponse();
		// The same raw reply is stored under two keys, and both selection indexes are reset to 0
		// before the next screen opens.
		BizCardPrefs.getEditor().putString("getDetailedQuote", rawJsonArray);
		BizCardPrefs.getEditor().putString("getDetailedQuote_carTypeSetting", rawJsonArray);
		BizCardPrefs.getEditor().putInt("radioButton_select", 0);
		BizCardPrefs.getEditor().putInt("tv_typeChoose", 0);
		BizCardPrefs.getEditor().commit();
		Intent intent = new Intent(context, NewCustomerInsurAmountSelectActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		// Next and refresh run the same query.
		case R.id.btn_next:
		case R.id.btn_reflash:
			submitQuery();
			break;
		case R.id.btn_logout:
			BizConnectionPrefs.getEditor().putString("getOrderInfo", "").commit();
			inLayout.setVisibility(View.VISIBLE);
			outLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_type_choose);
		// initViews must run before loadIntentCarTypes because it creates the adapter that
		// loadCarTypes clears and fills.
		initViews();
		loadIntentCarTypes();
	}
}
