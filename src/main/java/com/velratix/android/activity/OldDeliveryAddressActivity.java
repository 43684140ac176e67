/*
 * Collects and checks where the renewal flow's policy documents should be delivered, then hands
 * the details to OldEnsureInfoActivity. onCreate binds the views and fills the form from the saved
 * address JSON in BizCardPrefs. If there is no saved address, it falls back to the insured
 * person's name and mobile. onResume fills the form once more on its first run. Tapping the date
 * row opens a wheel date picker bounded by the city config stored in prefs. On submit,
 * validateInput copies the trimmed form values into fields, and submitAddress saves them as JSON
 * in prefs and also passes the same JSON as an intent extra.
 */
package com.velratix.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velratix.android.R;
import com.velratix.android.datepicker.WheelDatePicker;
import com.velratix.android.tool.AppDialogs;
import com.velratix.android.tool.BizCardPrefs;
import com.velratix.android.tool.DateUtils;
import com.velratix.android.tool.PickerType;
import com.velratix.android.tool.SafeJsonObject;
import com.velratix.android.tool.UserLevelStore;
import com.velratix.android.tool.WheelPickerDialog;
import com.velratix.android.view.NavigationPanel;

import org.json.JSONException;

public class OldDeliveryAddressActivity extends OldSlidBaseActivity {

	EditText nameInput;

	EditText phoneInput;

	EditText invoiceInput;

	RelativeLayout deliveryLayout;

	TextView sendDateText;

	TextView sendWeekText;

	EditText addressInput;

	EditText postcodeInput;

	/**
	 * Starts false, so the first onResume reloads the saved data; once set, later resumes leave
	 * the form as the user left it.
	 */
	private boolean formFilled;
	/**
	 * Trimmed form values written by validateInput and read by submitAddress; they only hold the
	 * current input right after a validateInput call.
	 */
	private String receiveName,
	    receiveMobile,
	    invoice,
	    sendDate,
	    receiveAddress,
	    receivePostcode;

	/**
	 * Sets the title and binds the form views; onCreate must call it
	 * before loadSavedInfo, which writes into these fields.
	 */
	private void initViews() {
		setTitleText("送单地址");
		nameInput = (EditText) findViewById(R.id.et_name);
		phoneInput = (EditText) findViewById(R.id.et_phoneNum);
		invoiceInput = (EditText) findViewById(R.id.et_fapiao);
		deliveryLayout = (RelativeLayout) findViewById(R.id.rl_songdan);
		sendDateText = (TextView) findViewById(R.id.tv_songdan_monthAndDay);
		sendWeekText = (TextView) findViewById(R.id.tv_songdan_monthAndDay_week);
		addressInput = (EditText) findViewById(R.id.et_address);
		postcodeInput = (EditText) findViewById(R.id.et_postcode);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			// Saves and moves on only if every check in validateInput passes.
			case R.id.btn_next_old:
				submitAddress();
				break;
			case R.id.btn_service:
				AppDialogs.callHotline(context);
				break;
			case R.id.rl_songdan:
				try {
					// The city config is JSON kept in prefs; its start and end dates bound the
					// picker, and its non-working days go to WheelDatePicker with them.
					String property = BizCardPrefs.getPrefs().getString(
					    "getOldCityConfig", "");
					SafeJsonObject json = new SafeJsonObject(property);

					String distributionStartDate = json
					    .optString("distributionStartDate");
					String distributionEndDate = json
					    .optString("distributionEndDate");

					String distributionNonWorkingDays = json
					    .optString("distributionNonWorkingDays");
					// If either date is missing, the tap does nothing, so the send date stays
					// empty and validateInput will reject the form.
					if (!TextUtils.isEmpty(distributionStartDate)
					    && !TextUtils.isEmpty(distributionEndDate)) {
						// The picker is given the weekday label and the dialog the date text, so
						// one pick fills both views.
						WheelDatePicker wheelDatePicker = new WheelDatePicker(
						    this.sendWeekText);
						wheelDatePicker.setDateRange(distributionStartDate,
						    distributionEndDate, distributionNonWorkingDays);
						new WheelPickerDialog(
						    this.context, PickerType.YEAR_MONTH_DAY_TIME,
						    sendDateText, wheelDatePicker).setTitle("选择送单日期");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;

			default:
				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before initViews looks up the views, and initViews must run
		// before loadSavedInfo writes into them.
		inflateLayout(R.layout.oldpolicy_address, true);
		initViews();
		Log.i("TAG", "送单地址");
		try {
			loadSavedInfo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i("TAG", "onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("TAG", "onResume");
		// onCreate fills the form and the first resume again; a later return keeps what the user typed.
		if (formFilled) {
			return;
		}
		formFilled = true;
		try {
			loadSavedInfo();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i("TAG", "onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i("TAG", "onStop");
	}

	/**
	 * Saved address data wins: if that key holds anything, every field, including the date and its
	 * weekday, comes from it; otherwise only name, invoice title and mobile are prefilled from the
	 * insured person's data and the other views are left as they are.
	 */
	private void loadSavedInfo() throws JSONException {
		String savedAddressJson = BizCardPrefs.getPrefs().getString(
		    "olddeliveryaddress_info_json", "");
		if (!TextUtils.isEmpty(savedAddressJson)) {

			SafeJsonObject safeJsonObject = new SafeJsonObject(savedAddressJson);

			nameInput.setText(safeJsonObject.optString("receiveName", ""));
			phoneInput.setText(safeJsonObject.optString("receiveMobile", ""));
			Log.i("tag", safeJsonObject.optString("receiveMobile"));
			invoiceInput.setText(safeJsonObject.optString("invoice", ""));
			String sendDate = safeJsonObject.optString("sendDate", "");
			sendDateText.setText(sendDate);
			// The weekday label is derived from the saved date string so the two views match.
			sendWeekText.setText(DateUtils.getWeekdayName(context, sendDate));
			addressInput.setText(safeJsonObject.optString("receiveAddress", ""));
			postcodeInput.setText(safeJsonObject.optString("receivePostcode", ""));

		} else {
			String oldCollected = BizCardPrefs.getPrefs().getString(
			    "oldrecognizee_info_json", "");
			if (!TextUtils.isEmpty(oldCollected)) {

				SafeJsonObject recognizeeJson = new SafeJsonObject(oldCollected);
				String personnelName = recognizeeJson.optString("personnelName", "");
				String insuredMobilePhone = recognizeeJson
				    .optString("insuredMobilePhone", "");
				nameInput.setText(personnelName);
				// The insured person's name doubles as the default invoice title.
				invoiceInput.setText(personnelName);
				phoneInput.setText(insuredMobilePhone);
			}
		}
	}

	/**
	 * validateInput must run first because it fills the fields that go into the JSON; nothing is
	 * saved or started when it fails.
	 */
	private void submitAddress() {

		if (validateInput()) {
			try {
				SafeJsonObject safeJsonObject = new SafeJsonObject();
				safeJsonObject.put("receiveName", receiveName);
				safeJsonObject.put("receiveMobile", receiveMobile);
				safeJsonObject.put("invoice", invoice);
				safeJsonObject.put("sendDate", sendDate);
				safeJsonObject.put("receiveAddress", receiveAddress);
				safeJsonObject.put("receivePostcode", receivePostcode);

				// Records the flow's progress as user level 6 and panel index 5; the index is also
				// kept in prefs under mOldPosition.
				UserLevelStore.applyOldUserLevel(6);
				NavigationPanel.previousIndex = 5;

				BizCardPrefs
				    .getEditor()
				    .putInt("mOldPosition", NavigationPanel.previousIndex);

				BizCardPrefs.getEditor().commit();

				Intent intent = new Intent(context, OldEnsureInfoActivity.class);
				// The key equals the confirmation step's keyPrefix plus deliveryaddress_info_json,
				// so that step can load the address from prefs as well as from the extra.
				BizCardPrefs.getEditor().putString(
				    "olddeliveryaddress_info_json", safeJsonObject.toString());

				BizCardPrefs.getEditor().commit();
				intent.putExtra("deliveryaddress_info_json",
				    safeJsonObject.toString());
				startActivity(intent);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Checks fields in form order and stops at the first failure with a single toast, so the user
	 * sees one message at a time; returns true only when all checks pass.
	 */
	private Boolean validateInput() {
		receiveName = nameInput.getText().toString().trim();
		receiveMobile = phoneInput.getText().toString().trim();
		invoice = invoiceInput.getText().toString().trim();
		sendDate = sendDateText.getText().toString().trim();
		receiveAddress = addressInput.getText().toString().trim();
		receivePostcode = postcodeInput.getText().toString().trim();
		if (TextUtils.isEmpty(receiveName)) {
			showToast("请输入姓名");
			return false;
		} else if (!receiveName.matches("^[\u4e00-\u9fa5]{1,}$")) {
			showToast("姓名必须为中文，请重新输入");
			return false;
		} else if (TextUtils.isEmpty(receiveMobile)) {
			showToast("请输入手机号码");
			return false;
		} else if (!receiveMobile.matches("^[1][3-9][0-9]{9}$")) {
			showToast("手机号码不规范，请重新输入");
			return false;
		} else if (TextUtils.isEmpty(invoice)) {
			showToast("请输入发票抬头");
			return false;
		} else if (TextUtils.isEmpty(sendDate)) {
			showToast("请选择送单日期");
			return false;
		} else if (TextUtils.isEmpty(receiveAddress)) {
			showToast("请输入 送单地址");
			return false;
		// the address needs at least 6 characters and may not consist of only one or two character kinds
		} else if (!receiveAddress.matches("^[\u4e00-\u9fa5a-zA-Z0-9\\s]{6,}$")
		    || receiveAddress.matches("^[a-zA-Z]{1,}$")
		    || receiveAddress.matches("^[0-9]{1,}$")
		    || receiveAddress.matches("^[\u4e00-\u9fa5]{1,}$")
		    || receiveAddress.matches("^[a-zA-Z0-9]{1,}$")
		    || receiveAddress.matches("^[a-zA-Z\u4e00-\u9fa5]{1,}$")) {
			// Worked cases: 北京路12号 is six characters mixing Chinese and digits, so it passes;
			// ab12cd fails as letters and digits only; 人民路 fails as under six characters.
			showToast("送单地址地址必须为6位以上，且包含中文和数字！");
			return false;
		} else if (TextUtils.isEmpty(receivePostcode)) {
			showToast("请输入邮编");
			return false;
		} else if (!receivePostcode.matches("^[0-9]{6}$")) {
			// The postcode must be exactly six digits; 10001 or 1000011 fail.
			showToast("邮编不规范，请重新输入");
			return false;
		} else {
			return true;
		}

	}

}
