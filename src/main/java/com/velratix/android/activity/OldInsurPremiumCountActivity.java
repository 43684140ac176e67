/*
 * Shows the compulsory-insurance premium quote screen of the old flow and collects the extra
 * city-specific data needed before quoting. onCreate binds the views, restores the checkbox,
 * business flag and city config from BizCardPrefs, and renders the last saved getDetailedQuote
 * response. requestPremium sends a getDetailedQuote request built from saved insurance info.
 * onResponse saves the reply and its parameters back to BizCardPrefs and renders it only when the
 * request mode matches the checkbox state. For Beijing and Tianjin, checkCityAndRequest opens a
 * popup whose visible rows, chosen in updateRowVisibility, are validated by collectPopupData into
 * submitJson; other cities are quoted at once.
 */
package com.velratix.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

import com.velratix.android.R;
import com.velratix.android.datepicker.WheelDatePicker2;
import com.velratix.android.datepicker.YearOnlyPicker;
import com.velratix.android.request.BaseRequest;
import com.velratix.android.tool.AppDialogs;
import com.velratix.android.tool.AppUtils;
import com.velratix.android.tool.BizCardPrefs;
import com.velratix.android.tool.PickerType;
import com.velratix.android.tool.SafeJsonObject;
import com.velratix.android.tool.UserLevelStore;
import com.velratix.android.tool.WheelPickerDialog;
import com.velratix.android.view.AmountWheelController;
import com.velratix.android.view.NavigationPanel;

/**
 * The check listener, handler, runnable and dismiss listener are each built with a reference to
 * this activity, which is how they reach its package-private and public fields.
 */
@SuppressLint("NewApi")
public class OldInsurPremiumCountActivity extends OldSlidBaseActivity {

	/**
	 * These rows and the views on the next lines live in the popup layout, so they stay null until
	 * createPopup calls bindViews.
	 */
	TableRow tr_cartype, tr_lastyearTaxNo, tr_name, tr_energy,
			tr_shuiwujiguan, tr_zuoluoquyu;
	LinearLayout ll_bill;
	TextView tv_cartype, tv_energy,
			tv_bill_monthAndDay, tv_bill_monthAndDay_week, tv_shuiwujiguan,
			tv_zuoluoquyu;
	EditText et_lastyearTaxNo, et_name;
	/**
	 * Static and filled from the display metrics in createPopup; both are 0 until the popup has
	 * been built once.
	 */
	public static int screenWidth = 0, screenHeight = 0;

	/**
	 * Raw getDetailedQuote response, loaded from prefs in loadSavedState and replaced in
	 * onResponse; requestPremium has a local of the same name that holds the request parameter
	 * instead.
	 */
	String detailedQuoteJson = "";
	private TextView tv_moneyJiaoQiang, tv_moneyCarBoatTax, tv_businessMoney,
			tv_jiaoqiangMoney, tv_chechuanMoney, tv_yinhuaMoney, tv_yuanjia,
			tv_shichangjia;
	private LinearLayout ll_yinhua, ll_numWheelViewRoot;
	AmountWheelController numWheelView;
	public PopupWindow popupWindow;
	public View popupView;
	/**
	 * Popup width, computed once in createPopup and reused by showPopup to offset the dropdown.
	 */
	private int width;
	CheckBox cb_jiaoqiang;
	/**
	 * Written only when every visible popup field passes collectPopupData's checks.
	 */
	String submitJson = "";
	private String vehicleStyle;
	/**
	 * Starts as an empty object so optInt and optString still return defaults if the saved config
	 * fails to parse.
	 */
	private SafeJsonObject cityConfig = new SafeJsonObject();
	/**
	 * Read once in loadSavedState; it decides whether the saved business-insurance quote is sent
	 * and whether amounts are shown.
	 */
	boolean cb_business_select;
	/**
	 * Parallel arrays: lookupValue maps an entry in one to the entry at the same index in the
	 * other.
	 */
	private String[] cartype_keys, cartype_values;
	Handler premiumHandler = new OldPremiumHandler(this);
	/**
	 * Unformatted float text of the last shown premium, e.g. 950f becomes "950.0".
	 */
	String premiumText = "";
	boolean needsQuote = false;
	public int[] location = new int[2];

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		inflateLayout(R.layout.oldinsur_premiumcount, true);
		// initViews must come first: loadSavedState uses cb_jiaoqiang and, through showPremium,
		// the amount views and numWheelView.
		initViews();
		loadSavedState();

	}

	private void loadSavedState() {

		cb_business_select = BizCardPrefs.getPrefs().getBoolean(
				"business_select", false);
		Log.i("TAG", cb_business_select + "============");

		// Below level 3 the checkbox keeps its layout default. No listener is attached yet, so
		// restoring the state here does not fire one.
		if (UserLevelStore.getOldUserLevel() >= 3)
			cb_jiaoqiang.setChecked(BizCardPrefs.getPrefs().getBoolean(
					"cb_jiaoqiang_selected_old", false));

		if (UserLevelStore.getOldUserLevel() >= 3
				&& BizCardPrefs.getPrefs().getBoolean("cb_jiaoqiang_selected_old",
						false))
			needsQuote = true;

		// If the saved string does not parse, the exception is only logged and cityConfig keeps
		// its empty initial object.
		String cityConfigJson = BizCardPrefs.getPrefs().getString("getOldCityConfig",
				"");
		try {
			cityConfig = new SafeJsonObject(cityConfigJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		OldPremiumCheckListener cblistener = new OldPremiumCheckListener(this);

		// Attached only after the saved state is restored, so the setChecked call above does not
		// trigger it.
		cb_jiaoqiang.setOnCheckedChangeListener(cblistener);

		detailedQuoteJson = BizCardPrefs.getPrefs().getString("oldgetDetailedQuote", "");
		// An empty saved response renders nothing and the amount views keep their layout text.
		showPremium(detailedQuoteJson, cb_business_select);

	}

	private void initViews() {
		setTitleText("交强险报价");
		// Saved vehicle style, reverse-mapped to a car-type label for the Tianjin popup row.
		vehicleStyle = BizCardPrefs.getPrefs().getString("oldvehicleStyle", "");

		tv_moneyJiaoQiang = (TextView) findViewById(R.id.tv_moneyJiaoQiang);
		tv_moneyCarBoatTax = (TextView) findViewById(R.id.tv_moneyCarBoatTax);
		tv_businessMoney = (TextView) findViewById(R.id.tv_businessMoney);
		tv_jiaoqiangMoney = (TextView) findViewById(R.id.tv_jiaoqiangMoney);
		tv_chechuanMoney = (TextView) findViewById(R.id.tv_chechuanMoney);

		ll_yinhua = (LinearLayout) findViewById(R.id.ll_yinhua);
		tv_yinhuaMoney = (TextView) findViewById(R.id.tv_yinhuaMoney);

		ll_numWheelViewRoot = (LinearLayout) findViewById(R.id.ll_numWheelViewRoot);

		cartype_keys = context.getResources().getStringArray(
				R.array.cartype_list_key);
		cartype_values = context.getResources().getStringArray(
				R.array.cartype_list_value);

		// createPopup reads cb_jiaoqiang's screen position and width, which are zero before
		// layout; this delayed UI-thread run happens after cb_jiaoqiang is assigned below and
		// after the city config is loaded in loadSavedState.
		ll_numWheelViewRoot.postDelayed(new Runnable() {

			@Override
			public void run() {
				createPopup();
			}

		}, 1000);
		// Runs one second after the popup has been created.
		ll_numWheelViewRoot.postDelayed(new OldPremiumRunnable(this), 2000);
		// Must exist before loadSavedState calls showPremium, which sets its amount.
		numWheelView = new AmountWheelController(context, ll_numWheelViewRoot);

		tv_yuanjia = (TextView) findViewById(R.id.tv_yuanjia);
		tv_shichangjia = (TextView) findViewById(R.id.tv_shichangjia);
		cb_jiaoqiang = (CheckBox) findViewById(R.id.cb_jiaoqiang);
	}

	/**
	 * Beijing (110100) and Tianjin (120100) clear needsQuote and open the popup for extra data.
	 * Any other code, including an empty one, requests a quote immediately in login mode with no
	 * car and boat tax data.
	 */
	final void checkCityAndRequest() {
		String cityCode = BizCardPrefs.getPrefs().getString("oldcityCode", "");
		// 北京,天津
		if ("110100".equals(cityCode) || "120100".equals(cityCode))
			needsQuote = false;
		else
		{
			needsQuote = true;
			requestPremium(true, "");
			return;
		}
		showPopup();

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.btn_service:
			AppDialogs.callHotline(context);
			break;
		case R.id.btn_next:
			validateAndNext();
			break;
		case R.id.tr_cartype:
			String[] carTypeKeys = context.getResources().getStringArray(
					R.array.cartype_list_key);
			// The picker writes its choice into tv_cartype, a popup view that is null until the
			// popup has been created.
			new WheelPickerDialog(context, PickerType.KEY_VALUE, tv_cartype,
					new YearOnlyPicker(carTypeKeys)).setTitle("选择车辆类型");
			break;
		case R.id.tr_energy:
			String[] energyKeys = context.getResources().getStringArray(
					R.array.energy_list_key);
			new WheelPickerDialog(context, PickerType.KEY_VALUE, tv_energy,
					new YearOnlyPicker(energyKeys)).setTitle("选择车辆能源种类");
			break;
		case R.id.rl_bill:
			// The date picker is given the weekday view, and the dialog writes the date into
			// tv_bill_monthAndDay.
			WheelDatePicker2 billDatePicker = new WheelDatePicker2(tv_bill_monthAndDay_week);
			new WheelPickerDialog(context, PickerType.YEAR_MONTH_DAY_TIME, tv_bill_monthAndDay, billDatePicker).setTitle("选择购车发票日期");
			break;
		case R.id.tr_shuiwujiguan:
			String[] taxOfficeKeys = context.getResources().getStringArray(
					R.array.shuiwujiguan_list_key);
			new WheelPickerDialog(context, PickerType.KEY_VALUE, tv_shuiwujiguan,
					new YearOnlyPicker(taxOfficeKeys)).setTitle("选择税务机关");
			break;
		case R.id.tr_zuoluoquyu:
			String[] boroughKeys = context.getResources().getStringArray(
					R.array.zuoluoquyu_list_key);
			new WheelPickerDialog(context, PickerType.KEY_VALUE, tv_zuoluoquyu,
					new YearOnlyPicker(boroughKeys)).setTitle("选择坐落区域");
			break;
		case R.id.btn_pop_next:
			// A JSONException while building the result is only logged; the popup stays open
			// because dismissPopup is never reached.
			try {
				collectPopupData();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	private void validateAndNext() {

		// Only singleSubmitted values 1, 3 and 4 are checked here; any other value, or a missing
		// key (optInt returns 0), lets the user continue with no insurance selected. If the saved
		// city config failed to parse in loadSavedState, cityConfig stays empty and checks nothing.
		if (cityConfig.optInt("singleSubmitted") == 1) {
			if (!cb_jiaoqiang.isChecked()) {
				showToast("请选择交强险");
				return;
			}
		} else if (cityConfig.optInt("singleSubmitted") == 3) {
			if (!cb_jiaoqiang.isChecked()) {
				showToast("请选择交强险");
				return;
			}
		} else if (cityConfig.optInt("singleSubmitted") == 4) {
			if (!cb_business_select && !cb_jiaoqiang.isChecked()) {
				showToast("商业险和交强险必须选择一个");
				return;
			}
		}

		// The user level and the saved navigation position move forward only once the checks
		// have passed.
		UserLevelStore.applyOldUserLevel(4);

		NavigationPanel.previousIndex = 3;
		// The saved index under mOldPosition records that navigation has reached step 3.
		BizCardPrefs.getEditor().putInt("mOldPosition", NavigationPanel.previousIndex);
		BizCardPrefs.getEditor().commit();
		Intent intent = new Intent(context, OldRecognizeeInfoActivity.class);
		intent.putExtra("falg", "bfjs");
		startActivity(intent);
	}

	/**
	 * 
	 * @param premiumJson
	 *            保费信息
	 * @param business_select
	 *            是否选择商业险
	 */
	void showPremium(String premiumJson, boolean business_select) {
		// The response is a JSON array whose first element holds the amounts. Parsing happens
		// before any setText, so an empty string or a parse failure leaves every view unchanged.
		float forcePremium, vehicleTax, premium, businessPremium, stampTax;
		float totalDiscountPremium;
		if (!TextUtils.isEmpty(premiumJson)) {
			try {
				JSONArray premiumArray = new JSONArray(premiumJson);
				SafeJsonObject result = new SafeJsonObject(
						premiumArray.optString(0));
				// onResponse always passes true here, so a fresh response is shown in full; the
				// checkbox only matters for the saved response shown at start-up.
				if (business_select || cb_jiaoqiang.isChecked()) {
					premium = (float) result.optDouble("premium");
					businessPremium = (float) result
							.optDouble("businessPremium");
					forcePremium = (float) result.optDouble("forcePremium");
					vehicleTax = (float) result.optDouble("vehicleTaxAmount");
					stampTax = (float) result.optDouble("stampTax");
					totalDiscountPremium = (float) result
							.optDouble("totalDiscountPremium");
				} else {
					// With neither business nor compulsory insurance chosen every amount shows as
					// zero.
					premium = businessPremium = forcePremium = vehicleTax = stampTax = totalDiscountPremium = 0;
				}

				tv_moneyJiaoQiang.setText("￥" + AppUtils.formatFloat(forcePremium));
				tv_moneyCarBoatTax.setText("￥"
						+ AppUtils.formatFloat(vehicleTax));
				tv_businessMoney.setText("￥" + AppUtils.formatFloat(businessPremium));

				tv_jiaoqiangMoney.setText("￥" + AppUtils.formatFloat(forcePremium));
				tv_chechuanMoney.setText("￥" + AppUtils.formatFloat(vehicleTax));

				// The stamp-tax row is hidden when its amount is exactly 0, though its text is
				// still set.
				if (stampTax == 0)
					ll_yinhua.setVisibility(View.GONE);
				else
					ll_yinhua.setVisibility(View.VISIBLE);

				tv_yinhuaMoney.setText("￥" + AppUtils.formatFloat(stampTax));

				// The struck-through original price is derived from premium and
				// totalDiscountPremium by AppUtils.addFloats; the saving line shows
				// totalDiscountPremium itself.
				float originalPrice = AppUtils.addFloats(premium, totalDiscountPremium);
				numWheelView.setAmount(AppUtils.formatFloat(premium));
				this.premiumText = premium + "";
				tv_yuanjia.setText("原价：" + "￥" + AppUtils.formatFloat(originalPrice));
				// setFlags replaces the paint's whole flag set rather than adding the
				// strike-through to the existing flags.
				tv_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				tv_shichangjia.setText("为您省去：" + "￥"
						+ AppUtils.formatFloat(totalDiscountPremium));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 101 carries car and boat tax data, which triggers a new login-mode
		// quote that includes it.
		if (resultCode == 101) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				requestPremium(true, extras.getString("car_boat_tax_json"));
			}
		}
	}

	/**
	 * 
	 * @param isLogIn
	 *            para:是否登录保单
	 */
	void requestPremium(boolean isLogIn, String car_boat_tax_json) {

		try {
			// Without a network the method returns before the loading indicator is started.
			if (!checkNetwork()) { return; }

			String insuranceInfoJson = BizCardPrefs.getPrefs().getString(
					"oldinsuranceInfoJson", "");
			// The insurance info that onResponse saved from the previous request is the base of
			// this one.
			SafeJsonObject insuranceInfo = new SafeJsonObject(insuranceInfoJson);
			AppUtils.copyJsonFields(car_boat_tax_json, insuranceInfo);

			BaseRequest request = new BaseRequest();
			// The mode chosen here comes back in onResponse: 101 (tpf "1") is shown only while the
			// checkbox is checked, and 102 (tpf "0") only while it is unchecked.
			if (isLogIn) {
				insuranceInfo.put("tpf", "1");
				request.setMode(101);
			} else {
				insuranceInfo.put("tpf", "0");
				request.setMode(102);
			}

			/* 商业险 */
			String detailedQuoteJson = cb_business_select ? BizCardPrefs
					.getPrefs().getString("olddetailedQuoteJson", "") : "";
			insuranceInfo.put("user", "2");

			sendLoadingStart();

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("insuranceInfoJson", insuranceInfo.toString());
			params.put("brandAutoModeJson", BizCardPrefs.getPrefs().getString(
					"oldbrandAutoModeJson", ""));
			params.put("detailedQuoteJson", detailedQuoteJson);
			// Sent through the inherited handler, not premiumHandler; failures are caught in
			// handleResponse.
			request.send(handler, "getDetailedQuote", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResponse(BaseRequest request) {
		String result = request.getRawResponse();
		int mode = request.getMode();
		String methodName = request.getMethodName();
		// Only getDetailedQuote responses are handled here.
		if (!"getCityInsuranceAmount".equals(methodName)
				&& "getDetailedQuote".equals(methodName)) {
			// The response and the three request parameters are saved, so the next request and a
			// later onCreate start from them.
			BizCardPrefs.getEditor().putString("oldgetDetailedQuote", result);
			detailedQuoteJson = result;
			BizCardPrefs.getEditor().putString("oldinsuranceInfoJson", (String) request
					.getParams().get("insuranceInfoJson"));
			BizCardPrefs.getEditor().putString("oldbrandAutoModeJson", (String) request
					.getParams().get("brandAutoModeJson"));
			BizCardPrefs.getEditor().putString("olddetailedQuoteJson", (String) request
					.getParams().get("detailedQuoteJson"));
			BizCardPrefs.getEditor().commit();
			// A response whose mode no longer matches the checkbox is still saved but not shown.
			// For example, if the box is unchecked while a mode-101 request is pending, the
			// display keeps its old amounts.
			if (mode == 101
					&& cb_jiaoqiang.isChecked()) {
				showPremium(result, true);
			} else if (mode == 102
					&& !cb_jiaoqiang.isChecked()) {
				showPremium(result, true);
			}
		}
	}

	/**
	 * 请求失败时恢复交强险勾选状态
	 */
	@Override
	public boolean handleResponse(BaseRequest request) {
		if (!isRequestOk(request)) {
			// A failed request flips the checkbox back to its state before the tap that started
			// it, without its listener, which would send the request again. The saved flag is
			// always set to false, even when the flip makes the box checked.
			cb_jiaoqiang.setOnCheckedChangeListener(null);
			cb_jiaoqiang.setChecked(!cb_jiaoqiang.isChecked());
			cb_jiaoqiang.setOnCheckedChangeListener(new OldPremiumCheckListener(this));
			BizCardPrefs.getEditor().putBoolean("cb_jiaoqiang_selected_old", false);
			BizCardPrefs.getEditor().commit();
			return false;
		}
		return super.handleResponse(request);

	}

	/**
	 * 在交强险勾选框下方弹出补充信息窗口
	 */
	public void showPopup() {
		// Builds the popup if the delayed creation has not run yet; otherwise nothing happens.
		createPopup();
		int[] anchorLocation = new int[2];
		cb_jiaoqiang.getLocationOnScreen(anchorLocation);
		// showAsDropDown puts the popup's left edge at the anchor's left plus the x offset, so
		// this offset lines up the popup's right edge with the checkbox's right edge; -10 lifts it
		// 10 pixels.
		popupWindow.showAsDropDown(cb_jiaoqiang, -(width - cb_jiaoqiang.getWidth()), -10);
		popupWindow.update();

	}

	private void createPopup() {
		if (popupWindow == null) {

			popupView = LayoutInflater.from(context).inflate(
					R.layout.oldinsur_premiumcount_dialog, null);
			bindViews(popupView);

			// The rows depend on cityConfig and vehicleStyle, so they must be loaded before the
			// popup is first built.
			updateRowVisibility();
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
			final int[] anchorLocation = new int[2];
			cb_jiaoqiang.getLocationOnScreen(anchorLocation);

			// Width is 2x minus screen width plus three checkbox widths. With a 1080 screen, x 900
			// and checkbox width 60: 1800 - 1080 + 180 = 900. showPopup then offsets by -840, so
			// the popup spans x 60 to 960.
			width = anchorLocation[0] - (screenWidth - anchorLocation[0])
					+ cb_jiaoqiang.getWidth() * 3;
			popupWindow = new PopupWindow(popupView, width,
					LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.transparent));
			popupWindow.setOutsideTouchable(false);
			// Focusable with INPUT_METHOD_NEEDED so the popup's text fields can take the soft
			// keyboard.
			popupWindow.setFocusable(true);
			popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
			popupWindow.setOnDismissListener(new OldPremiumDismissListener(this));
		}
	}

	private void bindViews(View view) {
		// Looks views up in the popup view, not the activity layout.
		tr_cartype = (TableRow) view.findViewById(R.id.tr_cartype);
		tr_lastyearTaxNo = (TableRow) view.findViewById(R.id.tr_lastyearTaxNo);
		tr_name = (TableRow) view.findViewById(R.id.tr_name);
		tr_energy = (TableRow) view.findViewById(R.id.tr_energy);
		ll_bill = (LinearLayout) view.findViewById(R.id.ll_bill);
		tr_shuiwujiguan = (TableRow) view.findViewById(R.id.tr_shuiwujiguan);
		tr_zuoluoquyu = (TableRow) view.findViewById(R.id.tr_zuoluoquyu);

		tv_cartype = (TextView) view.findViewById(R.id.tv_cartype);
		et_lastyearTaxNo = (EditText) view
				.findViewById(R.id.et_lastyearTaxNo);
		et_name = (EditText) view.findViewById(R.id.et_name);
		tv_energy = (TextView) view.findViewById(R.id.tv_energy);
		tv_bill_monthAndDay = (TextView) view
				.findViewById(R.id.tv_bill_monthAndDay);
		tv_bill_monthAndDay_week = (TextView) view.findViewById(R.id.tv_bill_monthAndDay_week);
		tv_shuiwujiguan = (TextView) view.findViewById(R.id.tv_shuiwujiguan);
		tv_zuoluoquyu = (TextView) view.findViewById(R.id.tv_zuoluoquyu);
	}

	/**
	 * Only the three listed city codes change row visibility; any other code leaves the popup
	 * layout's defaults in place.
	 */
	private void updateRowVisibility() {
		String cityCode = BizCardPrefs.getPrefs().getString("oldcityCode", "");
		// 北京
		if ("110100".equals(cityCode)) {
			String personnelName = BizCardPrefs.getPrefs().getString(
					"oldpersonnelName", "");
			// Beijing prefills the name from the personnelName saved for the old flow.
			et_name.setText(personnelName);
			tr_cartype.setVisibility(View.GONE);
			tr_lastyearTaxNo.setVisibility(View.GONE);
			tr_name.setVisibility(View.VISIBLE);
			tr_energy.setVisibility(View.VISIBLE);
			ll_bill.setVisibility(View.GONE);
			tr_shuiwujiguan.setVisibility(View.GONE);
			tr_zuoluoquyu.setVisibility(View.GONE);
		} // 上海
		else if ("310100".equals(cityCode)) {
			tr_cartype.setVisibility(View.GONE);
			tr_lastyearTaxNo.setVisibility(View.GONE);
			tr_name.setVisibility(View.GONE);
			tr_energy.setVisibility(View.GONE);
			ll_bill.setVisibility(View.VISIBLE);
			tr_shuiwujiguan.setVisibility(View.GONE);
			tr_zuoluoquyu.setVisibility(View.GONE);
		} // 天津
		else if ("120100".equals(cityCode)) {
			tr_cartype.setVisibility(View.VISIBLE);
			String vehicleTax = cityConfig.optString("vehicleTax");
			// Reverse lookup: vehicleStyle is searched in the values and the label at the same
			// index is returned, or "" if there is no match.
			String key = lookupValue(cartype_values, cartype_keys, vehicleStyle);
			tv_cartype.setText(key);
			// The car-type row is shown but disabled, so the Tianjin car type stays fixed to the
			// saved one.
			tr_cartype.setEnabled(false);
			tr_name.setVisibility(View.GONE);
			tr_energy.setVisibility(View.GONE);
			ll_bill.setVisibility(View.GONE);
			// Only a vehicleTax of "02" shows the tax number, tax office and borough rows.
			if ("02".equals(vehicleTax)) {
				tr_lastyearTaxNo.setVisibility(View.VISIBLE);
				tr_shuiwujiguan.setVisibility(View.VISIBLE);
				tr_zuoluoquyu.setVisibility(View.VISIBLE);
			} else {
				tr_lastyearTaxNo.setVisibility(View.GONE);
				tr_shuiwujiguan.setVisibility(View.GONE);
				tr_zuoluoquyu.setVisibility(View.GONE);
			}
		}
	}

	public void dismissPopup() {
		// The popup may not have been created yet when this is called.
		if (popupWindow != null)
			popupWindow.dismiss();
	}

	/**
	 * Visible rows are checked in order. The first empty or invalid field shows a toast and
	 * returns without saving anything, so submitJson and needsQuote change only when every visible
	 * field passes. If both rows are visible, the energy row overwrites vehicleStyle from the
	 * car-type row.
	 */
	private void collectPopupData() throws JSONException {
		SafeJsonObject result = new SafeJsonObject();
		if (tr_cartype.getVisibility() == View.VISIBLE) {
			String[] cartypekey = context.getResources().getStringArray(R.array.cartype_list_key);
			String[] cartypevalue = context.getResources().getStringArray(R.array.cartype_list_value);
			String str = tv_cartype.getText().toString().trim();
			if (TextUtils.isEmpty(str)) {
				showToast("请选择车辆类型");
				return;
			}
			// Maps the shown label back to its value; an unknown label stores "".
			result.put("vehicleStyle", lookupValue(cartypekey, cartypevalue, str));
		}
		if (tr_lastyearTaxNo.getVisibility() == View.VISIBLE) {
			String str = et_lastyearTaxNo.getText().toString().trim();
			if (TextUtils.isEmpty(str)) {
				showToast("请输入完税证号");
				return;
			}

			result.put("payNo", str);
		}
		if (tr_name.getVisibility() == View.VISIBLE) {
			String str = et_name.getText().toString().trim();
			if (TextUtils.isEmpty(str)) {
				showToast("请输入姓名");
				return;
			}
			// Accepts only characters from U+4E00 to U+9FA5, so Latin letters, digits and inner
			// spaces are rejected; outer spaces were removed by trim.
			if (!str.matches("^[\\u4e00-\\u9fa5]{1,}$")) {
				showToast("姓名必须为中文，请重新输入");
				return;
			}
			result.put("personnelName", str);
		}
		if (tr_energy.getVisibility() == View.VISIBLE) {
			String[] key = context.getResources().getStringArray(R.array.energy_list_key);
			String[] value = context.getResources().getStringArray(R.array.energy_list_value);
			String str = tv_energy.getText().toString().trim();
			if (TextUtils.isEmpty(str)) {
				showToast("请选择能源种类");
				return;
			}
			result.put("vehicleStyle", lookupValue(key, value, str));
		}
		if (ll_bill.getVisibility() == View.VISIBLE) {
			String str = tv_bill_monthAndDay.getText().toString().trim();
			if (TextUtils.isEmpty(str)) {
				showToast("请选择日期");
				return;
			}
			result.put("certificateDate", str);
		}
		if (tr_shuiwujiguan.getVisibility() == View.VISIBLE) {
			String[] key = context.getResources().getStringArray(R.array.shuiwujiguan_list_key);
			String[] value = context.getResources().getStringArray(R.array.shuiwujiguan_list_value);
			String str = tv_shuiwujiguan.getText().toString().trim();
			if (TextUtils.isEmpty(str)) {
				showToast("请选择税务机关");
				return;
			}
			result.put("certDepartmentCode", lookupValue(key, value, str));
		}
		if (tr_zuoluoquyu.getVisibility() == View.VISIBLE) {
			String[] key = context.getResources().getStringArray(R.array.zuoluoquyu_list_key);
			String[] value = context.getResources().getStringArray(R.array.zuoluoquyu_list_value);
			String str = tv_zuoluoquyu.getText().toString().trim();
			if (TextUtils.isEmpty(str)) {
				showToast("请选择坐落区域");
				return;
			}
			result.put("boroughAndCounty", lookupValue(key, value, str));
		}
		submitJson = result.toString();
		needsQuote = true;
		// Dismissing fires the OldPremiumDismissListener attached in createPopup after submitJson
		// and needsQuote have already been updated.
		dismissPopup();
	}

	/**
	 * Linear search for the first exact match, so with duplicate keys the first one wins. The
	 * value array must be at least as long as the key array. Example: keys {"A","B"}, values
	 * {"x","y"}: "B" stops at i = 1 and returns "y"; "C" ends at i = 2, which becomes -1 and
	 * returns "".
	 */
	String lookupValue(String[] key, String[] value, String lookupKey) {
		int i;
		for (i = 0; i < key.length; i++) {
			if (key[i].equals(lookupKey))
				break;
		}
		if (i == key.length)
			i = -1;
		return (i == -1) ? "" : value[i];
	}

}
