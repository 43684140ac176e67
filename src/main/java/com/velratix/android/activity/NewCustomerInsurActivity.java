/*
 * Gathers a new customer's city, plate, owner and policy dates for an insurance quote, and loads
 * city-specific rules from the server. Saved input from BizCardPrefs is restored first. The city
 * is then taken from the launch intent, from a reload of the saved city on a new day, or from a
 * getCities name lookup. Each config response stores the raw JSON, sets the city button and the
 * static cityCode, shows or hides rows and prefills the plate prefix. The next button runs a chain
 * of checks and saves the input. It then either requests a detailed quote, whose response picks
 * the following screen, or opens CarTypeSettingActivity directly.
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
import com.velratix.android.datepicker.WheelDatePicker;
import com.velratix.android.datepicker.YearOnlyPicker;
import com.velratix.android.request.BaseRequest;
import com.velratix.android.tool.AppUtils;
import com.velratix.android.tool.BizCardPrefs;
import com.velratix.android.tool.DateUtils;
import com.velratix.android.tool.IdCardValidator;
import com.velratix.android.tool.LocationServiceChecker;
import com.velratix.android.tool.PickerType;
import com.velratix.android.tool.SafeJsonObject;
import com.velratix.android.tool.UserLevelStore;
import com.velratix.android.tool.WheelPickerDialog;
import com.velratix.android.view.NavigationPanel;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network replies come back through handleResponse and onResponse, keyed by the method name each
 * request was sent with; button and row taps all go through onClick.
 */
public class NewCustomerInsurActivity extends SlideBaseActivity {
    private Button cityButton;
    EditText carIdEdit;
    private CheckBox newCarCheckBox;
    LinearLayout registerLoginLayout;
    TextView registerDateView, registerWeekView;
    private TextView compulsoryDateView, compulsoryWeekView,
            businessDateView, businessWeekView;
    private CheckBox secondCarCheckBox;
    /**
     * Holds the last city config response; it stays null until the first response, and onClick
     * checks for that before saving a copy under getCityConfig_commit.
     */
    SafeJsonObject cityConfigJson;
    /**
     * Static, so its value outlives this activity and is read by updateLayoutVisibility,
     * validateAndSubmit and requestDetailedQuote; the empty default makes updateLayoutVisibility
     * take its general branch.
     */
    public static String cityCode = "";

    private EditText carOwnerNameEdit, carOwnerIdEdit;
    TextView transferDateView, transferWeekView;
    private TextView fazhengDateView, fazhengWeekView;
    LinearLayout secondCarLayout;
    private LinearLayout fazhengDateLayout, runMileageLayout;
    TextView runMileageView;
    String lastCarIdText = "", placeholderTextTwo = "";
    /**
     * When true, the business-date picker also writes its date into the compulsory row; it starts
     * true and nothing in this class assigns it again.
     */
    private boolean linkCompulsoryDate = true;

    /**
     * initViews must run before restoreSavedInput, because restoring writes into the views that
     * initViews looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLayout(R.layout.newcustomer_basicinfo, true);
        initViews();
        restoreSavedInput();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化UI
     */
    private void initViews() {
        setTitleRes(R.string.newCustomerInsur_title);
        cityButton = (Button) findViewById(R.id.btn_getCity);

        carIdEdit = (EditText) findViewById(R.id.et_carId);
        carIdEdit.clearFocus();
        AppUtils.toggleKeyboard(this);
        carIdEdit.addTextChangedListener(new CityTextWatcher(this));

        newCarCheckBox = (CheckBox) findViewById(R.id.cb_newCar);
        registerLoginLayout = (LinearLayout) findViewById(R.id.ll_register_login);
        // A single listener instance is shared by the new-car and second-car checkboxes.
        NewCustomerCheckListener newCustomerCheckListener = new NewCustomerCheckListener(this);
        newCarCheckBox.setOnCheckedChangeListener(newCustomerCheckListener);

        registerDateView = (TextView) findViewById(R.id.tv_monthAndDay);
        registerWeekView = (TextView) findViewById(R.id.tv_monthAndDay_week);
        compulsoryDateView = (TextView) findViewById(R.id.tv_jiaoqiang_monthAndDay);
        compulsoryWeekView = (TextView) findViewById(R.id.tv_jiaoqiang_monthAndDay_week);
        businessDateView = (TextView) findViewById(R.id.tv_business_monthAndDay);
        businessWeekView = (TextView) findViewById(R.id.tv_business_monthAndDay_week);
        fazhengDateView = (TextView) findViewById(R.id.tv_monthAndDay_fazheng);
        fazhengWeekView = (TextView) findViewById(R.id.tv_monthAndDay_fazheng_week);

        carOwnerNameEdit = (EditText) findViewById(R.id.et_carOwnerName);

        carOwnerIdEdit = (EditText) findViewById(R.id.et_carOwnerId);
        carOwnerIdEdit.addTextChangedListener(new UpperCaseWatcher());

        transferDateView = (TextView) findViewById(R.id.tv_monthAndDay_transfer);
        transferWeekView = (TextView) findViewById(R.id.tv_monthAndDay_transfer_week);

        secondCarLayout = (LinearLayout) findViewById(R.id.ll_isSecondCar);
        secondCarCheckBox = (CheckBox) findViewById(R.id.cb_isSecondCar);
        secondCarCheckBox.setOnCheckedChangeListener(newCustomerCheckListener);
        fazhengDateLayout = (LinearLayout) findViewById(R.id.ll_fazhengriqi);
        runMileageLayout = (LinearLayout) findViewById(R.id.ll_runmileage);
        runMileageView = (TextView) findViewById(R.id.tv_runmileage);
    }

    /**
     * Every value is staged through BizCardPrefs.getEditor() and written by the commit at the end.
     * Keys match the ones restoreSavedInput reads, so a field added here needs a matching read
     * there.
     */
    protected void saveInputState() {
        BizCardPrefs.getEditor().putString("city_code", cityCode);
        BizCardPrefs.getEditor().putString("car_owner_name", carOwnerNameEdit.getText().toString());
        BizCardPrefs.getEditor().putString("car_owner_id", carOwnerIdEdit.getText().toString());
        BizCardPrefs.getEditor().putString("city_name", cityButton.getText().toString());
        BizCardPrefs.getEditor().putString("car_id", carIdEdit.getText().toString());
        BizCardPrefs.getEditor().putBoolean("new_car_checked", newCarCheckBox.isChecked());
        BizCardPrefs.getEditor().putString("register_login_date", registerDateView.getText().toString());
        BizCardPrefs.getEditor().putString("business_date", businessDateView.getText().toString());
        BizCardPrefs.getEditor().putString("jiaoqiang_date", compulsoryDateView.getText().toString());
        BizCardPrefs.getEditor().putBoolean("second_car_checked", secondCarCheckBox.isChecked());
        BizCardPrefs.getEditor().putString("second_car_date", transferDateView.getText().toString());
        BizCardPrefs.getEditor().putString("fazheng_date", fazhengDateView.getText().toString());
        BizCardPrefs.getEditor().putString("year_run_meters", runMileageView.getText().toString());
        BizCardPrefs.getEditor().putString("year_run_meters", runMileageView.getText().toString());
        // Today's formatted date is stored as date_today; restoreSavedInput compares it with the
        // current date to decide whether the saved city's config must be fetched again.
        String currentDate = DateUtils.formatDate(Calendar.getInstance());
        BizCardPrefs.getEditor().putString("date_today", currentDate);
        BizCardPrefs.getEditor().commit();
    }

    /**
     * 恢复上一次输入的内容
     */
    private void restoreSavedInput() {
        // cityCode is restored before anything else so that updateLayoutVisibility, called further
        // down, sees the saved city.
        cityCode = BizCardPrefs.getPrefs().getString("city_code", "");

        carOwnerNameEdit.setText(BizCardPrefs.getPrefs().getString("car_owner_name", ""));
        carOwnerIdEdit.setText(BizCardPrefs.getPrefs().getString("car_owner_id", ""));
        cityButton.setText(BizCardPrefs.getPrefs().getString("city_name", ""));
        carIdEdit.setText(BizCardPrefs.getPrefs().getString("car_id", ""));
        newCarCheckBox.setChecked(BizCardPrefs.getPrefs().getBoolean("new_car_checked", false));
        registerDateView.setText(BizCardPrefs.getPrefs().getString("register_login_date", ""));
        // Each weekday label is recomputed from the stored date string, not stored itself, so the
        // two always agree.
        registerWeekView.setText(AppUtils.getDayOfWeek(getBaseContext(),
                BizCardPrefs.getPrefs().getString("register_login_date", "")));
        businessDateView.setText(BizCardPrefs.getPrefs().getString("business_date", ""));
        businessWeekView.setText(AppUtils.getDayOfWeek(context, BizCardPrefs.getPrefs().getString("business_date", "")));
        compulsoryDateView.setText(BizCardPrefs.getPrefs().getString("jiaoqiang_date", ""));
        compulsoryWeekView.setText(AppUtils.getDayOfWeek(context, BizCardPrefs.getPrefs().getString("jiaoqiang_date", "")));
        secondCarCheckBox.setChecked(BizCardPrefs.getPrefs().getBoolean("second_car_checked", false));
        transferDateView.setText(BizCardPrefs.getPrefs().getString("second_car_date", ""));
        transferWeekView.setText(AppUtils.getDayOfWeek(context, BizCardPrefs.getPrefs().getString("second_car_date", "")));
        fazhengDateView.setText(BizCardPrefs.getPrefs().getString("fazheng_date", ""));
        fazhengWeekView.setText(AppUtils.getDayOfWeek(context, BizCardPrefs.getPrefs().getString("fazheng_date", "")));
        runMileageView.setText(BizCardPrefs.getPrefs().getString("year_run_meters", ""));
        // Uses the flag saved by the last config response, so the issue-date row has its
        // visibility before any network reply; if the flag is not "1" the date restored just above
        // is cleared again.
        updateFazhengDateVisibility(BizCardPrefs.getPrefs().getString("runCarCertificateDate", ""));

        @SuppressWarnings("unchecked")
        HashMap<String, String> city = (HashMap<String, String>) getIntent().getSerializableExtra("city");
        // This runs before any config response arrives, so it uses the restored cityCode.
        // onCityPicked and each config response call it again once a new code is set.
        updateLayoutVisibility();
        // A city passed in the launch intent wins over the restored one. With no restored city
        // name, requestLocatedCity looks one up by name. Otherwise the saved code and name are
        // reused.
        if (city != null) {
            cityCode = city.get("number");
            String cityName = city.get("name");
            loadCityConfigDetail(cityCode, cityName);
        } else if (TextUtils.isEmpty(cityButton.getText().toString().trim())) {
            requestLocatedCity();
        } else {
            // Same-day restarts reuse the stored config; only when the saved stamp is from an
            // earlier day (for example saved yesterday, opened today) is the config requested
            // again.
            String currentDate = DateUtils.formatDate(Calendar.getInstance());
            if (!BizCardPrefs.getPrefs().getString("date_today", "").equals(currentDate)) {
                loadCityConfigDetail(cityCode, cityButton.getText().toString().trim());
            }
        }
    }

    /**
     * 加载城市配置详细
     * 
     * @param cityCode 城市编码
     */
    private void loadCityConfigDetail(String cityCode, String cityName) {
        // A JSONException while building the request is only printed, so no request is sent and no
        // loading dialog appears.
        try {
            requestCityConfigDetail(cityCode, cityName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求城市
     * 
     * @param cityName cityName
     */
    private void requestCities(String cityName) {
        // With no network nothing is sent and no loading dialog is started. The city name goes
        // into the extras so handleCitiesResponse can match the list against it; the request times
        // out after 1000 * 10 = 10000 ms.
        if (checkNetwork()) {
            sendLoadingStart();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("version", "01");
            BaseRequest request = new BaseRequest();
            HashMap<String, String> extras = new HashMap<String, String>();
            extras.put("cityName", cityName);
            request.setExtras(extras);
            request.setNotifySuccess(false);
            request.sendWithTimeout(handler, "getCities", params, 1000 * 10);
        }
    }

    /**
     * 请求城市配置详细
     * 
     * @param cityCode cityCode
     * @throws JSONException e
     */
    private void requestCityConfigDetail(String cityCode, String cityName) throws JSONException {
        // The local cityConfigJson shadows the field, so the field is not touched here. Name and
        // code ride in the extras because handleCityConfigResponse reads both from there, not from
        // the response body.
        if (checkNetwork()) {
            sendLoadingStart();
            SafeJsonObject cityConfigJson = new SafeJsonObject();
            HashMap<String, String> params = new HashMap<String, String>();
            cityConfigJson.put("cityCode", cityCode);
            cityConfigJson.put("user", "2");
            params.put("cityConfigRequestJson", cityConfigJson.toString());
            BaseRequest request = new BaseRequest();
            HashMap<String, String> extras = new HashMap<String, String>();
            extras.put("cityName", cityName);
            extras.put("cityCode", cityCode);
            request.setExtras(extras);
            request.send(handler, "getCityConfigDetail", params);
        }
    }

    /**
     * 检验并发送数据
     */
    private void validateAndSubmit() {
        if (TextUtils.isEmpty(cityButton.getText().toString().trim())) {
            showToast("请选择城市");
        } else {
            // The plate is only required and checked when the car is not marked new.
            if (!newCarCheckBox.isChecked()) {
                String tempCarId = carIdEdit.getText().toString().trim();
                if (TextUtils.isEmpty(tempCarId)) {
                    showToast("车牌号码不能为空");
                    return;
                }
                if (!tempCarId.matches("^[\u4e00-\u9fa5]{1}[A-Z]{1}[A-Z_0-9]{5}$")) {
                    showToast("车牌号码不规范，请重新输入");
                    carIdEdit.requestFocus();
                    carIdEdit.requestFocusFromTouch();
                    return;
                }
            }
            String registerDate = registerDateView.getText().toString().trim();
            // The register date is required only while its row is visible, which
            // updateLayoutVisibility controls by city.
            if (registerLoginLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(registerDate)) {
                showToast("请选择注册登记日期");
            } else if (TextUtils.isEmpty(businessDateView.getText().toString().trim())) {
                showToast("请选择商业险生效日期");
            } else if (TextUtils.isEmpty(compulsoryDateView.getText().toString().trim())) {
                showToast("请选择交强险生效日期");
            } else {
                String ownerName = carOwnerNameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(ownerName)) {
                    showToast("请输入车主姓名");
                } else if (!ownerName.matches("^[\u4e00-\u9fa5]{1,}$")) {
                    showToast("车主姓名必须为中文，请重新输入");
                    carOwnerNameEdit.requestFocus();
                    carOwnerNameEdit.requestFocusFromTouch();
                } else {
                    String ownerId = carOwnerIdEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(ownerId)) {
                        showToast("请输入身份证号码");
                    } else {
                        IdCardValidator idCardValidator = new IdCardValidator();
                        // With matches(), the whole text must be either 15 digits or 17 digits
                        // plus a digit or uppercase X, and IdCardValidator must also accept it; a
                        // lowercase x fails the pattern.
                        if (!ownerId.matches("^\\d{15}|\\d{17}(\\d|X){1}$") || !idCardValidator.isValid(ownerId)) {
                            showToast("身份证号码不规范，请重新输入");
                            carOwnerIdEdit.requestFocus();
                            carOwnerIdEdit.requestFocusFromTouch();
                        } else {
                            String transferDate = transferDateView.getText().toString().trim();
                            if (secondCarCheckBox.isChecked() && TextUtils.isEmpty(transferDate)) {
                                showToast("过户车请选择过户日期");
                            } else {
                                String fazhengDate = fazhengDateView.getText().toString().trim();
                                // The issue-date row is shown only when the city config flag is
                                // "1", so this date is required only for such cities.
                                if (fazhengDateLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(fazhengDate)) {
                                    showToast("请选择发证日期");
                                } else {
                                    // A transfer date earlier than the register date is rejected
                                    // whenever the second-car box is checked and the register date
                                    // row is shown.
                                    if (registerLoginLayout.getVisibility() == View.VISIBLE && secondCarCheckBox.isChecked() &&
                                            DateUtils.parseDateToMillis(registerDate) > DateUtils.parseDateToMillis(transferDate)) {
                                        showToast("过户日期不能早于注册登记日期");
                                    } else if (fazhengDateLayout.getVisibility() == View.VISIBLE &&
                                            DateUtils.parseDateToMillis(registerDate) > DateUtils.parseDateToMillis(fazhengDate)) {
                                        showToast("发证日期不能早于注册登记日期");
                                    } else {
                                        // Saving first means the car_id read on the next line is
                                        // the plate just validated, and the stored fields are
                                        // ready for the screens that follow.
                                        saveInputState();
                                        String userCarId = BizCardPrefs.getPrefs().getString("car_id", "");
                                        // 北京、上海本地车牌的非新车直接请求详细报价
                                        if ("110100".equals(cityCode) && userCarId.startsWith("京") && !newCarCheckBox.isChecked()) {
                                            requestDetailedQuote();
                                        } else if ("310100".equals(cityCode) && userCarId.startsWith("沪") && !newCarCheckBox.isChecked()) {
                                            requestDetailedQuote();
                                        } else {
                                            Log.i("TAG", "2222222222222222222222");
                                            startActivity(new Intent(this, CarTypeSettingActivity.class));
                                            Log.i("TAG", "1111111111111111111");
                                            UserLevelStore.applyLevel(2);

                                            NavigationPanel.selectedIndex = 1;
                                            BizCardPrefs.getEditor().putInt("mPosition",
                                                    NavigationPanel.selectedIndex);
                                            BizCardPrefs.getEditor().commit();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 请求详细报价
     */
    private void requestDetailedQuote() {
        // Builds insuranceInfoJson from the form and a car JSON holding only the plate.
        // checkInsuranceTime is "1" only when the two start dates are the same text, for example
        // both set by the linked business picker. The date fields are sent as shown, even if
        // empty.
        SafeJsonObject extra_param_json = new SafeJsonObject();
        try {
            extra_param_json.put("rcode", "1");
            extra_param_json.put("agentCode", BizCardPrefs.getPrefs().getString("agentCode", ""));
            extra_param_json.put("cityCode", cityCode);
            String businessDate = businessDateView.getText().toString().trim();
            String compulsoryDate = compulsoryDateView.getText().toString().trim();
            extra_param_json.put("insuranceBeginTime", businessDate);
            extra_param_json.put("insuranceBeginTime_105", compulsoryDate);
            extra_param_json.put("checkInsuranceTime", businessDate.equals(compulsoryDate) ? "1" : "0");
            extra_param_json.put("registeredName", carOwnerNameEdit.getText().toString().trim());
            extra_param_json.put("personCert", carOwnerIdEdit.getText().toString().trim());
            extra_param_json.put("specialCarFlag", secondCarCheckBox.isChecked() ? "1" : "0");
            extra_param_json.put("maintainOnTime", "01");
            extra_param_json.put("carTransferDate", transferDateView.getText().toString().trim());
            extra_param_json.put("transferDate", fazhengDateView.getText().toString().trim());
            extra_param_json.put("firstRegisterDate", registerDateView.getText().toString().trim());
            extra_param_json.put("tpf", "0");
            extra_param_json.put("newVehicleFlag", newCarCheckBox.isChecked() ? "1" : "0");
            String runDate = runMileageView.getText().toString().trim();
            // Maps the mileage labels from onClick to codes 0, 1 and 2; any other text, such as an
            // empty row outside the city that shows it, adds no averageMile key.
            if ("新车".equals(runDate)) {
                extra_param_json.put("averageMile", "0");
            } else if ("小于三万公里".equals(runDate)) {
                extra_param_json.put("averageMile", "1");
            } else if ("大于三万公里".equals(runDate)) {
                extra_param_json.put("averageMile", "2");
            }

            extra_param_json.put("user", "2");

            SafeJsonObject car_type_json = new SafeJsonObject();
            car_type_json.put("vehicleLicenceCode", carIdEdit.getText().toString().trim());

            // Both JSON objects are built before the network check, so offline they are simply
            // dropped and nothing is sent.
            if (checkNetwork()) {
                sendLoadingStart();
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("insuranceInfoJson", extra_param_json.toString());
                params.put("brandAutoModeJson", car_type_json.toString());
                params.put("detailedQuoteJson", "");
                // The params map travels with the request; handleDetailedQuoteResponse reads
                // insuranceInfoJson and brandAutoModeJson back from it.
                new BaseRequest().send(handler, "getDetailedQuote", params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears both policy dates because their allowed range comes from the new city's config. A
     * null city skips the reload but still unchecks the new-car box and recomputes row visibility.
     */
    void onCityPicked(HashMap<String, String> city) {
        if (city != null) {
            String name = city.get("name");
            cityCode = city.get("number");
            loadCityConfigDetail(cityCode, name);
            businessDateView.setText("");
            businessWeekView.setText("");
            compulsoryDateView.setText("");
            compulsoryWeekView.setText("");
            if (!TextUtils.isEmpty(carIdEdit.getText().toString().trim())) {
                carIdEdit.requestFocus();
                carIdEdit.setSelection(carIdEdit.getText().toString().trim().length());
            }
        }
        // Because new car is now unchecked, the coming config response will write the plate prefix
        // into the plate field.
        newCarCheckBox.setChecked(false);
        updateLayoutVisibility();
    }

    /**
     * A getDetailedQuote reply with status "0" and a message shows that message in an alert and
     * returns false without calling super. Any other reply reaches super only if isRequestOk
     * accepts it.
     */
    @Override
    public boolean handleResponse(BaseRequest request) {
        boolean handled = false;
        if ("0".equals(request.getStatusCode()) && !TextUtils.isEmpty(request.getMessage()) &&
                "getDetailedQuote".equals(request.getMethodName())) {
            showAlertOk(request.getMessage());
        } else if (isRequestOk(request)) {
            handled = super.handleResponse(request);
        }
        return handled;
    }

    /**
     * Both config method names share one handler; a JSONException from any handler is printed and
     * the screen stays as it was.
     */
    @Override
    public void onResponse(BaseRequest request) {
        String type = request.getMethodName();
        try {
            if ("getCityConfig".equals(type)) {
                handleCityConfigResponse(request);
            } else if ("getCityConfigDetail".equals(type)) {
                handleCityConfigResponse(request);
            } else if ("getDetailedQuote".equals(type)) {
                handleDetailedQuoteResponse(request);
            } else if ("getCities".equals(type)) {
                handleCitiesResponse(request);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The raw JSON goes under getCityConfig, which the policy date pickers in onClick read back.
     * cityCode is set before updateLayoutVisibility so the rows match the new city.
     */
    private void handleCityConfigResponse(BaseRequest request) throws JSONException {
        String json = request.getRawResponse();
        BizCardPrefs.getEditor().putString("getCityConfig", json).commit();
        String cityName = (String) request.getExtras().get("cityName");
        cityButton.setText(cityName);
        cityCode = (String) request.getExtras().get("cityCode");
        updateLayoutVisibility();
        cityConfigJson = new SafeJsonObject(json);
        String areaAlias = cityConfigJson.optString("areaAlias");
        String carAlias = cityConfigJson.optString("carAlias");
        String runCarCertificateDate = cityConfigJson.optString("runCarCertificateDate");
        // For a used car the plate is replaced by areaAlias followed by carAlias, and the cursor
        // is put at its end so the user types the rest.
        if (!newCarCheckBox.isChecked()) {
            carIdEdit.setText(areaAlias + carAlias);
            carIdEdit.requestFocus();
            carIdEdit.setSelection(carIdEdit.getText().toString().trim().length());
        }
        // Stored so restoreSavedInput can set the issue-date row before any response arrives.
        BizCardPrefs.getEditor().putString("runCarCertificateDate", runCarCertificateDate).commit();
        updateFazhengDateVisibility(runCarCertificateDate);
    }

    /**
     * Only the exact value "1" shows the row; any other value, including an empty or missing flag,
     * hides it and clears its date and weekday so no stale date is checked or sent.
     */
    void updateFazhengDateVisibility(String runCarCertificateDate) {
        if ("1".equals(runCarCertificateDate)) {
            fazhengDateLayout.setVisibility(View.VISIBLE);
        } else {
            fazhengDateLayout.setVisibility(View.GONE);
            fazhengDateView.setText("");
            fazhengWeekView.setText("");
        }
    }

    /**
     * The response body is a JSON array and only its first element is read, for ecInsureId and
     * departmentCode.
     */
    private void handleDetailedQuoteResponse(BaseRequest request) throws JSONException {
        String json = request.getRawResponse();
        String statusCode = request.getStatusCode();
        String insuranceInfoJson = (String) request.getParams().get("insuranceInfoJson");

        Log.i("tag", json);
        JSONArray jsonArray = new JSONArray(json);
        SafeJsonObject json_object = new SafeJsonObject(jsonArray.optString(0));
        String ecInsureId = json_object.optString("ecInsureId");
        String departmentCode = json_object.optString("departmentCode");
        BizCardPrefs.getEditor().putString("ecInsureId", ecInsureId);
        BizCardPrefs.getEditor().putString("departmentCode", departmentCode);
        BizCardPrefs.getEditor().putString("getDetailedQuote", json);
        // The amount screen reads its packages from this key, as CarTypeSettingActivity leaves it.
        BizCardPrefs.getEditor().putString("getDetailedQuote_carTypeSetting", json);
        // Both selection indexes are reset to 0 for the screens that follow.
        BizCardPrefs.getEditor().putInt("radioButton_select", 0);
        BizCardPrefs.getEditor().putInt("tv_typeChoose", 0);
        // ecInsureId and departmentCode are added to the insuranceInfoJson that was sent, and the
        // result is stored for later steps.
        SafeJsonObject json_object1 = new SafeJsonObject(insuranceInfoJson);
        json_object1.put("ecInsureId", ecInsureId);
        json_object1.put("departmentCode", departmentCode);
        BizCardPrefs.getEditor().putString("insuranceInfoJson", json_object1.toString());
        BizCardPrefs.getEditor().putString("brandAutoModeJson", request.getParams().get("brandAutoModeJson").toString());
        BizCardPrefs.getEditor().commit();
        BizCardPrefs.getPrefs().getString("getDetailedQuote", "");
        // Status "-221" opens the car type choice screen without changing level or navigation; any
        // other status applies level 3, stores navigation index 2 as mPosition and opens amount
        // selection.
        if ("-221".equals(statusCode)) {
            startActivity(new Intent(this, CarTypeChooseActivity.class));
        } else {
            UserLevelStore.applyLevel(3);
            NavigationPanel.selectedIndex = 2;
            BizCardPrefs.getEditor().putInt("mPosition", NavigationPanel.selectedIndex).commit();
            startActivity(new Intent(this, NewCustomerInsurAmountSelectActivity.class));
        }
    }

    /**
     * Entries with a non-empty version are skipped. Every entry whose cityName exactly equals the
     * requested name triggers a config load, so duplicates load more than once. The lookup's loading
     * dialog is closed first; a config load shows its own.
     */
    private void handleCitiesResponse(BaseRequest request) throws JSONException {
        // The dialog is closed before parsing, so it closes even when the body is not a valid
        // array and the JSONException goes up to onResponse.
        dismissProgress();
        String json = request.getRawResponse();
        String cityName = (String) request.getExtras().get("cityName");
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            HashMap<String, String> city = new HashMap<String, String>();
            JSONObject object = array.optJSONObject(i);
            String version = object.optString("version");
            if (!TextUtils.isEmpty(version)) {
                continue;
            }
            String selectCityName = object.optString("cityName");
            String selectCityCode = object.optString("cityCode");
            String selectCityKey = object.optString("key");
            String selectCityAbbreviation = object.optString("cityAbbreviation");
            if (!selectCityName.equals(cityName)) {
                continue;
            }
            loadCityConfigDetail(selectCityCode, cityName);
        }
    }

    /**
     * When the location helper has no city name, a fixed default name is looked up, so the lookup
     * always has a name to send.
     */
    void requestLocatedCity() {
        String cityName = AppApplication.getInstance().getLocationHelper().getCityName();
        if (TextUtils.isEmpty(cityName)) {
            cityName = "上海市";
        }
        requestCities(cityName);
    }

    /**
     * Code 110100 shows the mileage row. Code 310100 hides it and leaves the register row as it
     * is. Any other code, including an empty one, hides mileage and shows the register row. No
     * branch here hides the register row.
     */
    void updateLayoutVisibility() {
        if ("110100".equals(cityCode)) {
            runMileageLayout.setVisibility(View.VISIBLE);
        } else {
            runMileageLayout.setVisibility(View.GONE);
            if (!"310100".equals(cityCode)) {
                registerLoginLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
        // The city list opens with request code 0; its answer arrives in onActivityResult with
        // result code 101.
        case R.id.btn_getCity:
            Intent intent = new Intent(this, CityListActivity.class);
            intent.putExtra("citytype", ActivityType.NewCustomerInsurActivity);
            startActivityForResult(intent, 0);
            cityButton.clearFocus();
            break;

        // The previous quote's ids are cleared before validation, so a failed check still leaves
        // them empty, and a snapshot of the current config is saved under getCityConfig_commit.
        case R.id.btn_next:
            BizCardPrefs.getEditor().putString("ecInsureId", "");
            BizCardPrefs.getEditor().putString("departmentCode", "");
            BizCardPrefs.getEditor().commit();
            if (cityConfigJson != null)
                BizCardPrefs.getEditor().putString("getCityConfig_commit", cityConfigJson.toString()).commit();
            validateAndSubmit();
            break;

        // For a new car the earliest date is one month back plus one day, so on the 15th the first
        // choice is the 16th of the previous month; otherwise it is 1970-01-01. The latest date is
        // always today.
        case R.id.rl_registerlogin_date:
            String minRegisterDate;
            if (newCarCheckBox.isChecked()) {
                Calendar startNewCalendar = Calendar.getInstance();
                startNewCalendar.add(Calendar.MONTH, -1);
                startNewCalendar.add(Calendar.DATE, 1);
                minRegisterDate = DateUtils.formatDate(startNewCalendar);
            } else {
                minRegisterDate = "1970-01-01";
            }
            String currentRegisterDate = DateUtils.formatDate(Calendar.getInstance());
            WheelDatePicker registerDatePicker = new WheelDatePicker(registerWeekView);
            registerDatePicker.setDateRange(minRegisterDate, currentRegisterDate, "");
            registerDatePicker.setSelectFirst(false);
            WheelPickerDialog registerDatePickerDialog = new WheelPickerDialog(context, PickerType.YEAR_MONTH_DAY_TIME, registerDateView, registerDatePicker);
            registerDatePickerDialog.setTitle("选择注册登记日期");
            break;

        // The range and non-working days come from the stored config, not the field; if either
        // bound is empty, no dialog is shown.
        case R.id.rl_business:
            String cityConfigString = BizCardPrefs.getPrefs().getString("getCityConfig", "");
            try {
                SafeJsonObject cityConfigJson = new SafeJsonObject(cityConfigString);
                String minPolicyDate = cityConfigJson.optString("policyStartDate");
                String maxPolicyDate = cityConfigJson.optString("policyEndDate");
                String nonWorkingDays = cityConfigJson.optString("policyNonWorkingDays");
                if (!TextUtils.isEmpty(minPolicyDate) && !TextUtils.isEmpty(maxPolicyDate)) {
                    if (linkCompulsoryDate) {
                        // The linked picker takes both weekday views and both date views, so one
                        // choice fills the business and compulsory rows.
                        WheelDatePicker businessDatePicker = new WheelDatePicker(businessWeekView, compulsoryWeekView);
                        businessDatePicker.setDateRange(minPolicyDate, maxPolicyDate, nonWorkingDays);
                        WheelPickerDialog businessDatePickerDialog = new WheelPickerDialog(context, PickerType.YEAR_MONTH_DAY_TIME,
                                businessDateView, compulsoryDateView, businessDatePicker);
                        businessDatePickerDialog.setTitle("选择商业险生效日期");
                    } else {
                        WheelDatePicker businessDatePicker = new WheelDatePicker(businessWeekView);
                        businessDatePicker.setDateRange(minPolicyDate, maxPolicyDate, nonWorkingDays);
                        WheelPickerDialog businessDatePickerDialog = new WheelPickerDialog(context, PickerType.YEAR_MONTH_DAY_TIME,
                                businessDateView, businessDatePicker);
                        businessDatePickerDialog.setTitle("选择商业险生效日期");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;

        // Same stored range as the business picker, but only the compulsory row is written.
        case R.id.rl_jiaoqiang:
            try {
                String cityConfigString1 = BizCardPrefs.getPrefs().getString("getCityConfig", "");
                SafeJsonObject cityConfigJson1 = new SafeJsonObject(cityConfigString1);
                String minPolicyDate = cityConfigJson1.optString("policyStartDate");
                String maxPolicyDate = cityConfigJson1.optString("policyEndDate");
                String nonWorkingDays = cityConfigJson1.optString("policyNonWorkingDays");
                if (!TextUtils.isEmpty(minPolicyDate) && !TextUtils.isEmpty(maxPolicyDate)) {
                    WheelDatePicker compulsoryDatePicker = new WheelDatePicker(compulsoryWeekView);
                    compulsoryDatePicker.setDateRange(minPolicyDate, maxPolicyDate, nonWorkingDays);
                    WheelPickerDialog compulsoryDatePickerDialog = new WheelPickerDialog(context, PickerType.YEAR_MONTH_DAY_TIME,
                            compulsoryDateView, compulsoryDatePicker);
                    compulsoryDatePickerDialog.setTitle("选择交强险生效日期");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;

        // The earliest issue date is the register date, or 1970-01-01 when none is set; the latest
        // is today. This matches the check in validateAndSubmit that the issue date is not earlier
        // than registration.
        case R.id.rl_fazheng:
            String minFazhengDate = registerDateView.getText().toString();
            if (TextUtils.isEmpty(minFazhengDate)) {
                minFazhengDate = "1970-01-01";
            }
            String currentFazhengDate = DateUtils.formatDate(Calendar.getInstance());
            WheelDatePicker fazhengDatePicker = new WheelDatePicker(fazhengWeekView);
            fazhengDatePicker.setDateRange(minFazhengDate, currentFazhengDate, "");
            fazhengDatePicker.setSelectFirst(false);
            WheelPickerDialog fazhengDatePickerDialog = new WheelPickerDialog(context, PickerType.YEAR_MONTH_DAY_TIME, fazhengDateView,
                    fazhengDatePicker);
            fazhengDatePickerDialog.setTitle("选择发证日期");
            break;

        // Bounds are built the same way as for the issue date, keeping the transfer date at or
        // after registration and no later than today.
        case R.id.rl_transfer:
            String minTransferDate = registerDateView.getText().toString();
            if (TextUtils.isEmpty(minTransferDate)) {
                minTransferDate = "1970-01-01";
            }
            String currentTransferDate = DateUtils.formatDate(Calendar.getInstance());
            WheelDatePicker transferDatePicker = new WheelDatePicker(transferWeekView);
            transferDatePicker.setDateRange(minTransferDate, currentTransferDate, "");
            transferDatePicker.setSelectFirst(false);
            WheelPickerDialog transferDatePickerDialog = new WheelPickerDialog(context, PickerType.YEAR_MONTH_DAY_TIME, transferDateView,
                    transferDatePicker);
            transferDatePickerDialog.setTitle("选择过户日期");
            break;

        case R.id.ll_runmileage:
            // A new car with the mileage row shown gets the new-car label with no dialog, which
            // requestDetailedQuote sends as averageMile 0.
            if (runMileageLayout.getVisibility() == View.VISIBLE && newCarCheckBox.isChecked()) {
                runMileageView.setText("新车");
            } else {
                String[] runMileages = { "小于三万公里", "大于三万公里" };
                YearOnlyPicker kilometerPicker = new YearOnlyPicker(runMileages);
                WheelPickerDialog kilometerPickerDialog = new WheelPickerDialog(this, PickerType.KEY_VALUE, runMileageView, kilometerPicker);
                kilometerPickerDialog.setTitle("选择年平均行驶里程");
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 101 carries the chosen city map in the extras; if the bundle is null,
        // nothing is picked.
        if (resultCode == 101) {
            HashMap<String, String> city = null;
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                city = (HashMap<String, String>) bundle.get("city");
                onCityPicked(city);
            }
        }

        // Request code 101 with location services on starts a lookup of the located city, separate
        // from the result-code branch above.
        if (requestCode == 101 && LocationServiceChecker.isLocationEnabled(context)) {
            requestLocatedCity();
        }
    }
}
