/*
 * Drives a vehicle-model setup form. The user picks a brand, then a series, then madeDate,
 * capacityId and gearBoxType values and a configuration, or types a brand name and goes straight
 * to the configuration list; then enters engine and frame numbers and submits a detailed quote
 * request. Sub-activities report back through onActivityResult, told apart by result code, and
 * getCarBrand lookups report back through onResponse, told apart by the request mode set before
 * sending. Server arrays are cached in fields so later rows can open their pickers. Values pass
 * between steps through BizCardPrefs, including the engine number, frame number and model code
 * that requestDetailedQuote reads back.
 */
package com.velratix.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velratix.android.R;
import com.velratix.android.model2.OptionItem;
import com.velratix.android.request.BaseRequest;
import com.velratix.android.tool.BizCardPrefs;
import com.velratix.android.tool.PickerType;
import com.velratix.android.tool.SafeJsonObject;
import com.velratix.android.tool.UserLevelStore;
import com.velratix.android.tool.WheelPickerDialog;
import com.velratix.android.view.NavigationPanel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Overrides the SlideBaseActivity hooks onClick, onResponse and handleResponse, so row taps,
 * network replies and error gating all run through this class.
 */
public class CarTypeSettingActivity extends SlideBaseActivity {
    /**
     * These text views hold the chosen values. validateAndSaveInput reads the form from their
     * text, so clearing one makes the form fail validation until it is filled again.
     */
    TextView tvBrand;
    TextView tvFamily;
    TextView tvCapacity;
    TextView tvGearbox;
    TextView tvModel;

    private EditText engineNoInput;
    private EditText frameNoInput;

    LinearLayout layoutFamily;
    LinearLayout layoutCapacity;
    LinearLayout layoutGearbox;
    /**
     * chooseRadio means list mode and inputRadio means search mode. The mode picks which brand
     * activity the brand row opens and whether the series, capacity and gearbox rows must be
     * filled.
     */
    RadioButton chooseRadio;
    RadioButton inputRadio;
    String autoModelCode = "";

    /**
     * Static, so the id outlives this activity instance within the process. requestCarFamily sends
     * this value, and restoreSavedInput does not restore it, so it holds whatever brand was last
     * picked through result code 102.
     */
    private static String selectedBrandId = "";
    /**
     * Cached server arrays backing the lower rows. A null array makes its row show the ordering
     * toast instead of a picker, and the brand result branches reset all four to null.
     */
    JSONArray familyArray;
    JSONArray capacityArray;
    JSONArray gearboxArray;
    JSONArray modelArray;

    String defaultText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before restoreSavedInput, which writes straight into the views it
        // looks up.
        loadLayout(R.layout.cartype_setting, true);
        initViews();
        restoreSavedInput();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are told apart by resultCode, not requestCode: 102 carries an OptionItem under
        // carbrand, 103 a JSON string under jsonobject, and 104 a brandName string. data is
        // dereferenced without a null check in each of these branches.
        if (resultCode == 102) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                OptionItem opt = (OptionItem) bundle.get("carbrand");
                tvBrand.setText(opt.label);
                selectedBrandId = opt.code;
                // Dropping every cached array and clearing every lower text means the rows below
                // the brand cannot show values from the previous brand. The series lookup that
                // follows refills the chain from the top.
                familyArray = capacityArray = gearboxArray = modelArray = null;

                tvFamily.setText("");
                tvCapacity.setText("");
                tvGearbox.setText("");
                tvModel.setText("");

                // 查询车系
                requestCarSeries(selectedBrandId);

            }
        } else if (resultCode == 103) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String str = bundle.getString("jsonobject");
                try {
                    SafeJsonObject json = new SafeJsonObject(str);
                    tvModel.setText(json.optString("vehicleName"));
                    // vehicleId is stored as autoModelCode. The btn_next branch reads this key
                    // back and passes it to requestDetailedQuote, while the tvModel text only
                    // feeds validation.
                    BizCardPrefs.getEditor().putString("autoModelCode",
                            json.optString("vehicleId")).commit();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else if (resultCode == 104) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String brandName = bundle.getString("brandName");
                tvBrand.setText(brandName);
                // Same reset as the 102 branch, but the lookup by name uses mode 103 and opens the
                // configuration chooser directly, so the series, capacity and gearbox rows stay
                // empty. That is why validation skips those rows outside list mode.
                familyArray = capacityArray = gearboxArray = modelArray = null;
                tvFamily.setText("");
                tvCapacity.setText("");
                tvGearbox.setText("");
                tvModel.setText("");
                requestBrandByName(brandName);

            }
        }

    }

    private void initViews() {
        setTitleText("车型配置");
        tvBrand = (TextView) findViewById(R.id.tv_brandNum);
        tvFamily = (TextView) findViewById(R.id.tv_cheKuan);
        tvCapacity = (TextView) findViewById(R.id.tv_paiqiliang);
        tvGearbox = (TextView) findViewById(R.id.tv_shoudongzidong);
        tvModel = (TextView) findViewById(R.id.tv_peizhixinghao);
        engineNoInput = (EditText) findViewById(R.id.et_fadongjihao);
        // The engine and frame number fields are upper-cased as typed.
        engineNoInput.addTextChangedListener(new UpperCaseWatcher());
        frameNoInput = (EditText) findViewById(R.id.et_chejiahao);
        frameNoInput.addTextChangedListener(new UpperCaseWatcher());

        layoutFamily = (LinearLayout) findViewById(R.id.tr_cheKuan);
        layoutCapacity = (LinearLayout) findViewById(R.id.tr_paiqiliang);
        layoutGearbox = (LinearLayout) findViewById(R.id.tr_shoudongzidong);

        chooseRadio = (RadioButton) findViewById(R.id.rb_choose);
        inputRadio = (RadioButton) findViewById(R.id.rb_input);

        // 默认选中选择方式
        chooseRadio.setChecked(true);
        // Only the checked state is set here; nothing in this method changes the text color back
        // when the mode switches.
        chooseRadio.setTextColor(Color.WHITE);
        CarTypeCheckListener checkListener = new CarTypeCheckListener(this);
        // Only inputRadio gets the listener. Because the listener is attached here, before
        // restoreSavedInput runs, restoring a saved true state changes the button and fires
        // CarTypeCheckListener just as a user tap would.
        inputRadio.setOnCheckedChangeListener(checkListener);

    }

    private void restoreSavedInput() {
        boolean isRbInputLastChecked = BizCardPrefs.getPrefs().getBoolean(
                "rb_input_checked", false);
        inputRadio.setChecked(isRbInputLastChecked);

        // These keys are written by validateAndSaveInput, so the form reopens with the last values
        // that passed validation. The engine and frame texts set below also pass through
        // UpperCaseWatcher.
        String brandNum = BizCardPrefs.getPrefs().getString("brandNum", "");
        String cheKuan = BizCardPrefs.getPrefs().getString("cheKuan", "");
        String paiqiliang = BizCardPrefs.getPrefs().getString("paiqiliang", "");
        String shoudongzidong = BizCardPrefs.getPrefs()
                .getString("shoudongzidong", "");
        String peizhixinghao = BizCardPrefs.getPrefs().getString("peizhixinghao", "");
        String fadongjihao = BizCardPrefs.getPrefs().getString("fadongjihao", "");
        String chejiahao = BizCardPrefs.getPrefs().getString("chejiahao", "");

        tvBrand.setText(brandNum);
        tvFamily.setText(cheKuan);
        tvCapacity.setText(paiqiliang);
        tvGearbox.setText(shoudongzidong);
        tvModel.setText(peizhixinghao);
        engineNoInput.setText(fadongjihao);
        frameNoInput.setText(chejiahao);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        // Search mode opens CarBrandSearchActivity, which matches the brandName result (104). List
        // mode opens CarBrandListActivity, which matches the OptionItem result (102). Both use
        // requestCode 0, which onActivityResult ignores.
        case R.id.tr_brandNum:
            if (inputRadio.isChecked()) {
                Intent i = new Intent(context, CarBrandSearchActivity.class);
                startActivityForResult(i, 0);
            } else {
                Intent intent = new Intent(context, CarBrandListActivity.class);
                startActivityForResult(intent, 0);
            }

            break;
        case R.id.tr_cheKuan:
            try {
                // familyArray is filled by the mode 102 response, so tapping this row before a
                // series lookup has answered only shows the toast.
                if (familyArray != null) {
                    showFamilyPicker(familyArray);
                } else {
                    showToast("请按照列表项从上往下依次选择");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        case R.id.tr_paiqiliang:
            try {
                if (capacityArray != null) {
                    showCapacityPicker(capacityArray);
                } else {
                    showToast("请按照列表项从上往下依次选择");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        case R.id.tr_shoudongzidong:
            try {
                if (gearboxArray != null) {
                    showGearboxPicker(gearboxArray);
                } else {
                    showToast("请按照列表项从上往下依次选择");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        case R.id.tr_peizhixinghao:
            // Reopens the configuration chooser from the cached array, so picking again needs no
            // second network call.
            if (modelArray != null) {
                Intent intent = new Intent(context,
                        CarTypeSettingChooseActivity.class);
                intent.putExtra("jsonarray_string", modelArray.toString());
                startActivityForResult(intent, 1);
            } else {
                showToast("请按照列表项从上往下依次选择");
            }

            break;
        case R.id.btn_next:
            // A failed check has already shown its own toast, so the request is skipped silently
            // here.
            if (!validateAndSaveInput())
                return;
            // The engine and frame numbers are committed before requestDetailedQuote runs, because
            // that method reads them back from BizCardPrefs.getPrefs().
            BizCardPrefs.getEditor()
                    .putString("engineNo", engineNoInput.getText().toString());
            BizCardPrefs.getEditor().putString("vehicleFrameNo",
                    frameNoInput.getText().toString()).commit();

            // The model code comes from the preference written on result code 103, not from the
            // autoModelCode field.
            requestDetailedQuote(BizCardPrefs.getPrefs().getString("autoModelCode", ""));
            break;
        default:
            break;

        }

    }

    /**
     * 提交数据，拿到报价信息 和 车型种类信息
     * 
     * @param autoModelCode 车型代码
     */

    private void requestDetailedQuote(String autoModelCode) {
        try {
            // Builds the insurance payload almost entirely from stored preferences, plus fixed
            // flags. Keys with no stored value are sent as empty strings rather than left out.
            SafeJsonObject insuranceInfoJsonObject = new SafeJsonObject();
            insuranceInfoJsonObject.put("rcode", "1");

            insuranceInfoJsonObject.put("agentCode", BizCardPrefs.getPrefs()
                    .getString("agentCode", ""));
            // ecInsureId and departmentCode are sent only when both are stored and non-empty.
            // Otherwise both keys are omitted, and onResponse later writes the server's values
            // into the stored copy.
            if (!TextUtils.isEmpty(BizCardPrefs.getPrefs().getString("ecInsureId", "")) && !TextUtils.isEmpty(BizCardPrefs.getPrefs().getString("departmentCode", ""))){
                insuranceInfoJsonObject.put("ecInsureId",
                        BizCardPrefs.getPrefs().getString("ecInsureId", ""));

                insuranceInfoJsonObject.put("departmentCode",
                        BizCardPrefs.getPrefs().getString("departmentCode", ""));
            }
            insuranceInfoJsonObject.put("cityCode",
                    BizCardPrefs.getPrefs().getString("city_code", ""));


            String businessBeginDate = BizCardPrefs.getPrefs().getString(
                    "business_date", "");
            String compulsoryBeginDate = BizCardPrefs.getPrefs().getString(
                    "jiaoqiang_date", "");
            // The commercial and compulsory start dates are compared as plain strings for
            // checkInsuranceTime. For example, two identical date strings, or two empty strings,
            // give "1", and any difference gives "0".
            insuranceInfoJsonObject.put("insuranceBeginTime",
                    businessBeginDate);
            insuranceInfoJsonObject.put("insuranceBeginTime_105",
                    compulsoryBeginDate);
            // 检查交商是否同一天 0:不是同一天，1：是同一天
            insuranceInfoJsonObject.put(
                    "checkInsuranceTime",
                    compulsoryBeginDate.equals(businessBeginDate) ? "1"
                            : "0");
            insuranceInfoJsonObject.put("registeredName",
                    BizCardPrefs.getPrefs().getString("car_owner_name", ""));

            insuranceInfoJsonObject.put("personCert",
                    BizCardPrefs.getPrefs().getString("car_owner_id", ""));

            insuranceInfoJsonObject.put("specialCarFlag",
                    BizCardPrefs.getPrefs().getBoolean("second_car_checked", false) ? "1" : "0");
            insuranceInfoJsonObject.put("maintainOnTime", "01");
            insuranceInfoJsonObject.put("carTransferDate",
                    BizCardPrefs.getPrefs().getString("second_car_date", ""));
            insuranceInfoJsonObject.put("transferDate",
                    BizCardPrefs.getPrefs().getString("fazheng_date", ""));
            insuranceInfoJsonObject
                    .put("firstRegisterDate", BizCardPrefs.getPrefs().getString(
                            "register_login_date", ""));
            insuranceInfoJsonObject.put("tpf", "0");
            insuranceInfoJsonObject.put("newVehicleFlag",
                    BizCardPrefs.getPrefs().getBoolean("new_car_checked", false) ? "1" : "0");
            String averageMile = BizCardPrefs.getPrefs().getString("year_run_meters", "");
            // Maps the three stored mileage labels to "0", "1" and "2". Any other stored value,
            // including an empty one, leaves averageMile out of the payload entirely.
            if ("新车".equals(averageMile)) {
                insuranceInfoJsonObject.put("averageMile", "0");
            }else if ("小于三万公里".equals(averageMile)) {
                insuranceInfoJsonObject.put("averageMile", "1");
            }else if ("大于三万公里".equals(averageMile)) {
                insuranceInfoJsonObject.put("averageMile", "2");
            } 
            insuranceInfoJsonObject.put("rbCode", "");
            insuranceInfoJsonObject.put("platformId",
                    BizCardPrefs.getPrefs().getString("platformId", ""));
            // The city configuration is a JSON string cached in preferences; only its vehicleTax
            // field is copied into the payload.
            SafeJsonObject cityConfigJson = new SafeJsonObject(BizCardPrefs
                    .getPrefs().getString("getCityConfig", ""));
            insuranceInfoJsonObject.put("vehicleTax", cityConfigJson.optString("vehicleTax"));
            insuranceInfoJsonObject.put("payNo", "");
            insuranceInfoJsonObject.put("certDepartmentCode", "");
            insuranceInfoJsonObject.put("boroughAndCounty", "");
            insuranceInfoJsonObject.put("personnelName", "");
            insuranceInfoJsonObject.put("fuelType", "");
            insuranceInfoJsonObject.put("certificateDate", "");
            insuranceInfoJsonObject.put("insuredMobilePhone", "");
            insuranceInfoJsonObject.put("user", "2");

            // The second payload carries the vehicle identity: the licence code plus the engine
            // and frame numbers the btn_next branch just committed, and the model code argument.
            SafeJsonObject brandAutoModeJsonObject = new SafeJsonObject();
            brandAutoModeJsonObject.put("vehicleLicenceCode",
                    BizCardPrefs.getPrefs().getString("car_id", ""));
            brandAutoModeJsonObject.put("engineNo",
                    BizCardPrefs.getPrefs().getString("engineNo", ""));
            brandAutoModeJsonObject.put("vehicleFrameNo",
                    BizCardPrefs.getPrefs().getString("vehicleFrameNo", ""));

            brandAutoModeJsonObject.put("autoModelCode", autoModelCode);

            // Both payloads are built before the network check. When checkNetwork is false,
            // nothing is sent and no loading state is started.
            if (checkNetwork()) {
                sendLoadingStart();

                HashMap<String, String> desc = new HashMap<String, String>();
                desc.put("insuranceInfoJson",
                        insuranceInfoJsonObject.toString());

                desc.put("brandAutoModeJson",
                        brandAutoModeJsonObject.toString());
                // Both JSON payloads travel as strings inside the parameter map. onResponse reads
                // insuranceInfoJson and brandAutoModeJson back from this same map with r.getParams().
                desc.put("detailedQuoteJson", "");
                // No mode is set, so onResponse tells this reply apart by its method name
                // getDetailedQuote.
                BaseRequest baseRequest = new BaseRequest();
                baseRequest.send(handler, "getDetailedQuote", desc);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void requestCarSeries(String brandId) {
        // Guards run in order: no network or an empty id returns before the loading indicator
        // starts, so neither path leaves it showing.
        if (!checkNetwork())
            return;
        if (TextUtils.isEmpty(brandId)) {
            return;
        }
        sendLoadingStart();

        HashMap<String, String> desc = new HashMap<String, String>();
        // carBrandRequestJson:{"requestCode":"2","brandId":"0800000020","firstRegisterDate":"2011-08-11","user":"2"}
        SafeJsonObject json = new SafeJsonObject();
        try {
            // Each getCarBrand lookup sends its own requestCode: 2 for series by brand, 3 for
            // details by series, and 5 for configurations by brand name.
            json.put("requestCode", "2");
            json.put("brandId", brandId);
            json.put("firstRegisterDate",
                    BizCardPrefs.getPrefs().getString("register_login_date", ""));
            json.put("user", "2");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        desc.put("carBrandRequestJson", json.toString());
        BaseRequest baseRequest = new BaseRequest();
        // Mode 101 makes onResponse treat the reply as the series list for the chosen brand.
        baseRequest.setMode(101);
        baseRequest.send(handler, "getCarBrand", desc);
    }

    /**
     * 按车系查询车款、排气量和手动自动信息
     */
    final void requestCarFamily(String familyId) {
        if (!checkNetwork())
            return;
        if (TextUtils.isEmpty(familyId)) {
            return;
        }
        sendLoadingStart();

        HashMap<String, String> desc = new HashMap<String, String>();
        SafeJsonObject json = new SafeJsonObject();
        try {
            json.put("requestCode", "3");
            json.put("familyId", familyId);
            // The brand id comes from the static selectedBrandId rather than a parameter, so this
            // lookup depends on a 102 brand result having set it earlier.
            json.put("brandId", selectedBrandId);
            json.put("cityCode",
                    BizCardPrefs.getPrefs().getString("city_code", ""));
            json.put("user", "2");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        desc.put("carBrandRequestJson", json.toString());
        BaseRequest baseRequest = new BaseRequest();
        // Mode 102 makes onResponse cache the reply as familyArray and open the first picker in
        // the chain.
        baseRequest.setMode(102);
        baseRequest.send(handler, "getCarBrand", desc);
    }

    /**
     * 按品牌名称查询配置型号
     * 
     * @param brandName 品牌名称
     */
    private void requestBrandByName(String brandName) {
        if (!checkNetwork())
            return;
        if (TextUtils.isEmpty(brandName)) {
            return;
        }
        sendLoadingStart();

        HashMap<String, String> desc = new HashMap<String, String>();
        SafeJsonObject json = new SafeJsonObject();
        try {
            json.put("requestCode", "5");
            json.put("brandName", brandName);
            json.put("cityCode",
                    BizCardPrefs.getPrefs().getString("city_code", ""));
            json.put("firstRegisterDate",
                    BizCardPrefs.getPrefs().getString("register_login_date", ""));
            json.put("user", "2");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        desc.put("carBrandRequestJson", json.toString());
        BaseRequest baseRequest = new BaseRequest();
        // Mode 103 makes onResponse cache the reply as modelArray and open the configuration
        // chooser.
        baseRequest.setMode(103);

        baseRequest.send(handler, "getCarBrand", desc);
    }

    /**
     * 提交之前先做一波验证，然后将数据保存到本地
     * 
     * @return 验证是否通过
     */
    private boolean validateAndSaveInput() {

        // Every value is trimmed before it is checked, and the trimmed form is what gets saved.
        String brandNum = tvBrand.getText().toString().trim();
        String cheKuan = tvFamily.getText().toString().trim();
        String paiqiliang = tvCapacity.getText().toString().trim();
        String shoudongzidong = tvGearbox.getText().toString().trim();
        String peizhixinghao = tvModel.getText().toString().trim();
        String fadongjihao = engineNoInput.getText().toString().trim();
        String chejiahao = frameNoInput.getText().toString().trim();

        // The series, capacity and gearbox checks apply only in list mode. Brand, configuration,
        // engine number and frame number are required in both modes.
        boolean isSelect = chooseRadio.isChecked();
        // Checks run top to bottom, and only the first failure is reported by toast; later fields
        // are not checked until it is fixed.
        if (TextUtils.isEmpty(brandNum)) {
            showToast("请选择品牌型号！");
            return false;
        }
        // 如果选择按钮被选中则进行车款选择的验证；如果没有被选中，则不需要被执行。
        else if (TextUtils.isEmpty(cheKuan) && isSelect) {
            showToast("请选择车款！");
            return false;
        }

        else if (TextUtils.isEmpty(paiqiliang) && isSelect) {
            showToast("请选择排气量！");
            return false;
        }

        else if (TextUtils.isEmpty(shoudongzidong) && isSelect) {
            showToast("请选择手动自动设置！");
            return false;
        }

        else if (TextUtils.isEmpty(peizhixinghao)) {
            showToast("请选择配置型号！");
            return false;
        }

        else if (TextUtils.isEmpty(fadongjihao)) {
            showToast("请输入发动机号！");
            return false;
        }
        else if (!fadongjihao.matches("^[^\u4e00-\u9fa5]{1,}$")) {
            showToast("发动机号不能含有中文！");
            return false;
        }

        else if (TextUtils.isEmpty(chejiahao)) {
            showToast("请输入车架号！");
            return false;
        } else if (!chejiahao.matches("^[a-zA-Z0-9]{17}$")) {
            showToast("车架号为17位，只能包含字母和数字，请重新输入！");
            return false;
        } else {
            // 保存到本地，以供下次读取使用
            BizCardPrefs.getEditor().putString("brandNum", brandNum);
            BizCardPrefs.getEditor().putString("cheKuan", cheKuan);
            BizCardPrefs.getEditor().putString("paiqiliang", paiqiliang);
            BizCardPrefs.getEditor().putString("shoudongzidong", shoudongzidong);
            BizCardPrefs.getEditor().putString("peizhixinghao", peizhixinghao);
            BizCardPrefs.getEditor().putString("fadongjihao", fadongjihao);
            BizCardPrefs.getEditor().putString("chejiahao", chejiahao);

            // The mode is saved too, so that restoreSavedInput reopens the screen in the same mode.
            BizCardPrefs.getEditor().putBoolean("rb_input_checked",
                    inputRadio.isChecked());

            // A single commit writes all the edits queued above at once.
            BizCardPrefs.getEditor().commit();
            return true;
        }

    }

    /**
     * 获取dialog onresponse先，onClick后
     */
    void showFamilyPicker(JSONArray familyJsonArray) throws JSONException {
        if (familyJsonArray != null) {
            // The picker lists each distinct madeDate once, in the order the values first appear
            // in the array.
            String[] familyArray = collectDistinctValues(familyJsonArray, "madeDate");
            // Reorders the values so that the ones that parse as integers come first.
            familyArray = sortNumericFirst(familyArray);

            // The chosen entry is written into tvFamily. CarTypeConfirmHandler receives the sorted
            // values, so its positions match what the wheel shows.
            WheelPickerDialog picker = new WheelPickerDialog(context,
                    PickerType.KEY_VALUE, tvFamily, new CarTypeConfirmHandler(this, familyArray));
            picker.setTitle("选择车款");
        }

    }

    void showCapacityPicker(JSONArray capacityJsonArray) throws JSONException {
        if (capacityJsonArray != null) {
            // Capacity values are listed unsorted. The handler gets both the distinct values and
            // the full array, so the choice can be matched back to whole entries.
            String[] capacityArray = collectDistinctValues(capacityJsonArray, "capacityId");
            WheelPickerDialog picker = new WheelPickerDialog(context,
                    PickerType.KEY_VALUE, tvCapacity, new CarTypeModelHandler(this, capacityArray, capacityJsonArray));
            picker.setTitle("选择排气量");
        }

    }

    void showGearboxPicker(JSONArray gearboxJsonArray) throws JSONException {
        if (gearboxJsonArray != null) {
            // Same pattern as capacity, keyed by gearBoxType and handled by CarTypeOptionHandler.
            String[] gearboxArray = collectDistinctValues(gearboxJsonArray, "gearBoxType");
            WheelPickerDialog picker = new WheelPickerDialog(context,
                    PickerType.KEY_VALUE, tvGearbox,
                    new CarTypeOptionHandler(this, gearboxArray, gearboxJsonArray));
            picker.setTitle("选择手动自动");
        }
    }

    @Override
    public void onResponse(BaseRequest r) {

        // The raw body is parsed per branch. A parse failure in any branch shows the same retry
        // alert instead of throwing.
        String result = r.getRawResponse();
        // The request type set with setMode(...) comes back here. It separates the different answers
        // from the same endpoint.
        int reqType = r.getMode(); // 请求类型，用于一个接口多个请求
        if ("getCarBrand".equals(r.getMethodName())) {
            
                // Mode 101 is the series list for a brand. Each element is an object, and distinct
                // familyName values become the picker items.
                if (reqType == 101) {
                    String brandNumArray[];

                    try {
                        JSONArray arr = new JSONArray(result);
                        if (arr.length() > 0) {

                            brandNumArray = collectDistinctValues(arr, "familyName");

                            // This picker writes its choice into tvBrand. FamilySelectHandler also
                            // gets the full array so the chosen name can be matched back to an
                            // entry.
                            WheelPickerDialog picker = new WheelPickerDialog(
                                    context, PickerType.KEY_VALUE, tvBrand,
                                    new FamilySelectHandler(this, brandNumArray, arr));
                            picker.setTitle("选择品牌型号");
                            
                        } else if (arr.length() == 0) {
                            // An empty array shows an alert and opens no picker.
                            showAlertOk("无记录，请联系55555");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showAlertOk("数据解析异常，请重试");
                    }
                    
                } else if (reqType == 102) {
                    try {
                        // The array is cached before the picker opens, so the tr_cheKuan row can
                        // reopen the same list later without another request.
                        familyArray = new JSONArray(result);
                        showFamilyPicker(familyArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showAlertOk("数据解析异常，请重试");
                    }
                } else if (reqType == 103) {
                    try {
                        // modelArray is cached so the tr_peizhixinghao row can reopen the chooser.
                        // tvModel is cleared, which keeps validation failing until a 103 result
                        // fills it.
                        modelArray = new JSONArray(result);
                        Intent intent = new Intent(context,
                                CarTypeSettingChooseActivity.class);

                        intent.putExtra("jsonarray_string", modelArray
                                .toString());
                        startActivityForResult(intent, 1);
                        tvModel.setText("");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showAlertOk("数据解析异常，请重试");
                    }
                }
            }

        else if ("getDetailedQuote".equals(r.getMethodName())) {
            // The request's own parameter map is read back here to recover the payload that was
            // sent, so nothing has to be stored before the reply arrives.
            String insuranceInfoJson = (String) r.getParams().get("insuranceInfoJson");
            try {
                JSONArray jsonArray = new JSONArray(result);
                // Only the first element of the reply array is read; it supplies the server's
                // ecInsureId and departmentCode.
                SafeJsonObject json = new SafeJsonObject(jsonArray.optString(0));
                SafeJsonObject insuranceInfoJsonObject = new SafeJsonObject(
                        insuranceInfoJson);
                // These server values replace whatever the request sent for ecInsureId and
                // departmentCode in the stored copy of the insurance payload.
                insuranceInfoJsonObject.put("ecInsureId",
                        json.optString("ecInsureId"));
                insuranceInfoJsonObject.put("departmentCode",
                        json.optString("departmentCode"));
                // The raw reply is stored under two keys, each committed on its own.
                BizCardPrefs.getEditor().putString("getDetailedQuote", result).commit();
                BizCardPrefs.getEditor().putString("getDetailedQuote_carTypeSetting", result).commit();
                BizCardPrefs.getEditor().putString("insuranceInfoJson",
                        insuranceInfoJsonObject.toString());
                BizCardPrefs.getEditor().putString("brandAutoModeJson",
                        r.getParams().get("brandAutoModeJson").toString());

                BizCardPrefs.getEditor().putInt("radioButton_select", 0);

                BizCardPrefs.getEditor().putInt("tv_typeChoose", 0);
                Intent newCustomerInfoIntent = new Intent(this,
                        NewCustomerInsurAmountSelectActivity.class);
                UserLevelStore.applyLevel(3);
                // The navigation panel's static index is set to 2 and mirrored into the mPosition
                // preference before the next screen starts.
                NavigationPanel.selectedIndex = 2;
                BizCardPrefs.getEditor().putInt("mPosition",
                        NavigationPanel.selectedIndex);
                BizCardPrefs.getEditor().commit();
                startActivity(newCustomerInfoIntent);
            } catch (JSONException e) {
                e.printStackTrace();
                showAlertOk("数据解析异常，请重试");
            }

        }
    }

    String[] collectDistinctValues(JSONArray jsonArray, String keyword) throws JSONException {
        String[] array;

        // A null or empty input gives a zero-length array, never null, so callers can build
        // pickers without a null check.
        if (jsonArray != null && jsonArray.length() > 0) {
            ArrayList<String> resultArrayList = new ArrayList<String>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is read as a string and parsed as its own object, so an element
                // that is not an object raises JSONException to the caller.
                String result = jsonArray.optString(i);
                SafeJsonObject json = new SafeJsonObject(result);
                String brandNum = json.optString(keyword);
                // flag counts earlier copies of the value, and only a count of zero adds it. For
                // example, madeDate values 2012, 2013, 2012 give [2012, 2013], in first-seen
                // order.
                int flag = 0;
                for (int k = 0; k < resultArrayList.size(); k++) {
                    if (resultArrayList.get(k).equals(brandNum)) {
                        flag++;
                    }
                }
                if (flag == 0) {
                    resultArrayList.add(brandNum);
                }
            }
            array = new String[resultArrayList.size()];
            for (int k = 0; k < array.length; k++) {
                array[k] = resultArrayList.get(k);
            }

        } else {
            array = new String[0];
        }

        return array;
    }

    String[] sortNumericFirst(String[] array) {
        // Walks the input from the end. Integer-parsable values fill temp from the front, and the
        // rest fill it from the back.
        String[] temp = new String[array.length];
        int count = 0, count_1 = temp.length - 1;
        // For example, [A, 2012, B, 2013] gives [2013, 2012, A, B]: the numeric values end up in
        // reverse input order, and the others keep their input order.
        for (int k = array.length - 1; k > -1; k--) {
            try {
                // Only values that Integer.valueOf accepts count as numeric. A value too large for
                // int, or one containing letters or dots, throws and is placed at the back.
                Integer.valueOf(array[k]);
                temp[count] = array[k];
                count++;
            } catch (NumberFormatException e) {
                // 这样做使得带字母的在后面
                temp[count_1] = array[k];
                count_1--;
                e.printStackTrace();
            }
        }
        return temp;
    }

    @Override
    public boolean handleResponse(BaseRequest request) {
        // For getDetailedQuote only, a status of 0 with a non-empty message shows that message and
        // stops, so onResponse never runs for that reply.
        if ("0".equals(request.getStatusCode()) && !TextUtils.isEmpty(request.getMessage())) {
            if ("getDetailedQuote".equals(request.getMethodName())) {
                showAlertOk(request.getMessage());
                return false;
            }
        }
        // Every other reply must pass isRequestOk before the base class handles it.
        if (!isRequestOk(request)) {
            return false;
        }

        return super.handleResponse(request);
    }

    JSONArray filterMatchingEntries(JSONArray sourceArray, String familyName,
            String madeDate, String capacityId, String gearBoxType) {
        // Returns a new array of the source entries whose four fields match the given criteria; a
        // null or empty source gives an empty array.
        JSONArray resultArray = new JSONArray();
        try {
            if (sourceArray != null && sourceArray.length() > 0) {
                for (int i = 0; i < sourceArray.length(); i++) {
                    String result = sourceArray.optString(i);
                    // 拿到json对象
                    SafeJsonObject json = new SafeJsonObject(result);
                    // 条件为空时视为匹配该项自身的值
                    String matchFamilyName = TextUtils.isEmpty(familyName)
                            ? json.optString("familyName") : familyName;
                    String matchMadeDate = TextUtils.isEmpty(madeDate)
                            ? json.optString("madeDate") : madeDate;
                    String matchCapacityId = TextUtils.isEmpty(capacityId)
                            ? json.optString("capacityId") : capacityId;
                    String matchGearBoxType = TextUtils.isEmpty(gearBoxType)
                            ? json.optString("gearBoxType") : gearBoxType;
                    // An empty criterion compares a field with itself, so it always matches. For
                    // example, familyName X, capacityId 1.6 and two empty criteria keep every
                    // entry with that family and capacity, whatever its madeDate and gearBoxType.
                    if (json.optString("familyName").equals(matchFamilyName)
                            && json.optString("madeDate").equals(matchMadeDate)
                            && json.optString("capacityId").equals(matchCapacityId)
                            && json.optString("gearBoxType")
                                    .equals(matchGearBoxType)) {
                        // The parsed object is added, not the original string element.
                        resultArray.put(json);

                    }

                }
            }

        } catch (JSONException e) {
            // An exception stops the loop, and the entries matched up to that point are still
            // returned.
            e.printStackTrace();
        }
        return resultArray;
    }

}
