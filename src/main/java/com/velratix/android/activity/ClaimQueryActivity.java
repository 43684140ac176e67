/*
 * Collects a vehicle's city, plate, engine number, VIN and registration number for an insurance
 * quote and decides which screen comes next. On creation, the located city (or 上海市) is looked up
 * with getCities. Each matching entry triggers getCityConfigDetail, whose response fills the city
 * button, the shared static cityCode and a plate prefix. Replies pass through handleResponse, and
 * onResponse dispatches them by method name. Pressing next validates the fields, saves them to
 * BizCardPrefs, then either requests getDetailedQuote directly or opens CarTypeSettingActivity;
 * the quote response is stored in preferences before the following activity starts.
 */
package com.velratix.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratix.android.R;
import com.velratix.android.application.AppApplication;
import com.velratix.android.datepicker.YearOnlyPicker;
import com.velratix.android.request.BaseRequest;
import com.velratix.android.request.CachedCityRequest;
import com.velratix.android.tool.BizCardPrefs;
import com.velratix.android.tool.DateUtils;
import com.velratix.android.tool.LocationServiceChecker;
import com.velratix.android.tool.PickerType;
import com.velratix.android.tool.SafeJsonObject;
import com.velratix.android.tool.WheelPickerDialog;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClaimQueryActivity extends ParentActivity {

	private EditText plateNumberEdit;
	private CheckBox newCarCheckBox;
	private Button cityButton;
	private TextView mileageText;
	private LinearLayout runMileageLayout;
	private String cachedCityName = "";
	private String cachedCityCode = "";
	/**
	 * Static, so the value outlives any single instance of this activity and is reachable from
	 * other classes; it is written by a config response and by city picking, and read by the
	 * next-step branch, the quote request and mileage visibility.
	 */
	public static String cityCode = "";
	private String cachedCarId = "";
	private String cachedPlateNumber = "";
	private EditText engineNoEdit;
	private EditText vinEdit;
	private EditText registrationNoEdit;
	/**
	 * Last parsed city config; it stays null until a config response arrives, and on next it is
	 * saved as getCityConfig_commit.
	 */
	private SafeJsonObject cityConfig;

	/**
	 * Sends getCities with the city name carried in the request extras, so onCitiesResponse can
	 * filter the returned list by it; nothing is sent and no loading indicator starts when
	 * checkNetwork fails.
	 */
	private void requestCities(final String city) {
		if (!checkNetwork()) return;
		sendLoadingStart();
		final HashMap params = new HashMap();
		params.put("version", "01");
		final CachedCityRequest request = new CachedCityRequest();
		final HashMap extras = new HashMap();
		extras.put("cityName", city);
		request.setExtras(extras);
		request.setNotifySuccess(false);
		request.sendWithTimeout(handler, "getCities", params, 10000);
	}

	/**
	 * Lets callers without a throws clause use requestCityDetail; a JSONException from building
	 * the request is only printed.
	 */
	private void requestCityDetailSafely(final String cityCode, final String city) {
		try {
			requestCityDetail(cityCode, city);
		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles both getCityConfig and getCityConfigDetail. The raw response is kept under
	 * getCityConfig, which DeliveryAddressActivity later reads for its delivery date range. The
	 * city name and code come back from the request extras set in requestCityDetail.
	 */
	private void onCityConfigResponse(final BaseRequest request) throws JSONException {
		final String response = request.getRawResponse();
		BizCardPrefs.getEditor().putString("getCityConfig", response).commit();
		cityButton.setText((CharSequence) request.getExtras().get("cityName"));
		cityCode = (String) request.getExtras().get("cityCode");

		final SafeJsonObject jsonObject = new SafeJsonObject(response);
		this.cityConfig = jsonObject;
		final String areaAlias = jsonObject.optString("areaAlias");
		final String carAlias = jsonObject.optString("carAlias");
		final String runCarCertificateDate = jsonObject.optString("runCarCertificateDate");
		// For a car that is not new, the plate field is replaced by areaAlias followed by carAlias
		// and the cursor goes to its end, so the user types only the rest; a new car's plate field
		// is left as it is.
		if (!newCarCheckBox.isChecked()) {
			plateNumberEdit.setText(areaAlias + carAlias);
			plateNumberEdit.requestFocus();
			plateNumberEdit.setSelection(plateNumberEdit.getText().toString().trim().length());
		}
		BizCardPrefs.getEditor().putString("runCarCertificateDate", runCarCertificateDate).commit();
	}

	/**
	 * Name and code ride in the extras rather than the params, so onCityConfigResponse can show
	 * the name and set the static cityCode from the response it handles.
	 */
	private void requestCityDetail(final String cityCode, final String cityName) throws JSONException {
		if (!checkNetwork()) return;
		sendLoadingStart();
		final SafeJsonObject json = new SafeJsonObject();
		final HashMap params = new HashMap();
		json.put("cityCode", cityCode);
		json.put("user", "2");
		params.put("cityConfigRequestJson", json.toString());
		final BaseRequest request = new BaseRequest();
		final HashMap extras = new HashMap();
		extras.put("cityName", cityName);
		extras.put("cityCode", cityCode);
		request.setExtras(extras);
		request.send(handler, "getCityConfigDetail", params);
	}

	/**
	 * Stores ecInsureId, departmentCode and the raw response under two keys, and resets the
	 * radioButton_select and tv_typeChoose selections to 0. It also saves the insuranceInfoJson
	 * that was sent, extended with the two ids, together with the brandAutoModeJson that was sent.
	 */
	private void onDetailedQuoteResponse(final BaseRequest request) throws JSONException {
		final String rawResponse = request.getRawResponse();
		final String StatusCode = request.getStatusCode();
		final String insuranceInfoJson = (String) request.getParams().get("insuranceInfoJson");
		// The response is a JSON array, and only its first element is read; an empty array fails
		// to parse like a malformed one, and onResponse shows the parse alert.
		final JSONArray jsonArray = new JSONArray(rawResponse);
		final SafeJsonObject jsonObject = new SafeJsonObject(jsonArray.optString(0));
		final String ecInsureId = jsonObject.optString("ecInsureId");
		final String departmentCode = jsonObject.optString("departmentCode");
		BizCardPrefs.getEditor().putString("ecInsureId", ecInsureId);
		BizCardPrefs.getEditor().putString("departmentCode", departmentCode);
		BizCardPrefs.getEditor().putString("getDetailedQuote", rawResponse);
		// The amount screen reads its packages from this key, as CarTypeSettingActivity leaves it.
		BizCardPrefs.getEditor().putString("getDetailedQuote_carTypeSetting", rawResponse);
		BizCardPrefs.getEditor().putInt("radioButton_select", 0);
		BizCardPrefs.getEditor().putInt("tv_typeChoose", 0);

		// 记录当前状态
		final SafeJsonObject insuranceInfoJsonObj = new SafeJsonObject(insuranceInfoJson);
		// The ids from the response are merged into the sent insurance info, so the stored
		// insuranceInfoJson carries both the query and its result ids.
		insuranceInfoJsonObj.put("ecInsureId", ecInsureId);
		insuranceInfoJsonObj.put("departmentCode", departmentCode);
		BizCardPrefs.getEditor().putString("insuranceInfoJson", insuranceInfoJsonObj.toString());


		BizCardPrefs.getEditor().putString("brandAutoModeJson", request.getParams().get("brandAutoModeJson").toString());

		BizCardPrefs.getEditor().commit();

		final String getDetailedQuote = BizCardPrefs.getPrefs().getString("getDetailedQuote", "");
		// Status -221 leads to CarTypeChooseActivity; every other status that reaches this method
		// leads to NewCustomerInsurAmountSelectActivity.
		if ("-221".equals(StatusCode)) {
			//未查询到车型车款信息,进入车型搜索
			startActivity(new Intent(this, CarTypeChooseActivity.class));
		} else {
			startActivity(new Intent(this, NewCustomerInsurAmountSelectActivity.class));
		}
	}

	/**
	 * Entries that carry a version field are skipped. A city detail request is sent for every
	 * entry whose name equals the requested city, so duplicate names produce duplicate requests.
	 * The lookup's loading dialog is closed first; a detail request shows its own.
	 */
	private void onCitiesResponse(final BaseRequest request) throws JSONException {
		dismissProgress();
		final String response = request.getRawResponse();
		final String city = (String) request.getExtras().get("cityName");

		final JSONArray jsonArray = new JSONArray(response);
		for (int i = 0; i < jsonArray.length(); i++) {
			final HashMap e = new HashMap();
			final JSONObject jsonObject = jsonArray.optJSONObject(i);
			if (!TextUtils.isEmpty(jsonObject.optString("version"))) continue;
			final String cityName = jsonObject.optString("cityName");
			final String cityCode = jsonObject.optString("cityCode");
			final String key = jsonObject.optString("key");
			final String cityAbbreviation = jsonObject.optString("cityAbbreviation");
			if (!cityName.equals(city)) continue;
			requestCityDetailSafely(cityCode, city);
		}
	}

	/**
	 * Checks run in order and stop at the first failure with a toast: city first, then, only for a
	 * car that is not new, plate, engine number, VIN and registration number. A new car skips all
	 * four field checks.
	 */
	private void validateAndNext() {
		final String city = cityButton.getText().toString().trim();
		final String engineNo = engineNoEdit.getText().toString().trim();
		final String vin = vinEdit.getText().toString().trim();
		final String registrationNo = registrationNoEdit.getText().toString().trim();
		if (TextUtils.isEmpty(city)) {
			showToast("请选择城市");
		} else {
			if (!newCarCheckBox.isChecked()) {
				final String carNumber = plateNumberEdit.getText().toString().trim();
				if (TextUtils.isEmpty(carNumber)) {
					showToast("车牌号码不能为空");
					return;
				} else {
					// Plate rule: one CJK ideograph, one uppercase letter, then five uppercase
					// letters, digits or underscores. For example, 沪A12345 passes, while 沪A1234
					// has only four trailing characters, fails, and puts the focus back on the
					// plate field.
					if (carNumber.matches("^[\u4e00-\u9fa5]{1}[A-Z]{1}[A-Z_0-9]{5}$")) {
						if (TextUtils.isEmpty(engineNo)) {
							showToast("请输入发动机号！");
							return;
						} else {
							// Engine number rule: at least one character and no CJK ideograph
							// anywhere.
							if (engineNo.matches("^[^\u4e00-\u9fa5]{1,}$")) {
								if (TextUtils.isEmpty(vin)) {
									showToast("请输入车架号！");
									return;
								} else {
									// VIN rule: exactly 17 ASCII letters or digits, so 16 or 18
									// characters are rejected.
									if (vin.matches("^[a-zA-Z0-9]{17}$")) {
										if (TextUtils.isEmpty(registrationNo)) {
											showToast("请输入车辆证书登记号！");
											return;
										} else {
											// Registration number rule: exactly nine digits; the
											// empty branch lets a valid value fall through to
											// saving.
											if (registrationNo.matches("^[0-9]{9}$")) {
											} else {
												showToast("车辆证书登记号为9位，只能包含数字，请重新输入！");
												return;
											}
										}
									} else {
										showToast("车架号为17位，只能包含字母和数字，请重新输入！");
										return;
									}
								}
							} else {
								showToast("发动机号不能含有中文！");
								return;
							}
						}
					} else {
						showToast("车牌号码不规范，请重新输入");
						plateNumberEdit.requestFocus();
						plateNumberEdit.requestFocusFromTouch();
						return;
					}
				}
			}
			// saveQueryParams runs first, so car_id read below is the plate text just entered.
			saveQueryParams();
			final String car_id = BizCardPrefs.getPrefs().getString("car_id", "");

			// 京、沪本地车牌且非新车时直接获取详细报价
			if (("110100").equals(cityCode) && car_id.startsWith("京") && !newCarCheckBox.isChecked()) {
				requestDetailedQuote();
			} else if (("310100").equals(cityCode) && car_id.startsWith("沪") && !newCarCheckBox.isChecked()) {
				requestDetailedQuote();
			} else {
				Log.i("TAG", "2222222222222222222222");
				startActivity(new Intent(this, CarTypeSettingActivity.class));
				Log.i("TAG", "1111111111111111111");
			}
		}
	}

	/**
	 * Builds insuranceInfoJson (agent code from preferences, the static cityCode, newVehicleFlag
	 * "1" or "0") and a brandAutoModeJson holding only the plate, then sends getDetailedQuote.
	 * onDetailedQuoteResponse later reads both back from the request params.
	 */
	private void requestDetailedQuote() {
		final SafeJsonObject insuranceInfoJsonObj = new SafeJsonObject();
		try {
			insuranceInfoJsonObj.put("rcode", "1");
			insuranceInfoJsonObj.put("agentCode", BizCardPrefs.getPrefs().getString("agentCode", ""));
			insuranceInfoJsonObj.put("cityCode", cityCode);
			insuranceInfoJsonObj.put("tpf", "0");
			insuranceInfoJsonObj.put("newVehicleFlag", newCarCheckBox.isChecked() ? "1" : "0");
			final String runMileagePlace = mileageText.getText().toString().trim();
			// Mileage text maps to averageMile: 新车 gives 0, 小于三万公里 gives 1 and 大于三万公里 gives 2; any
			// other text leaves averageMile out of the JSON.
			if ("新车".equals(runMileagePlace)) {
				insuranceInfoJsonObj.put("averageMile", "0");
			} else if ("小于三万公里".equals(runMileagePlace)) {
				insuranceInfoJsonObj.put("averageMile", "1");
			} else if ("大于三万公里".equals(runMileagePlace)) {
				insuranceInfoJsonObj.put("averageMile", "2");
			}
			insuranceInfoJsonObj.put("user", "2");

			final SafeJsonObject brandAutoModeJsonObj = new SafeJsonObject();
			brandAutoModeJsonObj.put("vehicleLicenceCode", plateNumberEdit.getText().toString().trim());

			// The network check comes after the JSON is built, so when it fails nothing is sent
			// and no loading indicator starts.
			if (!checkNetwork()) return;
			sendLoadingStart();
			final HashMap params = new HashMap();
			params.put("insuranceInfoJson", insuranceInfoJsonObj.toString());
			params.put("brandAutoModeJson", brandAutoModeJsonObj.toString());
			params.put("detailedQuoteJson", "");
			final BaseRequest request = new BaseRequest();
			request.send(handler, "getDetailedQuote", params);
		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Receives the city map from the city list result: the static cityCode is set from its number
	 * at once, and the config request is sent for it. Whether or not a city came back, the new-car
	 * box is cleared and mileage visibility is recomputed from cityCode.
	 */
	void onCityPicked(final HashMap city) {
		if (city != null) {
			final String name = (String) city.get("name");
			cityCode = (String) city.get("number");
			requestCityDetailSafely(cityCode, name);
			final String carid = plateNumberEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(carid)) {
				plateNumberEdit.requestFocus();
				plateNumberEdit.setSelection(plateNumberEdit.getText().toString().trim().length());
			}
		}

		newCarCheckBox.setChecked(false);
		updateMileageVisibility();
	}

	@Override
	public boolean handleResponse(final BaseRequest request) {
		boolean handled = false;

		if (("0".equals(request.getStatusCode())) && !TextUtils.isEmpty(request.getMessage()) && ("getDetailedQuote".equals(request.getMethodName()))) {
			showAlertOk(request.getMessage());
		} else {
			if (isRequestOk(request)) {
				handled = super.handleResponse(request);
			}
		}
		return handled;
	}

	@Override
	public void onResponse(final BaseRequest request) {
		final String methodName = request.getMethodName();
		try {
			if ("getCityConfig".equals(methodName)) {
				onCityConfigResponse(request);
			} else if ("getCityConfigDetail".equals(methodName)) {
				onCityConfigResponse(request);
			} else if ("getDetailedQuote".equals(methodName)) {
				onDetailedQuoteResponse(request);
			} else if ("getCities".equals(methodName)) {
				onCitiesResponse(request);
			}
		} catch (final JSONException e) {
			e.printStackTrace();
			showAlertOk("数据解析异常，请重试");
		}
	}

	/**
	 * Uses the location helper's city name, falls back to 上海市 when it is empty, and starts the
	 * city lookup for that name.
	 */
	void loadDefaultCity() {
		final String locationCity = AppApplication.getInstance().getLocationHelper().getCityName();
		String cityName;
		if (TextUtils.isEmpty(locationCity)) {
			cityName = "上海市";
		} else {
			cityName = locationCity;
		}
		requestCities(cityName);
	}

	/**
	 * Stores the city code and name, plate, new-car flag, mileage text and today's date formatted
	 * by DateUtils, then commits; validateAndNext reads car_id back right after this.
	 */
	protected void saveQueryParams() {
		BizCardPrefs.getEditor().putString("city_code", cityCode);
		BizCardPrefs.getEditor().putString("city_name", cityButton.getText().toString());
		BizCardPrefs.getEditor().putString("car_id", plateNumberEdit.getText().toString());
		BizCardPrefs.getEditor().putBoolean("new_car_checked", newCarCheckBox.isChecked());
		BizCardPrefs.getEditor().putString("year_run_meters", mileageText.getText().toString());

		BizCardPrefs.getEditor().putString("year_run_meters", mileageText.getText().toString());

		final Calendar calendar = Calendar.getInstance();
		final String strCurrentTime = DateUtils.formatDate(calendar);

		BizCardPrefs.getEditor().putString("date_today", strCurrentTime);

		BizCardPrefs.getEditor().commit();
	}

	/**
	 * The mileage row is shown only when cityCode is 110100 and hidden for every other code, the
	 * empty one included.
	 */
	void updateMileageVisibility() {
		if (("110100").equals(cityCode)) {
			runMileageLayout.setVisibility(View.VISIBLE);
		} else {
			runMileageLayout.setVisibility(View.GONE);
			if (("310100").equals(cityCode)) {
			}
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 101 carries a city map under the extra "city", which is handed to
		// onCityPicked. Separately, returning from request code 101 with location enabled repeats
		// the default-city lookup.
		if (resultCode == 101) {
			final Bundle extras = data.getExtras();
			if (extras != null) {
				final HashMap hashMap = (HashMap) extras.get("city");
				onCityPicked(hashMap);
			}
		}

		if ((requestCode == 101) && (LocationServiceChecker.isLocationEnabled(context))) {
			loadDefaultCity();
		}
	}

	@Override
	public void onClick(final View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_getCity_claim:
				// Opens the city list for a result with request code 4; its answer reaches
				// onActivityResult.
				final Intent intent = new Intent(this, CityListActivity.class);
				intent.putExtra("citytype", ActivityType.ClaimQueryActivity);
				startActivityForResult(intent, 4);
				break;
			case R.id.ll_runmileage_claim:
				// With the mileage row visible and the new-car box checked, the value is fixed to
				// 新车; otherwise a wheel picker offers the two mileage bands for mileageText.
				if ((runMileageLayout.getVisibility() == View.VISIBLE) && (newCarCheckBox.isChecked())) {
					mileageText.setText("新车");
				} else {
					final String[] values = new String[]{"小于三万公里", "大于三万公里"};
					final YearOnlyPicker adapter = new YearOnlyPicker(values);
					new WheelPickerDialog(this, PickerType.KEY_VALUE, mileageText, adapter).setTitle("选择年平均行驶里程");
				}

				break;
			case R.id.btn_next_claim:
				// The previous quote's ecInsureId and departmentCode are cleared before
				// validation, and the current city config is saved as getCityConfig_commit once
				// one has been loaded.
				BizCardPrefs.getEditor().putString("ecInsureId", "");
				BizCardPrefs.getEditor().putString("departmentCode", "");
				BizCardPrefs.getEditor().commit();
				if (this.cityConfig != null) {
					BizCardPrefs.getEditor().putString("getCityConfig_commit", this.cityConfig.toString()).commit();
				}
				validateAndNext();
				break;
			case R.id.rl_registerlogin_date:

				if (newCarCheckBox.isChecked()) {
					final Calendar calendar = Calendar.getInstance();
					calendar.add(Calendar.MONTH, -1);
					calendar.add(Calendar.DATE, 1);
					final String oldStartDate = DateUtils.formatDate(calendar);
				}

				final Calendar calendar = Calendar.getInstance();
				final String today = DateUtils.formatDate(calendar);
				final String endDate = today;

				break;
		}
	}

	private void initViews() {
		setTitleRes(R.string.newCustomerInsur_title);
		cityButton = (Button) findViewById(R.id.btn_getCity_claim);
		plateNumberEdit = (EditText) findViewById(R.id.et_carId_claim);
		// The plate, engine number and VIN fields each get an UpperCaseWatcher; the registration
		// number field does not.
		plateNumberEdit.addTextChangedListener(new UpperCaseWatcher());
		newCarCheckBox = (CheckBox) findViewById(R.id.cb_newCar_claim);
		engineNoEdit = (EditText) findViewById(R.id.et_fadongjihao_claim);
		engineNoEdit.addTextChangedListener(new UpperCaseWatcher());
		vinEdit = (EditText) findViewById(R.id.et_chejiahao_claim);
		vinEdit.addTextChangedListener(new UpperCaseWatcher());
		registrationNoEdit = (EditText) findViewById(R.id.et_registrationNo_claim);
		runMileageLayout = (LinearLayout) findViewById(R.id.ll_runmileage_claim);
		mileageText = (TextView) findViewById(R.id.tv_runmileage_claim);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.claimquery);
		// initViews must run before loadDefaultCity, because the config response writes into the
		// views it looks up.
		initViews();
		loadDefaultCity();
	}
}
