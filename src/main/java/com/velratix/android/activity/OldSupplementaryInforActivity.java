/*
 * Collects a vehicle's supplementary details (city, plate number, optional transfer and issue
 * dates, register and policy start dates), checks them and stores them in BizCardPrefs before
 * opening the next screen. onCreate binds the views, then loadSavedState restores the city and
 * plate from preferences or from the launching intent. Each city choice calls requestCityConfig.
 * Its getCityConfigDetail reply reaches onResponse, which decides whether the issue-date row is
 * required and may prefill the plate. The static cityCode and vehicleLicenceCode are shared by
 * these paths, and on the next button validateInput must pass before saveInput writes preferences
 * and the city code picks the following screen.
 */
package com.velratix.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratix.android.R;
import com.velratix.android.request.BaseRequest;
import com.velratix.android.tool.BizCardPrefs;
import com.velratix.android.tool.CalendarData;
import com.velratix.android.tool.DateUtils;
import com.velratix.android.tool.PickerType;
import com.velratix.android.tool.SafeJsonObject;
import com.velratix.android.tool.UserLevelStore;
import com.velratix.android.tool.WheelPickerDialog;
import com.velratix.android.view.NavigationPanel;
import com.velratix.android.datepicker.MonthDatePicker;
import com.velratix.android.datepicker.WheelDatePicker;
import com.velratix.android.datepicker.WheelDatePicker2;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OldSupplementaryInforActivity extends ParentActivity {

	/**
	 * Static, so it outlives this instance; set by loadSavedState and fillCityFromMap, matched in
	 * the getCities reply, compared in onClick and saved as oldcityCode.
	 */
	public static String cityCode = "";
	LinearLayout secondCarLayout;
	EditText carIdEdit;
	private LinearLayout chooseCarIdLayout;
	private TextView chooseCityView;

	/**
	 * Holds "1" only when the last successful city config asked for an issue date, otherwise "",
	 * and gates both validation and saving of issueDate.
	 */
	private String runCarCertificate = "";
	
	private Button cityButton;
	private TextView registerLoginWeek;
	private TextView registerLoginDateText;
	
	private TextView businessDate;
	private TextView businessWeek;
	
	private TextView compulsoryDate;
	private TextView compulsoryWeek;
	
	private TextView issueDate;
	private TextView issueWeek;
	
	private TextView transferDate;
	private TextView transferWeek;
	
	private CheckBox secondCarCheckBox;
	private LinearLayout issueDateLayout;
	
	/**
	 * Only the first business-date pick also fills the compulsory date fields; later picks change
	 * the business date alone.
	 */
	private boolean isFirstBusinessPick = true;
	
	/**
	 * The plate loaded from preferences; while it is empty, a city config reply prefills the plate
	 * field.
	 */
	public static String vehicleLicenceCode = "";
	
	/**
	 * 载入上次用户输入的信息
	 */
	private void loadSavedState() {
		// The code is always taken from preferences, but its name is only shown and its config
		// only requested when launched from OldCustomerInsurActivity with a non-empty code.
		cityCode = BizCardPrefs.getPrefs().getString("oldcityCode", "");
		if (OldCustomerInsurActivity.class.getSimpleName().equals(getIntent().getStringExtra("activity_from")) && !"".equals(cityCode)){
			String jsonCity = BizCardPrefs.getPrefs().getString("oldgetCitiesjson", "");
			try {
				// Looks up the name in the cached city list and stops at the first match; with no
				// match the button text stays as is but the config is still requested, while an
				// empty or malformed cache throws JSONException and skips the request.
				JSONArray jsonArray = new JSONArray(jsonCity);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.optJSONObject(i);
					String key = jsonObject.optString("cityCode");
					if (cityCode.equals(key)) {
						String value = jsonObject.optString("cityName"); 
						cityButton.setText(value);
						break;
					}
				}	
				this.requestCityConfig(cityCode);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The plate is restored whatever the launch source.
		vehicleLicenceCode = BizCardPrefs.getPrefs().getString("oldvehicleLicenceCode", "");
		carIdEdit.setText(vehicleLicenceCode);	
		
	   // A city passed in the intent under "number" and "name" overrides the code just read from
	   // preferences and requests its config again.
	   HashMap city = (HashMap) this.getIntent().getSerializableExtra("city");
	   if (city != null) {
		  cityCode = (String) city.get("number");
		  try {
			this.requestCityConfig(cityCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cityButton.setText((CharSequence) city.get("name"));
	   }
	}

	private void initViews() {
		this.setTitleRes(R.string.supplementaryinformation_title);
		
		cityButton = (Button) this.findViewById(R.id.btn_getCity);
		
		carIdEdit = (EditText) this.findViewById(R.id.et_carId);
		carIdEdit.setOnFocusChangeListener(new UpperCaseFocusListener(this));
		
		SecondCarCheckListener checkListener = new SecondCarCheckListener(this);
		
		chooseCarIdLayout = (LinearLayout)this.findViewById(R.id.choosecarId);
        
        chooseCityView = (TextView) this.findViewById(R.id.choosecity);
	
	    issueDate = (TextView) this.findViewById(R.id.tv_monthAndDay_fazheng);
	    issueWeek = (TextView) this.findViewById(R.id.tv_monthAndDay_fazheng_week);
	    registerLoginDateText = (TextView) this.findViewById(R.id.tv_monthAndDay);
	    registerLoginWeek = (TextView) this.findViewById(R.id.tv_monthAndDay_week);
	    businessDate = (TextView) this.findViewById(R.id.tv_business_monthAndDay);
	    businessWeek = (TextView) this.findViewById(R.id.tv_business_monthAndDay_week);
	    compulsoryDate = (TextView) this.findViewById(R.id.tv_jiaoqiang_monthAndDay);
	    compulsoryWeek = (TextView) this.findViewById(R.id.tv_jiaoqiang_monthAndDay_week);
	    transferDate = (TextView) this.findViewById(R.id.tv_monthAndDay_transfer);
	    transferWeek = (TextView) this.findViewById(R.id.tv_monthAndDay_transfer_week);
	    
	    secondCarLayout = (LinearLayout) this.findViewById(R.id.ll_isSecondCar);
	    secondCarCheckBox = (CheckBox) this.findViewById(R.id.cb_isSecondCar);
	    secondCarCheckBox.setOnCheckedChangeListener(checkListener);
	    
	    issueDateLayout = (LinearLayout) this.findViewById(R.id.ll_fazhengriqi);
		// Any non-null "falg" extra hides these three views.
		if (this.getIntent().getStringExtra("falg") != null )
		{
			chooseCarIdLayout.setVisibility(View.GONE);
			chooseCityView.setVisibility(View.GONE);
			cityButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Checks run in order and the first failure shows a toast and returns false, so only one
	 * message appears per tap.
	 */
	private boolean validateInput() {
		if (TextUtils.isEmpty(cityButton.getText().toString().trim())) {
			showToast("请选择城市");
			return false;
		}

		String carId = carIdEdit.getText().toString().trim();
		if (TextUtils.isEmpty(carId)) {
			showToast("车牌号码不能为空");
			return false;
		}
		// Exactly seven characters: one in the range U+4E00 to U+9FA5, one uppercase letter, then
		// five of A-Z, digits or underscore; a Han character followed by "A12345" passes, while
		// lowercase letters or a sixth trailing character fail.
		if (!carId.matches("^[\u4E00-\u9FA5]{1}[A-Z]{1}[A-Z_0-9]{5}$")) {
			showToast("车牌号码不规范，请重新输入");
			carIdEdit.requestFocus();
			carIdEdit.requestFocusFromTouch();
			return false;
		}
		
		// The transfer date is required only while the second-car box is checked.
		if(secondCarCheckBox.isChecked())
		{
			String tranferDate = transferDate.getText().toString();
			
			if (TextUtils.isEmpty(tranferDate)){
				showToast("请选择日期");
				return false;
			}
		}
		
		// The issue date is required only when the city config set runCarCertificate to "1".
		if ("1".equals(runCarCertificate))
		{
			String licenseDate = issueDate.getText().toString();
			if (TextUtils.isEmpty(licenseDate)){
				showToast("请选择日期");
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * <p>获取某城市关于该信息的配置信息。</p>
	 */
	private void requestCityConfig(String cityCode) throws JSONException {
		// Without a network nothing is sent and the loading indicator is not started; otherwise
		// the reply arrives later through handler in onResponse under the method name
		// getCityConfigDetail.
		if (this.checkNetwork()) {
			this.sendLoadingStart();
			SafeJsonObject jsonObj = new SafeJsonObject();
			
			HashMap<String, String> parameters = new HashMap<String, String>();
			jsonObj.put("cityCode", cityCode);
			jsonObj.put("user", "2");
			parameters.put("cityConfigRequestJson", jsonObj.toString());
			BaseRequest request = new BaseRequest();
			request.send(handler, "getCityConfigDetail", parameters);
		}
	}
	
       /**
        * Applies a city picked in CityListActivity, and prefills the plate with the city's
        * abbreviation only if the plate field is blank, leaving the cursor at its end.
        */
       void fillCityFromMap(HashMap city) {
		if (city != null) {
			String name = (String) city.get("name");
			cityButton.setText(name);
			cityCode = (String) city.get("number");
			try {
				this.requestCityConfig(cityCode);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (TextUtils.isEmpty(carIdEdit.getText().toString().trim())) {
				carIdEdit.setText((CharSequence) city.get("cityAbbreviation"));
				carIdEdit.requestFocus();
				carIdEdit.setSelection(carIdEdit.getText().toString().trim().length());
			}
			
		} 
	}

	@Override
	public boolean handleResponse(BaseRequest request) {
		// Failed requests return false here without reaching the parent handling.
		if (!isRequestOk(request)) {
			return false;
		} else {
			return super.handleResponse(request);
		}
	}

	@Override
	public void onResponse(BaseRequest request) {
		
		String methodName = request.getMethodName();
		String response = request.getRawResponse();
		// Replies are dispatched by the request's method name, and each branch caches what later
		// screens read.
		if ("getCityConfigDetail".equals(methodName)) {
			try {
				SafeJsonObject cityConfig = new SafeJsonObject(response);
				String statusCode = cityConfig.getString("statusCode");

				// Only status "000" changes anything; other codes leave the fields and preferences
				// as they were, and a missing key throws and is caught below.
				if ("000".equals(statusCode)) {
					// Prefills only when no plate was saved; areaAlias "X" and carAlias "A" give
					// "XA" with the cursor at index 2.
					if ("".equals(vehicleLicenceCode)){
						String areaAlias = cityConfig.optString("areaAlias");
						String carAlias = cityConfig.optString("carAlias");
						carIdEdit.setText(areaAlias + carAlias);
						carIdEdit.requestFocus();
						carIdEdit.setSelection(carIdEdit.getText().toString().trim().length());
					}
					
					// Only "1" keeps the issue-date row visible; any other value is reset to "",
					// which makes validateInput and saveInput skip the issue date.
					runCarCertificate = cityConfig.getString("runCarCertificateDate");
					if ("1".equals(runCarCertificate))
					{
						issueDateLayout.setVisibility(View.VISIBLE);
					}
					else
					{
						runCarCertificate = "";
						issueDateLayout.setVisibility(View.GONE);
					}
					// The raw reply and its vehicleTax are cached, and the single commit below
					// writes both.
					BizCardPrefs.getEditor().putString("getOldCityConfig", response);
					BizCardPrefs.getEditor().putString("oldvehicleTax", cityConfig.getString("vehicleTax"));
				
					BizCardPrefs.getEditor().commit();
				}	
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if ("getCityInsuranceAmount".equals(methodName)) {
			Intent intent;
			
			// The amount reply is cached before the selection screen opens, so that screen can
			// read it from preferences.
			BizCardPrefs.getEditor().putString("oldgetCityInsuranceAmount", response);
			BizCardPrefs.getEditor().commit();
			intent = new Intent(OldSupplementaryInforActivity.this, OldCustomerInsurAmountSelectActivity.class);
			this.startActivity(intent);
		}else if ("getCities".equals(methodName)){
			try {
				// Entries carrying a non-empty version are skipped; the local cityCode shadows the
				// static field, hence the qualified name in the comparison.
				JSONArray jsonArray = new JSONArray(response);
				for (int i = 0; i < jsonArray.length(); i++) {
					HashMap  map = new HashMap ();
					JSONObject jsonObject = jsonArray.optJSONObject(i);
					String version = jsonObject.optString("version");
					if (TextUtils.isEmpty(version)){
						String cityName = jsonObject.optString("cityName");
						String cityCode = jsonObject.optString("cityCode");
						String cityLevel = jsonObject.optString("key");
						String cityAbbreviation = jsonObject.optString("cityAbbreviation");
						
						 if (OldSupplementaryInforActivity.cityCode.equals(cityCode)){
							 cityButton.setText(cityName);
							 requestCityConfig(OldSupplementaryInforActivity.cityCode);
						  }
					}
				}	
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}	
	
	/**
	 * The city code is always saved; all other fields are written only when launched from
	 * OldCustomerInsurActivity.
	 */
	protected void saveInput(){
		BizCardPrefs.getEditor().putString("oldcityCode", cityCode);
		if (OldCustomerInsurActivity.class.getSimpleName().equals(getIntent().getStringExtra("activity_from"))) {
			BizCardPrefs.getEditor().putString("oldcityNmae", this.cityButton.getText().toString());
			BizCardPrefs.getEditor().putString("oldvehicleLicenceCode", this.carIdEdit.getText().toString());
			if(secondCarCheckBox.isChecked())
			{
				// Flag "1" stores the transfer date, flag "0" clears it to "".
				BizCardPrefs.getEditor().putString("oldspecialCarFlag", "1");
				BizCardPrefs.getEditor().putString("oldcarTransferDate", transferDate.getText().toString());
			}
			else
			{
				BizCardPrefs.getEditor().putString("oldspecialCarFlag", "0");
				BizCardPrefs.getEditor().putString("oldcarTransferDate", "");
			}
			
			if ("1".equals(runCarCertificate))
			{
				// The issue date is stored under the oldtransferDate key, or "" when the city does
				// not require it.
				BizCardPrefs.getEditor().putString("oldtransferDate", issueDate.getText().toString());
			}
			else
			{
				BizCardPrefs.getEditor().putString("oldtransferDate", "");
			}
			// Register and start dates picked here replace those of the renewal record.
			if (!TextUtils.isEmpty(registerLoginDateText.getText()))
				BizCardPrefs.getEditor().putString("oldfirstRegisterDate", registerLoginDateText.getText().toString());
			if (!TextUtils.isEmpty(businessDate.getText()))
				BizCardPrefs.getEditor().putString("oldinsuranceBeginTime", businessDate.getText().toString());
			if (!TextUtils.isEmpty(compulsoryDate.getText()))
				BizCardPrefs.getEditor().putString("oldinsuranceBeginTime_105", compulsoryDate.getText().toString());
		}
		
		// One commit flushes every put made above.
		BizCardPrefs.getEditor().commit();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Dispatches on the result code and ignores the request code; 101 carries the chosen city
		// in the extras under "city".
		switch (resultCode) {
		case 101:
			Bundle bundle = intent.getExtras();
			if(bundle != null) {
				@SuppressWarnings("unchecked")
				HashMap city = (HashMap) bundle.get("city");
				fillCityFromMap(city);
			}
		       break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
        switch (view.getId()) {
	        case R.id.btn_next:
		    	// Clearing focus fires the plate field's focus-change listener before its text is
		    	// validated.
		    	carIdEdit.clearFocus();
		    	if (validateInput()) {
				saveInput();
				// These two city codes go to OldCustomerInfo with the "falg" extra forwarded; any
				// other code sets user level 2, persists previousIndex 1 as mOldPosition and opens
				// the amount selection screen.
				if (("110100".equals(cityCode)) || ("310100".equals(cityCode))) {
					Intent selectIntent = new Intent(context, OldCustomerInfo.class);
					selectIntent.putExtra("falg", getIntent().getStringExtra("falg"));
					context.startActivity(selectIntent);
				} else {
					Intent intent = new Intent(this, OldCustomerInsurAmountSelectActivity.class);
					UserLevelStore.applyOldUserLevel(2);
					NavigationPanel.previousIndex = 1;
					BizCardPrefs.getEditor().putInt("mOldPosition", NavigationPanel.previousIndex);
					BizCardPrefs.getEditor().commit();
					OldSupplementaryInforActivity.this.startActivity(intent);
				}
		    }
		    break;
	     case R.id.btn_getCity:
                
                // Request code 0; the reply is handled in onActivityResult by its result code,
                // 101.
                Intent intent = new Intent(OldSupplementaryInforActivity.this,CityListActivity.class);
                intent.putExtra("citytype", ActivityType.OldSupplementaryInforActivity);
                startActivityForResult(intent,0);
             break;
	        
	 	case R.id.rl_registerlogin_date:
			CalendarData.init(context);
			WheelDatePicker2 datetimePickerWidget = new WheelDatePicker2(registerLoginWeek);
			WheelPickerDialog registerloginDialog = new WheelPickerDialog(OldSupplementaryInforActivity.this, PickerType.YEAR_MONTH_DAY_TIME,
					registerLoginDateText,datetimePickerWidget);
			 registerloginDialog.setTitle("选择注册登记日期");
				break;
				
	 	case R.id.rl_business:/**商业险时间选择*/
			CalendarData.init(context);
			// The first dialog is given both the business and the compulsory text and week views,
			// so one pick can fill both dates.
			if(isFirstBusinessPick)
			{
				MonthDatePicker businessDatePicker = new MonthDatePicker(businessWeek,compulsoryWeek);
				WheelPickerDialog businessDialog = new WheelPickerDialog(OldSupplementaryInforActivity.this, PickerType.YEAR_MONTH_DAY_TIME,
						businessDate, compulsoryDate,businessDatePicker);
				 businessDialog.setTitle("选择商业险生效日期");
				isFirstBusinessPick = false;
			}
			else
			{
				MonthDatePicker businessDatePicker2 = new MonthDatePicker(businessWeek);
				WheelPickerDialog businessDialog2 = new WheelPickerDialog(OldSupplementaryInforActivity.this, PickerType.YEAR_MONTH_DAY_TIME,
						businessDate,businessDatePicker2);

				 businessDialog2.setTitle("选择商业险生效日期");
			}
			break;
	 	
	 	case R.id.rl_jiaoqiang:/**交强险时间选择*/
			CalendarData.init(context);
			MonthDatePicker compulsoryDatePicker = new MonthDatePicker(compulsoryWeek);
			WheelPickerDialog compulsoryDialog = new WheelPickerDialog(OldSupplementaryInforActivity.this, PickerType.YEAR_MONTH_DAY_TIME,
					compulsoryDate,compulsoryDatePicker);
			 compulsoryDialog.setTitle("选择交强险生效日期");
			
			break;
			
	 	case R.id.rl_transfer:
	 		/**过户时间日期选择*/
	 		String minDate = "1970-01-01";
			if(!TextUtils.isEmpty(""))
			{
				minDate = "";
			}
			// The transfer date range runs from 1970-01-01 to today's date as formatted by
			// DateUtils, so future dates cannot be picked.
			String maxDate = DateUtils.formatDate(Calendar.getInstance());
			CalendarData.init(context);
			WheelDatePicker transferdatePicker = new WheelDatePicker(transferWeek);
			transferdatePicker.setSelectFirst(false);
			transferdatePicker.setDateRange(minDate, maxDate, "");
			WheelPickerDialog transferDialog = new WheelPickerDialog(context, PickerType.YEAR_MONTH_DAY_TIME,
				transferDate,transferdatePicker);
			 transferDialog.setTitle("选择过户日期");
			break;
			
	 	case R.id.rl_certificate:
	 		/**发证日期选择*/
	 		String minDataPaper = "1970-01-01";
			if(!TextUtils.isEmpty(""))
			{
				minDataPaper = "";
			}
			// Same range as the transfer picker: 1970-01-01 up to today.
			String maxDataPaper = DateUtils.formatDate(Calendar.getInstance());
			CalendarData.init(context);
			WheelDatePicker issuePicker = new WheelDatePicker(issueWeek);
			issuePicker.setSelectFirst(false);
			issuePicker.setDateRange(minDataPaper, maxDataPaper, "");
			WheelPickerDialog issueDialog = new WheelPickerDialog(context, PickerType.YEAR_MONTH_DAY_TIME,
					issueDate,issuePicker);
			 issueDialog.setTitle("选择发证日期");
			break;
		default:
			break;
		}

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, and initViews must run before loadSavedState,
		// which writes into cityButton and carIdEdit.
		this.setContentView(R.layout.old_supplementary_info);
		
		initViews();
		loadSavedState();	
	}

}
