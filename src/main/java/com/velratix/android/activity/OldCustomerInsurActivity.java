/*
 * Looks up a renewable policy either by plate number or by policy number, each paired with an ID
 * number, and routes the user to the next step based on the replies. onCreate builds the form,
 * prefills it from prefs and asks for the city list. Tapping next runs validateForm, which also
 * saves the entered pair, and then requestRenewalDetail sends getRenewalDetail. onResponse copies
 * a successful renewal reply into prefs through saveRenewalInfo, then either opens
 * OldSupplementaryInforActivity or sends getCityConfigDetail, whose reply picks
 * OldSupplementaryInforActivity, OldCustomerInfo or OldCustomerInsurAmountSelectActivity. Each
 * route also sets UserLevelStore's level and NavigationPanel.previousIndex and stores that index
 * under "mOldPosition".
 */
package com.velratix.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.velratix.android.R;
import com.velratix.android.request.BaseRequest;
import com.velratix.android.request.CachedCityRequest;
import com.velratix.android.tool.BizCardPrefs;
import com.velratix.android.tool.IdCardValidator;
import com.velratix.android.tool.SafeJsonObject;
import com.velratix.android.tool.UserLevelStore;
import com.velratix.android.view.NavigationPanel;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/*
*通过车牌号码或保单号码获取到续保信息，为不同地区定制信息采集方案* 
 */

public class OldCustomerInsurActivity extends OldSlidBaseActivity{
	/**
	 * These four strings hold the values prefilled from prefs in initViews; validateForm and
	 * requestRenewalDetail read the EditTexts directly instead.
	 */
	private String carNumOrInsuranceNum;
	private String policyNo;
	private String idNum;
	private String policyIdNum;

	private EditText carNumEdit, idNumEdit, policyIdNumEdit, policyNoEdit;
	private TextView numberTag;
	/**
	 * Its checked button decides which pair of fields is validated, sent and saved; initViews
	 * checks the plate option first.
	 */
	RadioGroup chooseWayGroup;

	RadioButton carNumberWayButton;
	RadioButton insurancePolicyWayButton;
	TableRow chooseCityRow,policyNumRow,priceRow,policyRow;

	String placeholderText = "";
	String placeholderText2 = "";

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The request is sent only after validateForm has passed and stored the inputs in prefs.
		case R.id.btn_next:
			if (validateForm()) {
				try {
					requestRenewalDetail();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}


	/**
	 * Reads the number and ID from the pair that matches the checked option, and sends nothing
	 * when checkNetwork fails or either value is empty. The unused lookup key is sent as an empty
	 * string, so the request always carries both "vehicleLicenceCode" and "policyNo". "user" is
	 * always "2", and the JSON travels as a string under "RenewalInfoRequestJson".
	 */
	private void requestRenewalDetail() throws JSONException {
		String numStr = "";
		String idNumStr = "";
		int id = chooseWayGroup.getCheckedRadioButtonId();
		if(id ==R.id.rb_carNumberWay){
			numStr = carNumEdit.getText().toString().trim();
			idNumStr = idNumEdit.getText().toString().trim();
		}else if(id ==R.id.rb_insurancePolicyWay){
			numStr = policyNoEdit.getText().toString().trim();
			idNumStr = policyIdNumEdit.getText().toString().trim();
		}
		if(checkNetwork()) {
			// This check runs after checkNetwork but before sendLoadingStart, so empty input
			// returns silently with no loading state begun.
			if (TextUtils.isEmpty(numStr) || TextUtils.isEmpty(idNumStr)) {
				return;
			}
			sendLoadingStart();
			HashMap<String, Object> params = new HashMap<String, Object>();
			SafeJsonObject json = new SafeJsonObject();
			if(id ==R.id.rb_carNumberWay){
				json.put("vehicleLicenceCode", carNumEdit.getText().toString().trim());
				json.put("policyNo", "");		
			}else if(id ==R.id.rb_insurancePolicyWay){
				json.put("policyNo", policyNoEdit.getText().toString().trim());
				json.put("vehicleLicenceCode", "");
			}
			json.put("idNumber", idNumStr);
			json.put("user","2");
			params.put("RenewalInfoRequestJson", json.toString());
			new BaseRequest().send(handler, "getRenewalDetail", params);
		}
	}

	@Override
	public boolean handleResponse(BaseRequest request) {
		// Replies that isRequestOk rejects return false here and never reach the parent's
		// handling.
		if(!isRequestOk(request)) return false;
		return super.handleResponse(request);
	}

	@Override
	public void onResponse(BaseRequest request) {
		String methodName = request.getMethodName();
		String content = request.getRawResponse();
		// Branches on the method name because the renewal lookup, the city list and the city
		// config replies all arrive through this one callback.
		if ("getRenewalDetail".equals(methodName)) {
			try {
				JSONObject json = new JSONObject(content);
				// The array itself is not kept; the call only makes a reply without an
				// "insuranceList" array throw into the parse-error alert.
				json.getJSONArray("insuranceList");
				String status = json.getString("statusCode");
				// "000" is the success status; any other status shows the service's own message in
				// an alert.
				if("000".equals(status)){
					// Saving comes before routing so the next screens can read the "old" keys. If
					// saving throws, the catch below shows the parse-error alert and no screen
					// opens.
					this.saveRenewalInfo(json);
					// An empty cityCode or plate in the reply sends the user to the supplementary
					// screen at level 1 and position 0. A missing key here also ends in the
					// parse-error alert.
					if("".equals(json.getString("cityCode"))||"".equals(json.getString("vehicleLicenceCode"))){
						UserLevelStore.applyOldUserLevel(1);
						NavigationPanel.previousIndex = 0;
						BizCardPrefs.getEditor().putInt("mOldPosition", NavigationPanel.previousIndex);
						BizCardPrefs.getEditor().commit();
						Intent intent = new Intent(this.context, OldSupplementaryInforActivity.class);
						// The extra tells the next screen which activity opened it, using this
						// class's simple name.
						intent.putExtra("activity_from", context.getClass().getSimpleName());
						this.context.startActivity(intent);
					}else {
						// Uses the city code stored in prefs rather than the reply's. When this
						// screen was not opened from MainActivity, saveRenewalInfo did not
						// overwrite it, so it is whatever an earlier save left, and an empty
						// stored code sends nothing further.
						String cityCode = BizCardPrefs.getPrefs().getString( "oldcityCode", "" );
						if (!"".equals(cityCode)) {
								this.requestCityConfig(cityCode);
						}
					}
				}else {
					// A policy the service cannot renew: its message says why.
					showAlertOk(request.getMessage());
				}

			} catch (JSONException e) {
				e.printStackTrace();
				showAlertOk("数据解析异常，请重试");
			}
		}else if ("getCities".equals(methodName)) {
			// The raw city-list reply is cached under "oldgetCitiesjson" without being parsed.
			BizCardPrefs.getEditor().putString("oldgetCitiesjson", content);
			BizCardPrefs.getEditor().commit();
		}

		if ("getCityConfigDetail".equals(methodName)) {
			try {
				SafeJsonObject json = new SafeJsonObject(content);
				String statusCode = json.getString("statusCode");
				if ("000".equals(statusCode)) {
					// A "runCarCertificateDate" value of "1" routes to the supplementary screen
					// with the "falg" extra set. Any other value, including "0", falls through to
					// the city-code choice.
					String needShowRegisteredDateFlag = json.getString("runCarCertificateDate");
					if ("1".equals(needShowRegisteredDateFlag)) {
						UserLevelStore.applyOldUserLevel(1);
						NavigationPanel.previousIndex = 0;
						BizCardPrefs.getEditor().putInt("mOldPosition", NavigationPanel.previousIndex);
						BizCardPrefs.getEditor().commit();
						Intent intent = new Intent(this, OldSupplementaryInforActivity.class);
						intent.putExtra("activity_from", context.getClass().getSimpleName());
						intent.putExtra("falg", "bfjs");
						startActivity(intent);
					} else {
						String Citycode = BizCardPrefs.getPrefs().getString("oldcityCode", "");
						// The two listed city codes go to OldCustomerInfo at level 1 and position
						// 0; every other code goes straight to the amount screen at level 2 and
						// position 1, without passing through OldCustomerInfo.
						if ("110100".equals(Citycode) || "310100".equals(Citycode)) {
							UserLevelStore.applyOldUserLevel(1);
							NavigationPanel.previousIndex = 0;
							BizCardPrefs.getEditor().putInt("mOldPosition", NavigationPanel.previousIndex);
							BizCardPrefs.getEditor().commit();
							Intent intent = new Intent(this.context, OldCustomerInfo.class);
							this.context.startActivity(intent);
						} else {
							UserLevelStore.applyOldUserLevel(2);
							NavigationPanel.previousIndex = 1;
							BizCardPrefs.getEditor().putInt("mOldPosition", NavigationPanel.previousIndex);
							BizCardPrefs.getEditor().commit();
							Intent intent = new Intent(this, OldCustomerInsurAmountSelectActivity.class);
							startActivity(intent);
						}
					}
				}
			} catch (Exception e) {
				// Any exception in this branch, such as a missing key, ends in the same
				// parse-error alert.
				showAlertOk("数据解析异常，请重试");
			}
		}
	}
	/**
	 * Copies the renewal response into prefs under "old"-prefixed keys, but only when this screen
	 * was opened from MainActivity. The new-vehicle flag and the jiaoqiang checkbox state are
	 * reset on every call. Any missing key drops the puts made before it and throws to the
	 * caller, which shows the parse-error alert and goes no further.
	 */
	private void saveRenewalInfo(JSONObject json) throws JSONException {
		try {
			if(MainActivity.class.getSimpleName().equals(getIntent().getStringExtra("activity_from"))){
				BizCardPrefs.getEditor().putString("oldisRenewal", "1");
				// "oldrenewalType" records the lookup method: "1" for plate, "2" for policy
				// number.
				int id = chooseWayGroup.getCheckedRadioButtonId();
				if(id ==R.id.rb_carNumberWay){
					BizCardPrefs.getEditor().putString("oldrenewalType", "1");
				}else if(id ==R.id.rb_insurancePolicyWay){
					BizCardPrefs.getEditor().putString("oldrenewalType", "2");
				}
				//Custom_info
				BizCardPrefs.getEditor().putString("oldcityCode", json.getString("cityCode"));
				BizCardPrefs.getEditor().putString("olddepartmentCode", json.getString("departmentCode"));
				//险种信息
				BizCardPrefs.getEditor().putString("oldinsuranceList", json.getString("insuranceList"));
				BizCardPrefs.getEditor().putString("oldpersonCert", json.getString("personCert"));
				BizCardPrefs.getEditor().putString("oldcertificateNo", json.getString("certificateNo"));
				//车辆信息
				BizCardPrefs.getEditor().putString("oldcertificateNo", json.getString("certificateNo"));
				BizCardPrefs.getEditor().putString("oldvehicleLicenceCode", json.getString("vehicleLicenceCode"));
				BizCardPrefs.getEditor().putString("oldinsuranceBeginTime", json.getString("insuranceBeginTime"));
				BizCardPrefs.getEditor().putString("oldinsuranceEndTime", json.getString("insuranceEndTime"));
				BizCardPrefs.getEditor().putString("oldinsuranceBeginTime_105", json.getString("insuranceBeginTime_105"));
				BizCardPrefs.getEditor().putString("oldrbCode", json.getString("rbCode"));
				BizCardPrefs.getEditor().putString("oldregisteredName", json.getString("registeredName"));
				BizCardPrefs.getEditor().putString("oldcertificateDate", json.getString("certificateDate"));
				BizCardPrefs.getEditor().putString("oldautoModelCode", json.getString("autoModelCode"));
				BizCardPrefs.getEditor().putString("oldengineNo", json.getString("engineNo"));
				BizCardPrefs.getEditor().putString("oldexhaustCapability", json.getString("exhaustCapability"));
				BizCardPrefs.getEditor().putString("oldfirstRegisterDate", json.getString("firstRegisterDate"));
				BizCardPrefs.getEditor().putString("oldvehicleFrameNo", json.getString("vehicleFrameNo"));
				BizCardPrefs.getEditor().putString("oldvehicleSeats", json.getString("vehicleSeats"));
				BizCardPrefs.getEditor().putString("oldvehicleStyle", json.getString("vehicleStyle"));
				BizCardPrefs.getEditor().putString("oldfuelType", json.getString("fuelType"));
				BizCardPrefs.getEditor().putString("oldaverageMile", json.getString("averageMile"));
				//车主信息
				BizCardPrefs.getEditor().putString("oldpersonnelName", json.getString("personnelName"));
				BizCardPrefs.getEditor().putString("oldinsuredEmail", json.getString("insuredEmail"));
				BizCardPrefs.getEditor().putString("oldinsuredMobilePhone", json.getString("insuredMobilePhone"));
				BizCardPrefs.getEditor().putString("oldreceiveAddress", json.getString("receiveAddress"));
				//其他信息
				BizCardPrefs.getEditor().putString("oldlatestPolicyNo_108", json.getString("latestPolicyNo_108"));
				BizCardPrefs.getEditor().putString("oldlatestPolicyNo_105", json.getString("latestPolicyNo_105"));
				BizCardPrefs.getEditor().putString("oldinsuranceEndTime_105", json.getString("insuranceEndTime_105"));
				//被保人信息
				BizCardPrefs.getEditor().putString("oldpersonnelSex", json.getString("personnelSex"));
				BizCardPrefs.getEditor().putString("oldcertificateType", json.getString("certificateType"));
				BizCardPrefs.getEditor().putString("oldpersonnelBirthday", json.getString("personnelBirthday"));
				BizCardPrefs.getEditor().putString("oldvehicleBrand", json.getString("vehicleBrand"));
				BizCardPrefs.getEditor().putString("oldgearBoxType", json.getString("gearBoxType"));
				BizCardPrefs.getEditor().putString("oldautoModelChnName", json.getString("autoModelChnName"));
				BizCardPrefs.getEditor().putString("oldbrandChnName", json.getString("brandChnName"));
				BizCardPrefs.getEditor().putString("oldvehicleInsuredValue", json.getString("vehicleInsuredValue"));
				BizCardPrefs.getEditor().putString("oldbrandName", json.getString("brandName"));
				BizCardPrefs.getEditor().putString("oldexhaustCapability", json.getString("exhaustCapability"));
				// These constants reset stored fields that the renewal reply does not supply.
				BizCardPrefs.getEditor().putString("oldtpf","0");
				BizCardPrefs.getEditor().putString("oldrcode", "1");
				BizCardPrefs.getEditor().putString("oldecInsureId", "");
				BizCardPrefs.getEditor().putString("oldplatformId", "");
				BizCardPrefs.getEditor().putString("oldspecialCarFlag", "");
				BizCardPrefs.getEditor().putString("oldcarTransferDate", "");
				BizCardPrefs.getEditor().putString("oldtransferDate", "");

				//recoginessInfo
				SafeJsonObject recognizeeInfo = new SafeJsonObject();
				// Builds the JSON that OldCustomerInfo.restoreSavedInput reads. The ID comes from
				// the reply's "personCert", not from its "certificateNo".
				recognizeeInfo.put("personnelName", json.getString("personnelName"));
				recognizeeInfo.put("certificateNo", json.getString("personCert"));
				recognizeeInfo.put("insuredMobilePhone", json.getString("insuredMobilePhone"));
				recognizeeInfo.put("insuredEmail", json.getString("insuredEmail"));
				BizCardPrefs.getEditor().putString("oldrecognizee_info_json", recognizeeInfo.toString());

				//deliveryAddress
				BizCardPrefs.getEditor().putString("olddeliveryaddress_info_json", "");
			}
			// Runs for every entry point, so a renewal lookup always clears the new-vehicle flag
			// and the jiaoqiang checkbox state.
			BizCardPrefs.getEditor().putString("oldnewVehicleFlag", "0");
			BizCardPrefs.getEditor().putBoolean("cb_jiaoqiang_selected_old", false);

			BizCardPrefs.getEditor().commit();
		} catch (JSONException e) {
			e.printStackTrace();
			BizCardPrefs.discardEdits();
			throw e;
		}
	}
	/**
	 * Sends the city code with user "2" as a string under "cityConfigRequestJson"; the reply is
	 * handled in the getCityConfigDetail branch of onResponse. Without a network connection
	 * nothing is sent.
	 */
	private void requestCityConfig(String cityCode) throws JSONException {
		if(checkNetwork()) {
			sendLoadingStart();
			HashMap<String, Object> params = new HashMap<String, Object>();
			SafeJsonObject json = new SafeJsonObject();
			json.put("cityCode", cityCode);
			json.put("user","2");
			params.put("cityConfigRequestJson", json.toString());
			new BaseRequest().send(handler, "getCityConfigDetail", params);
		}
	} 

	private void initViews() {
		chooseCityRow = (TableRow) findViewById(R.id.tr_chooseCity);
		policyNumRow = (TableRow) findViewById(R.id.rl_inputpolicynum);
		// Both policy-number rows start hidden while the plate option is the checked one.
		policyNumRow.setVisibility(View.GONE);
		priceRow = (TableRow) findViewById(R.id.rl_inputPrice);
		policyRow = (TableRow) findViewById(R.id.rl_inputPolicy);
		policyRow.setVisibility(View.GONE);
		setTitleRes(R.string.oldCustomerInsur_title);
		numberTag = (TextView) findViewById(R.id.tv_numberTag);
		carNumEdit = (EditText) findViewById(R.id.et_carNumOrInsuranceNum);
		idNumEdit = (EditText) findViewById(R.id.et_idNum);
		policyIdNumEdit = (EditText) findViewById(R.id.et_idPolicyNum);
		policyNoEdit = (EditText) findViewById(R.id.et_idpolicy);

		chooseWayGroup = (RadioGroup) findViewById(R.id.rg_chooseExtensionInsuranceWay);
		carNumberWayButton = (RadioButton) findViewById(R.id.rb_carNumberWay);
		insurancePolicyWayButton = (RadioButton) findViewById(R.id.rb_insurancePolicyWay);

		carNumberWayButton.setTextColor(Color.WHITE);
		// Each field is prefilled from the key that validateForm wrote on the last successful
		// submit, or left empty if it never did.
		carNumOrInsuranceNum = BizCardPrefs.getPrefs().getString(
				"oldcarNumOrInsuranceNum",""
		);
		carNumEdit.setText(carNumOrInsuranceNum);

		policyNo = BizCardPrefs.getPrefs().getString(
				"oldpolicy", ""
		);
		policyNoEdit.setText(policyNo);

		idNum = BizCardPrefs.getPrefs().getString(
				"oldidNum","");
		idNumEdit.setText(idNum);

		policyIdNum = BizCardPrefs.getPrefs().getString(
				"oldPolicyidNum",""
		);
		policyIdNumEdit.setText(policyIdNum);
		carNumEdit.addTextChangedListener(new UpperCaseWatcher());
		idNumEdit.addTextChangedListener(new UpperCaseWatcher());
		// The plate option is checked before the listener is attached, so this initial state does
		// not trigger CarNumberRadioListener.
		carNumberWayButton.setChecked(true);
		chooseWayGroup.setOnCheckedChangeListener(new CarNumberRadioListener(this));

		// The city list is requested on every creation; onResponse only caches its reply.
		requestCities();

	}
	private void requestCities() {
		if(checkNetwork()) {
			sendLoadingStart();
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("version", "01");
			new CachedCityRequest().send(handler, "getCities", params);
		}
	}
	/**
	 * Validates only the pair for the checked option, showing a toast and returning false at the
	 * first failure. On success it stores that pair in prefs so initViews can prefill it later.
	 * With neither option checked, nothing is validated, nothing is stored and it returns true.
	 */
	private Boolean validateForm() {
		boolean result = false;
		int chooseWayId = chooseWayGroup.getCheckedRadioButtonId();
		String idNum = idNumEdit.getText().toString().trim();
		String policyIdNum = policyIdNumEdit.getText().toString().trim();

		if (chooseWayId == R.id.rb_carNumberWay) {
			String carnum = carNumEdit.getText().toString().trim();
			if (TextUtils.isEmpty(carnum)){
				showToast("车牌号码不能为空");
				return result;
			}else if(!carnum.matches("^[\u4e00-\u9fa5]{1}[A-Z]{1}[A-Z_0-9]{5}$")){
				showToast("车牌号码不规范，请重新输入");
				carNumEdit.requestFocus();
				carNumEdit.requestFocusFromTouch();
				return result;
			}else if(TextUtils.isEmpty(idNum)){
				showToast("请输入身份证号码");
				return result;
			}else{
				IdCardValidator iv = new IdCardValidator();
				// The ID must pass both the pattern and IdCardValidator.isValid; on rejection
				// focus moves to the ID field.
				if(!idNum.matches("^\\d{15}|\\d{17}(\\d|X){1}$")||!iv.isValid(idNum)) {
					showToast("身份证号码不规范，请重新输入");
					idNumEdit.requestFocus();
					idNumEdit.requestFocusFromTouch();
					return result;
				}
			}
		} else if (chooseWayId == R.id.rb_insurancePolicyWay) {
			// The policy number is only checked for being non-empty; no format rule applies to it.
			if (TextUtils.isEmpty(policyNoEdit.getText().toString().trim())) {
				showToast("请正确填写保单号码");
				return result;
			}else if (TextUtils.isEmpty(policyIdNum)) {
				showToast("请输入身份证号码");
				return result;
			} else {
				IdCardValidator iv = new IdCardValidator();
				if(!policyIdNum.matches("^\\d{15}|\\d{17}(\\d|X){1}$")||!iv.isValid(policyIdNum)) {
					showToast("身份证号码不规范，请重新输入");
					policyIdNumEdit.requestFocus();
					policyIdNumEdit.requestFocusFromTouch();
					return result;
				}
			}

		}

		// Inputs are stored before the request is sent, so they persist even if the lookup later
		// fails.
		if (chooseWayId == R.id.rb_carNumberWay) {			
			BizCardPrefs.getEditor().putString("oldcarNumOrInsuranceNum", carNumEdit.getText().toString().trim());
			BizCardPrefs.getEditor().putString("oldidNum", idNumEdit.getText().toString().trim());
		}else if(chooseWayId == R.id.rb_insurancePolicyWay){						
			BizCardPrefs.getEditor().putString("oldpolicy", policyNoEdit.getText().toString().trim());
			BizCardPrefs.getEditor().putString("oldPolicyidNum", policyIdNumEdit.getText().toString().trim());
		}
		BizCardPrefs.getEditor().commit();
		BizCardPrefs.getEditor().commit();
		result = true;
		return result;
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		inflateLayout(R.layout.oldcustomer_insur, true);
		// initViews runs after the layout is inflated because it looks up views in that layout.
		initViews();
	}
}
