/*
 * Collects a car quote request: a city chosen from CityListActivity, a new-car price, a purchase
 * month from a wheel picker, and a mobile number. The last values are restored from BizCardPrefs
 * when the page opens. On the next button prefsVerify validates them, saves them back, copies them
 * as extras onto this activity's own intent, and sends the request. The raw reply is cached in
 * prefs under "quickQuoteBarPlanInfo", and QuickQuoteTypeActivity is opened with the same extras.
 * The city code is never typed: it is written to prefs only in onActivityResult, and prefsVerify
 * reads it from there.
 */
package com.velratix.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velratix.android.R;
import com.velratix.android.datepicker.YearMonthWheelPicker;
import com.velratix.android.request.BaseRequest;
import com.velratix.android.tool.AppUtils;
import com.velratix.android.tool.BizCardPrefs;
import com.velratix.android.tool.CalendarData;
import com.velratix.android.tool.PickerType;
import com.velratix.android.tool.SafeJsonObject;
import com.velratix.android.tool.WheelPickerDialog;

import java.util.HashMap;

import org.json.JSONException;

// 快速报价页面
public class QuickQuoteActivity extends ParentActivity {
	private TextView cityText, timeText;
	private EditText priceInput, mobileInput;

	/**
	 * Shows the values prefsVerify last committed; the "" defaults leave the fields blank on a
	 * first visit. The price cursor stays hidden until the user taps the price row (see onClick).
	 */
	private void loadSavedInput() {
		cityText.setText(BizCardPrefs.getPrefs().getString("quickquote_choosecity", ""));
		priceInput.setText(BizCardPrefs.getPrefs().getString("quickquote_price", ""));
		priceInput.setCursorVisible(false);
		timeText.setText(BizCardPrefs.getPrefs().getString("quickquote_time", ""));
		mobileInput.setText(BizCardPrefs.getPrefs().getString("quickquote_mobile", ""));
	}

	/**
	 * Must run before loadSavedInput, which writes into the fields assigned here.
	 */
	private void initViews() {
		setTitleRes(R.string.quickQuote_title);
		cityText = (TextView) findViewById(R.id.tv_choosecity);
		priceInput = (EditText) findViewById(R.id.et_price);
		timeText = (TextView) findViewById(R.id.tv_time);
		mobileInput = (EditText) findViewById(R.id.et_mobile);
	}

	/**
	 * Checks run in a fixed order: city, price, time, mobile. The first failure shows a toast and
	 * returns, so nothing is saved or sent until every field passes. All values are trimmed first,
	 * so input made only of spaces counts as empty.
	 */
	private void prefsVerify() {
		String city = this.cityText.getText().toString().trim();
		String newCarPrice = this.priceInput.getText().toString().trim();
		String mobile = this.mobileInput.getText().toString().trim();
		String time = this.timeText.getText().toString().trim();

		if (TextUtils.isEmpty(city)) {
			showToast("请选择城市");
			return;
		}
		if (TextUtils.isEmpty(newCarPrice)) {
			showToast("请输入价格");
			return;
		}
		// Text that is not a number, such as "." alone, counts as no price. The !(x > 0) form also
		// rejects NaN, since NaN > 0 is false.
		float price;
		try {
			price = Float.parseFloat(newCarPrice);
		} catch (NumberFormatException e) {
			price = 0;
		}
		if (!(price > 0)) {
			showToast("请输入正确的车辆价格");
			return;
		}
		if (TextUtils.isEmpty(time)) {
			showToast("请选择购车时间");
			return;
		}
		if (TextUtils.isEmpty(mobile)) {
			showToast("请输入手机号码");
			return;
		}
		// Accepts exactly 11 digits starting with 13 to 19, for example 13812345678 or 17712345678.
		if (!mobile.matches("^[1][3-9][0-9]{9}$")) {
			showToast("请输入正确的手机号码");
			return;
		}

		// Saving happens only after all checks pass, so a rejected form never overwrites the
		// values restored next time.
		BizCardPrefs.getEditor().putString("quickquote_choosecity", city);
		BizCardPrefs.getEditor().putString("quickquote_time", time);
		BizCardPrefs.getEditor().putString("quickquote_price", newCarPrice);
		BizCardPrefs.getEditor().putString("quickquote_mobile", mobile);
		BizCardPrefs.getEditor().commit();

		// The values are put on this activity's own intent so requestQuickQuote and
		// openPlanPage can read them back later.
		getIntent().putExtra("newCarprice", newCarPrice);
		getIntent().putExtra("timeStr", time);
		getIntent().putExtra("mobile", mobile);
		// The code comes from prefs rather than the screen; it is whatever onActivityResult stored
		// for the last city picked, even in an earlier session.
		getIntent().putExtra("quickquote_cityCode", BizCardPrefs.getPrefs().getString("quickquote_cityCode", ""));
		getIntent().putExtra("quickquote_cityName", BizCardPrefs.getPrefs().getString("quickquote_choosecity", ""));

		// Built with the same "number" and "name" keys that onActivityResult reads from the city
		// list's reply.
		HashMap<String, Object> cityMap = new HashMap<String, Object>();
		cityMap.put("number", BizCardPrefs.getPrefs().getString("quickquote_cityCode", ""));
		cityMap.put("name", BizCardPrefs.getPrefs().getString("quickquote_choosecity", ""));
		getIntent().putExtra("city", cityMap);
		
		// A JSONException while building the request is only logged; the user sees no message.
		try {
			this.requestQuickQuote();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean handleResponse(BaseRequest response) {
		// Replies that fail isRequestOk stop here and are not passed to the parent's handling.
		if (!isRequestOk(response)) {
			return false;
		}
		return super.handleResponse(response);
	}

	@Override
	public void onResponse(BaseRequest response) {
		// Cached under the key that QuickQuoteTypeActivity.parseCachedPlans reads, so the plan
		// page parses this exact reply.
		String json = response.getRawResponse();
		BizCardPrefs.getEditor().putString("quickQuoteBarPlanInfo", json).commit();
		openPlanPage();
	}

	/**
	 * Forwards the quote data to the plan page. The mobile number is not passed on.
	 */
	void openPlanPage() {
		Intent intent = new Intent(this.context, QuickQuoteTypeActivity.class);
		intent.putExtra("city", this.getIntent().getSerializableExtra("city"));
		intent.putExtra("quickquote_cityCode", this.getIntent().getStringExtra("quickquote_cityCode"));
		intent.putExtra("quickquote_cityName", this.getIntent().getStringExtra("quickquote_cityName"));
		intent.putExtra("newCarprice", this.getIntent().getStringExtra("newCarprice"));
		intent.putExtra("timeStr", this.getIntent().getStringExtra("timeStr"));
		context.startActivity(intent);
	}

	/**
	 * Reads everything from this activity's intent, so prefsVerify must have filled the extras
	 * first. Without a network it returns before the loading indicator starts.
	 */
	public void requestQuickQuote() throws JSONException {
		if (!this.checkNetwork()) {
			return;
		}
		this.sendLoadingStart();
		HashMap<String, String> params = new HashMap<String, String>();
		Intent intent = getIntent();
		@SuppressWarnings("unchecked")
		HashMap<String, Object> cityMap = (HashMap<String, Object>) intent.getSerializableExtra("city");
		String timeStr = intent.getStringExtra("timeStr");

		SafeJsonObject requestJson = new SafeJsonObject();
		requestJson.put("user", "2");
		requestJson.put("cityCode", this.getIntent().getStringExtra("quickquote_cityCode"));
		requestJson.put("newCarprice", this.getIntent().getStringExtra("newCarprice"));
		requestJson.put("mobile", this.getIntent().getStringExtra("mobile"));
		// The picked time string is split by AppUtils.getPart: part 0 is sent as the year and part
		// 1 as the month.
		requestJson.put("firstRegisterYear", AppUtils.getPart(timeStr, 0));
		requestJson.put("firstRegisterMonth", AppUtils.getPart(timeStr, 1));

		params.put("quickQuoteRequestJson", requestJson.toString());

		BaseRequest baseRequest = new BaseRequest();
		// The request name matches the prefs key used for the cached reply; the timeout is 30000
		// ms, that is 30 seconds.
		baseRequest.sendWithTimeout(handler, "quickQuoteBarPlanInfo", params, 30000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is on resultCode, not requestCode: the city list reports its result as 0x65
		// (101), and the request code 0 from onClick is not checked.
		switch (resultCode) {
		case 0x65:// 接收城市界面返回值。
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				@SuppressWarnings("unchecked")
				HashMap<String, Object> cityMap = (HashMap<String, Object>) bundle.get("city");
				String cityName = (String) cityMap.get("name");
				cityText.setText(cityName);
				// Only the code is committed now; the city name reaches prefs in prefsVerify, once
				// the whole form passes.
				BizCardPrefs.getEditor().putString("quickquote_cityCode", (String) cityMap.get("number")).commit();

				getIntent().putExtra("city", cityMap);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.et_price:
			priceInput.setCursorVisible(true);
			break;
		case R.id.rl_inputPrice:
			priceInput.setCursorVisible(true);
			break;
		case R.id.tr_chooseCity:
			Intent intent = new Intent(context, CityListActivity.class);
			intent.putExtra("citytype", ActivityType.QuickQuoteActivity);
			startActivityForResult(intent, 0);
			priceInput.setCursorVisible(false);
			break;
		case R.id.rl_time:
			AppUtils.hideKeyboard(this, priceInput);
			priceInput.setCursorVisible(false);

			CalendarData.init(context);
			YearMonthWheelPicker picker = new YearMonthWheelPicker();
			// The dialog gets timeText as its target view and offers year and month choices up to
			// the current month.
			new WheelPickerDialog(context, PickerType.YEAR_MONTH_UNTIL_TODAY, timeText, picker).setTitle("选择购车时间");
			break;
		case R.id.btn_next:
			prefsVerify();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quickquote);
		initViews();
		loadSavedInput();
	}

}
