/*
 * Collects the insured person's name, ID number, mobile number and email. The fields are prefilled
 * from the JSON saved by an earlier pass, or else from the car owner's name and ID in prefs. On
 * next, prefsVerify checks each field in turn, builds the JSON object, saves it to prefs, sets the
 * user level and navigation index, and opens DeliveryAddressActivity with the same JSON as an
 * extra. The refresh button sends a getOrderInfo request keyed by the ID number typed in.
 */
package com.velratix.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.velratix.android.R;
import com.velratix.android.request.BaseRequest;
import com.velratix.android.tool.BizCardPrefs;
import com.velratix.android.tool.IdCardValidator;
import com.velratix.android.tool.SafeJsonObject;
import com.velratix.android.tool.UserLevelStore;
import com.velratix.android.view.NavigationPanel;

import java.util.HashMap;

import org.json.JSONException;

public class RecognizeeInfoActivity extends SlideBaseActivity {
	EditText nameInput, idInput, phoneInput, emailInput;

	private void initViews() {
		setTitleText("被保人信息");
		nameInput = (EditText) findViewById(R.id.et_name);
		idInput = (EditText) findViewById(R.id.et_idNum);
		phoneInput = (EditText) findViewById(R.id.et_phoneNum);
		emailInput = (EditText) findViewById(R.id.et_email);
	}

	@Override
	public boolean handleResponse(BaseRequest response) {
		if (!isRequestOk(response)) {
			return false;
		}
		return super.handleResponse(response);
	}

	/**
	 * Does nothing without a network or while the ID field is empty; the licence code is always
	 * sent empty.
	 */
	private void requestOrderInfo() {
		String idString = this.idInput.getText().toString().trim();
		if (!this.checkNetwork() || TextUtils.isEmpty(idString)) {
			return;
		}
		this.sendLoadingStart();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("idNumber", idString);
		params.put("vehicleLicenceCode", "");

		BaseRequest baseRequest = new BaseRequest();
		baseRequest.send(handler, "getOrderInfo", params);
	}

	@Override
	public void onResponse(BaseRequest response) {
		String json = response.getRawResponse();
	}

	/**
	 * The first failing field shows a toast and returns, so nothing is saved. The name is put into
	 * infoObject before its format check, but that object is thrown away when a check fails.
	 */
	private void prefsVerify() throws JSONException {
		SafeJsonObject infoObject = new SafeJsonObject();

		String name = this.nameInput.getText().toString().trim();
		String id = this.idInput.getText().toString().trim();
		String phone = this.phoneInput.getText().toString().trim();
		String email = this.emailInput.getText().toString().trim();

		if (TextUtils.isEmpty(name)) {
			showToast("请输入姓名");
			return;
		}
		infoObject.put("personnelName", name);
		// Requires one or more characters in U+4E00 to U+9FA5, the common CJK ideograph range, so
		// Latin letters or a space inside the name fail.
		if (!name.matches("^[\u4e00-\u9fa5]{1,}$")) {
			showToast("姓名必须为中文，请重新输入");
			return;
		}

		if (TextUtils.isEmpty(id)) {
			showToast("请输入 身份证号");
			return;
		}
		IdCardValidator idCardValidator = new IdCardValidator();
		// String.matches needs the whole string to match, so this accepts exactly 15 digits, or 17
		// digits followed by a digit or an uppercase X; a lowercase x is rejected. IdCardValidator
		// then checks the number.
		if (!id.matches("^\\d{15}|\\d{17}(\\d|X){1}$")
				|| !idCardValidator.isValid(id)) {
			showToast("身份证号码不规范，请重新输入");
			return;
		}
		infoObject.put("certificateNo", id);

		if (TextUtils.isEmpty(phone)) {
			showToast("请输入手机号码");
			return;
		}
		// Same rule as the quick quote page: 11 digits whose second digit is 3 to 9.
		if (!phone.matches("^[1][3-9][0-9]{9}$")) {
			showToast("手机号码不规范，请重新输入");
			return;
		}
		infoObject.put("insuredMobilePhone", phone);

		if (TextUtils.isEmpty(email)) {
			showToast("请输入Email");
			return;
		}
		// The local part allows letters, digits, underscore, hyphen and dot. After the @ comes
		// either dotted labels or a bracketed run of three numeric groups. It ends with 2 to 4
		// letters or 1 to 3 digits, plus an optional closing bracket.
		if (!email
				.matches("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$")) {
			showToast("Email不规范，请重新输入");
			return;
		}
		infoObject.put("insuredEmail", email);
		// The level and navigation index are set only after every field passes; index 5 is also
		// stored under "mPosition".
		UserLevelStore.applyLevel(6);
		NavigationPanel.selectedIndex = 5;
		BizCardPrefs.getEditor().putInt("mPosition",NavigationPanel.selectedIndex);
		Intent intent = new Intent(this.context, DeliveryAddressActivity.class);
		BizCardPrefs.getEditor().putString("recognizee_info_json",
				infoObject.toString());
		// One commit follows all the puts, so the saved info is in prefs before the next page
		// opens.
		BizCardPrefs.getEditor().commit();
		intent.putExtra("recognizee_info_json", infoObject.toString());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_reflash:
			requestOrderInfo();
			break;
		case R.id.btn_next:
			try {
				prefsVerify();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Saved JSON takes priority, and missing keys become "". Without it, only the name and ID come
	 * from the car owner's prefs, while the phone and email stay blank.
	 */
	private void fillSavedInfo() throws JSONException {
		String json = BizCardPrefs.getPrefs().getString(
				"recognizee_info_json", "");
		if (!TextUtils.isEmpty(json)) {
			SafeJsonObject jsonObject = new SafeJsonObject(json);
			nameInput.setText(jsonObject.optString("personnelName", ""));
			idInput.setText(jsonObject.optString("certificateNo", ""));
			phoneInput.setText(jsonObject.optString("insuredMobilePhone", ""));
			emailInput.setText(jsonObject.optString("insuredEmail", ""));
		} else {
			String ownerName = BizCardPrefs.getPrefs().getString(
					"car_owner_name", "");
			String ownerId = BizCardPrefs.getPrefs().getString("car_owner_id",
					"");
			nameInput.setText(ownerName);
			idInput.setText(ownerId);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be loaded before initViews looks up the fields, and the fields must
		// exist before fillSavedInfo writes into them.
		loadLayout(R.layout.recognizee_info, true);
		initViews();
		try {
			fillSavedInfo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
