package com.velratix.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.velratix.android.R;
import com.velratix.android.adapter.CarTypeAdapter;
import com.velratix.android.request.BaseRequest;
import com.velratix.android.tool.BizCardPrefs;
import com.velratix.android.tool.SafeJsonObject;
import com.velratix.android.tool.UserLevelStore;
import com.velratix.android.view.NavigationPanel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 车型选择: the quote by plate found no single car model (status -221); its reply lists the models
 * the car may be, one per element. The chosen model is quoted and the flow goes on to the amount
 * step.
 */
public class CarTypeChooseActivity extends ParentActivity {
	ArrayList models;
	private ListView listView;
	private CarTypeAdapter adapter;

	private void initViews() {
		setTitleText("车型选择");
		listView = (ListView) findViewById(R.id.lv_carModels);
		listView.setOnItemClickListener(new CarTypeItemClickListener(this));
		models = new ArrayList();
		adapter = new CarTypeAdapter(this, models);
		listView.setAdapter(adapter);
	}

	private void loadModels() throws JSONException {
		// The plate quote's reply, the candidate models, was stored under getDetailedQuote. A
		// missing entry gives an empty list.
		JSONArray items = new JSONArray(BizCardPrefs.getPrefs().getString("getDetailedQuote", "[]"));
		for (int i = 0; i < items.length(); i++) {
			// Each element is read as text and parsed into one row.
			adapter.add(new SafeJsonObject(items.optString(i)));
		}
	}

	/**
	 * Quotes again what was sent for the plate, now with the chosen model.
	 */
	void requestDetailedQuote(String autoModelCode) {
		try {
			// The data sent with the plate quote is reused as it is. Only autoModelCode changes.
			SafeJsonObject brandAutoModeJson = new SafeJsonObject(
					BizCardPrefs.getPrefs().getString("brandAutoModeJson", ""));
			brandAutoModeJson.put("autoModelCode", autoModelCode);
			// Without a network nothing is sent and the list stays, so the user can tap again.
			if (checkNetwork()) {
				sendLoadingStart();
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("insuranceInfoJson", BizCardPrefs.getPrefs().getString("insuranceInfoJson", ""));
				params.put("brandAutoModeJson", brandAutoModeJson.toString());
				params.put("detailedQuoteJson", "");
				new BaseRequest().send(handler, "getDetailedQuote", params);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean handleResponse(BaseRequest request) {
		// A refused quote ("0" with a message, or the model still not found) is shown and the
		// list stays.
		if (("0".equals(request.getStatusCode()) || "-221".equals(request.getStatusCode()))
				&& !TextUtils.isEmpty(request.getMessage())) {
			showAlertOk(request.getMessage());
			return false;
		}
		// Any other reply goes through the base checks. A "-221" without a message therefore
		// reaches onResponse.
		return super.handleResponse(request);
	}

	/**
	 * Stores the quote as CarTypeSettingActivity does and opens the amount step.
	 */
	@Override
	public void onResponse(BaseRequest request) {
		String result = request.getRawResponse();
		try {
			// The first element of the reply carries ecInsureId and departmentCode. They are
			// merged into the insurance info that was sent.
			SafeJsonObject json = new SafeJsonObject(new JSONArray(result).optString(0));
			SafeJsonObject insuranceInfoJson = new SafeJsonObject(
					(String) request.getParams().get("insuranceInfoJson"));
			insuranceInfoJson.put("ecInsureId", json.optString("ecInsureId"));
			insuranceInfoJson.put("departmentCode", json.optString("departmentCode"));
			// All of these puts go to the one shared editor. The commit below writes them
			// together, before the amount step reads them.
			BizCardPrefs.getEditor().putString("getDetailedQuote", result);
			BizCardPrefs.getEditor().putString("getDetailedQuote_carTypeSetting", result);
			BizCardPrefs.getEditor().putString("insuranceInfoJson", insuranceInfoJson.toString());
			BizCardPrefs.getEditor().putString("brandAutoModeJson",
					request.getParams().get("brandAutoModeJson").toString());
			BizCardPrefs.getEditor().putInt("radioButton_select", 0);
			BizCardPrefs.getEditor().putInt("tv_typeChoose", 0);
			UserLevelStore.applyLevel(3);
			// The static index and the stored mPosition are kept equal.
			NavigationPanel.selectedIndex = 2;
			BizCardPrefs.getEditor().putInt("mPosition", NavigationPanel.selectedIndex);
			BizCardPrefs.getEditor().commit();
			startActivity(new Intent(this, NewCustomerInsurAmountSelectActivity.class));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_model_choose);
		initViews();
		try {
			// If a stored element is malformed, the rows parsed before it stay in the list.
			loadModels();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
