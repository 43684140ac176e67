/*
 * Runs the commercial insurance selection screen for returning customers: it loads city settings,
 * builds a table of insurance items, requests premium quotes from the server and opens the premium
 * screen. The work is a chain of server requests whose replies arrive in handleResponse and
 * onResponse, where they are told apart by method name and by the mode number given at send time.
 * onCreate sends getCityConfigDetail; a "000" reply triggers getCityInsuranceAmount, whose reply
 * builds the rows; then either a cached quote is restored or a mode 99 getDetailedQuote is sent.
 * Each item change produces a mode 100 quote, and the next button sends a mode 101 quote that, on
 * success, opens OldInsurPremiumCountActivity. amountItems, insuranceListJson and many
 * BizCardPrefs keys carry state between these steps.
 */
package com.velratix.android.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

import com.velratix.android.R;
import com.velratix.android.datepicker.WheelDatePicker;
import com.velratix.android.model2.InsuranceDutyItem;
import com.velratix.android.request.BaseRequest;
import com.velratix.android.tool.AppUtils;
import com.velratix.android.tool.BizCardPrefs;
import com.velratix.android.tool.CalendarData;
import com.velratix.android.tool.PickerType;
import com.velratix.android.tool.SafeJsonObject;
import com.velratix.android.tool.UserLevelStore;
import com.velratix.android.tool.WheelPickerDialog;
import com.velratix.android.view.MessageDialog;
import com.velratix.android.view.NavigationPanel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each row's premium and label live in InsuranceDutyItem objects held in amountItems. Rows depend
 * on one another by dutyType: types 3 and 4 need type 2 selected, and types 5 to 9 need type 1.
 */
public class OldCustomerInsurAmountSelectActivity extends OldSlidBaseActivity {
    TableLayout titleTable;
    TableLayout contentTable;
    Button nextButton;
    /**
     * cityInsuranceAmountJson keeps the raw getCityInsuranceAmount reply so that
     * submitSelectedItems can rebuild the rows from it. The three policy fields come from the city
     * config reply and set the date range for the pickers built on statuses -263 and -225.
     */
    private String cityInsuranceAmountJson, policyStartDate, policyEndDate, policyNonWorkingDays;
    /**
     * Both views are found inside the header row built by addTitleRow and stay null until then,
     * which is why updateTotals checks them for null.
     */
    private TextView totalPriceView, marketPriceView;
    /**
     * amountItems is replaced as a whole by parseItems and drives the table, the dependency rules
     * and the totals. parsedAmountItems only receives the list built by parseDetailedQuote.
     */
    private ArrayList amountItems = new ArrayList(), parsedAmountItems;
    private boolean dataLoaded = false;
    private String detailedQuoteJson = "",cachedCityCode ="",cachedPlatformId="";
    private float minimumPremium = 0, maximumPremium = 0;
    /**
     * Discount premium from the last parsed quote. updateTotals adds it to the summed premiums for
     * the market price view, and it is set back to 0 when no item is selected.
     */
    private float totalDiscountPremium = 0f;

    /**
     * After a mode 100 reply, onResponse writes this text into the clicked item's label before
     * checking its dependents.
     */
    String lastPriceText = "";
    /**
     * JSON array text of the current insurance list. It is refreshed from every quote reply and by
     * submitSelectedItems, sent again by the next button, and stored by openPremiumCount.
     */
    private String insuranceListJson = "";
    /**
     * Sum of item premiums computed by updateTotals. onNextClicked reads 0 as nothing selected.
     */
    private float selectedTotalAmount = 0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before the request, because the reply chain writes into the tables
        // and the next button that it looks up.
        super.onCreate(savedInstanceState);
        // 初始化界面

        inflateLayout(R.layout.oldcustomer_insur_amountselect, true);
        initViews();
        try {
            // The city code comes from the prefs key oldcityCode; with no stored value, an empty
            // code is sent.
            loadCityConfig(BizCardPrefs.getPrefs().getString("oldcityCode", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Without a network, nothing is sent and the chain never starts, so the table stays empty.
     */
    private void loadCityConfig(String cityCode) throws JSONException {
        // 发送起保城市配置请求
        if (checkNetwork()) {
            sendLoadingStart();
            JSONObject cityConfigRequest = new SafeJsonObject();
            HashMap params = new HashMap();
            cityConfigRequest.put("cityCode", cityCode);
            cityConfigRequest.put("user", "2");
            // The request body is a JSON string placed under one form parameter, not a nested map.
            params.put("cityConfigRequestJson", cityConfigRequest.toString());

            BaseRequest request = new BaseRequest();
            // The reply comes back through handler: handleResponse closes the screen on any status
            // other than "000", and onResponse stores the config and asks for the city's insurance
            // items.
            request.send(handler, "getCityConfigDetail", params);
        }
    }

    private void initViews() {
        setTitleText("商业险报价");
        contentTable = (TableLayout) findViewById(R.id.tl_content);
        titleTable = (TableLayout) findViewById(R.id.tl_title);
        nextButton = (Button) findViewById(R.id.btn_next);
        addTitleRow();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // IDs other than the next button are left to the base class, which handles them in
        // super.onClick.
        switch (v.getId()) {
            case R.id.btn_next:
                // 下一步
                onNextClicked();
                break;
            default:
                break;
        }
    }

    private void onNextClicked() {
        // A non-zero premium total means at least one item carries a premium, so the final mode
        // 101 quote is sent with the current list at once.
        if (selectedTotalAmount != 0) {
            //其余险种的报价
            requestDetailedQuote(null, insuranceListJson, 101);
        } else {
            //所有险种均未选择,询问是否确定不投保商业险
            String cityConfigJson = BizCardPrefs.getPrefs()
                    .getString("getOldCityConfig", "");
            SafeJsonObject cityConfig = null;
            try {
                cityConfig = new SafeJsonObject(cityConfigJson);
                // optInt yields 0 for a missing key, so a config without singleSubmitted falls to
                // the last branch and the quote is sent anyway; values 1 and 2 block with a
                // message, and values 3 and 4 ask for confirmation first.
                int singleSubmitted = cityConfig.optInt("singleSubmitted");
                if (singleSubmitted == 1 || singleSubmitted == 2) {
                    showAlertOk("请选择商业险");
                } else if (singleSubmitted == 3 || singleSubmitted == 4) {
                    // The confirm and dismiss listeners receive this activity so they can act on
                    // the user's answer.
                    new MessageDialog(context, "确认不选择商业险？",
                            new OldAmountOkListener(this), new OldAmountDismissListener(this));

                } else
                    requestDetailedQuote(null, insuranceListJson, 101);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds and sends one getDetailedQuote call from the given item list plus many stored prefs
     * values. mode comes back on the reply and chooses the onResponse branch: 99 is the first
     * quote, 100 follows an item change and 101 is the final quote before the next screen.
     */
    void requestDetailedQuote(InsuranceDutyItem item, String itemsJson, int mode) {
        if (checkNetwork()) {
            SafeJsonObject obj = new SafeJsonObject();
            try {
                // If itemsJson does not parse, the request still goes out, with no insuranceList
                // in detailedQuoteJson.
                JSONArray jsonArray = new JSONArray(itemsJson);
                obj.put("insuranceList", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            sendLoadingStart();
            HashMap params = new HashMap();
            try {
                JSONObject insuranceInfo = new SafeJsonObject();
                // A mode 99 request leaves out these nine fields. ecInsureId and platformId are
                // written back to prefs by mode 99 and mode 100 replies, so later requests send
                // the values the server returned.
                if (mode != 99) {
                    insuranceInfo.put("ecInsureId", BizCardPrefs.getPrefs().getString("oldecInsureId", ""));
                    insuranceInfo.put("platformId", BizCardPrefs.getPrefs().getString("oldplatformId", ""));
                    insuranceInfo.put("certificateDate", BizCardPrefs.getPrefs().getString("oldcertificateDate", ""));
                    insuranceInfo.put("vehicleStyle", "");
                    insuranceInfo.put("personnelName", BizCardPrefs.getPrefs().getString("oldpersonnelName", ""));
                    insuranceInfo.put("newVehicleFlag", BizCardPrefs.getPrefs().getString("oldnewVehicleFlag", ""));
                    insuranceInfo.put("payNo", "");
                    insuranceInfo.put("certDepartmentCode", "");
                    insuranceInfo.put("boroughAndCounty", "");
                }
                insuranceInfo.put("isRenewal", BizCardPrefs.getPrefs().getString("oldisRenewal", ""));
                insuranceInfo.put("renewalType", BizCardPrefs.getPrefs().getString("oldrenewalType", ""));
                insuranceInfo.put("latestBizPolicyNo", BizCardPrefs.getPrefs().getString("oldlatestPolicyNo_108", ""));
                insuranceInfo.put("latestForcePolicyNo", BizCardPrefs.getPrefs().getString("oldlatestPolicyNo_105", ""));
                insuranceInfo.put("firstRegisterDate", BizCardPrefs.getPrefs().getString("oldfirstRegisterDate", ""));
                insuranceInfo.put("rbCode", BizCardPrefs.getPrefs().getString("oldrbCode", ""));
                insuranceInfo.put("cityCode", BizCardPrefs.getPrefs().getString("oldcityCode", ""));
                insuranceInfo.put("rcode", BizCardPrefs.getPrefs().getString("oldrcode", ""));

                insuranceInfo.put("insuranceBeginTime", BizCardPrefs.getPrefs().getString("oldinsuranceBeginTime", ""));
                insuranceInfo.put("insuranceBeginTime_105", BizCardPrefs.getPrefs().getString("oldinsuranceBeginTime_105", ""));
                // checkInsuranceTime is "1" when exactly one of the two begin times is set, or
                // when both are set and equal; it is "0" when both are set and differ; it is not
                // sent when both are empty. Example: oldinsuranceBeginTime "A" with an empty _105
                // value gives "1".
                if ((!"".equals(BizCardPrefs.getPrefs().getString("oldinsuranceBeginTime", "")) && "".equals(BizCardPrefs.getPrefs().getString("oldinsuranceBeginTime_105", ""))) ||
                        ("".equals(BizCardPrefs.getPrefs().getString("oldinsuranceBeginTime", "")) && !"".equals(BizCardPrefs.getPrefs().getString("oldinsuranceBeginTime_105", "")))) {
                    insuranceInfo.put("checkInsuranceTime", "1");
                } else if (!"".equals(BizCardPrefs.getPrefs().getString("oldinsuranceBeginTime", "")) && !"".equals(BizCardPrefs.getPrefs().getString("oldinsuranceBeginTime_105", ""))) {
                    if (BizCardPrefs.getPrefs().getString("oldinsuranceBeginTime", "").equals(BizCardPrefs.getPrefs().getString("oldinsuranceBeginTime_105", ""))) {
                        insuranceInfo.put("checkInsuranceTime", "1");
                    } else {
                        insuranceInfo.put("checkInsuranceTime", "0");
                    }
                }

                insuranceInfo.put("registeredName", BizCardPrefs.getPrefs().getString("oldregisteredName", ""));
                insuranceInfo.put("personCert", BizCardPrefs.getPrefs().getString("oldpersonCert", ""));
                insuranceInfo.put("tpf", BizCardPrefs.getPrefs().getString("oldtpf", ""));
                insuranceInfo.put("user", "2");
                insuranceInfo.put("transferDate", BizCardPrefs.getPrefs().getString("oldtransferDate", ""));
                insuranceInfo.put("specialCarFlag", BizCardPrefs.getPrefs().getString("oldspecialCarFlag", ""));
                insuranceInfo.put("carTransferDate", BizCardPrefs.getPrefs().getString("oldcarTransferDate", ""));
                insuranceInfo.put("certificateNo", BizCardPrefs.getPrefs().getString("oldcertificateNo", ""));
                insuranceInfo.put("insuredMobilePhone", BizCardPrefs.getPrefs()
                        .getString("oldinsuredMobilePhone", ""));
                insuranceInfo.put("vehicleTax", BizCardPrefs.getPrefs()
                        .getString("oldvehicleTax", ""));
                // Vehicle details go in a second object, sent as brandAutoModeJson beside
                // insuranceInfoJson.
                JSONObject ad = new SafeJsonObject();
                ad.put("vehicleLicenceCode", BizCardPrefs.getPrefs()
                        .getString("oldvehicleLicenceCode", ""));
                ad.put("autoModelCode", BizCardPrefs.getPrefs().getString("oldautoModelCode", ""));
                ad.put("engineNo", BizCardPrefs.getPrefs()
                        .getString("oldengineNo", ""));
                ad.put("vehicleFrameNo", BizCardPrefs.getPrefs()
                        .getString("oldvehicleFrameNo", ""));
                ad.put("exhaustCapability", BizCardPrefs.getPrefs()
                        .getString("oldexhaustCapability", ""));
                ad.put("vehicleSeats", BizCardPrefs.getPrefs()
                        .getString("oldvehicleSeats", ""));
                params.put("insuranceInfoJson", insuranceInfo.toString());
                params.put("brandAutoModeJson", ad.toString());
                params.put("detailedQuoteJson", obj.toString());//城市险种修改后商业险组合
                BaseRequest request = new BaseRequest();
                // The mode and the clicked item ride on the request, so onResponse can find both
                // again. item is null for modes 99 and 101.
                request.setMode(mode);
                HashMap extras = new HashMap();
                extras.put("InsuranceAmount", item);
                request.setExtras(extras);
                request.send(handler, "getDetailedQuote", params);
            } catch (Exception e) {
            }
        }
    }

    private void requestCityInsuranceAmount() {
        if (checkNetwork()) {
            sendLoadingStart();
            HashMap params = new HashMap();
            // Only the stored city code is sent; the reply is the list of insurance items for that
            // city.
            params.put("cityCode", BizCardPrefs.getPrefs().getString("oldcityCode", ""));
            BaseRequest request = new BaseRequest();
            request.send(handler, "getCityInsuranceAmount", params);
        }
    }

    /**
     * 主要是刷新ui界面信息，点完了其所依赖的险种取值
     */
    public void refreshItemDisplay(InsuranceDutyItem item) {
        // Copies the quoted premium, amount and note from item onto every displayed row with the
        // same dutyType, then sets the row's label.
        if (amountItems == null || amountItems.size() < 1) return;
        for (int i = 0; i < amountItems.size(); i++) {
            InsuranceDutyItem currentItem = (InsuranceDutyItem) amountItems.get(i);
            if (currentItem.dutyType == item.dutyType) {
                currentItem.totalPremium = item.totalPremium;
                currentItem.amountNote = item.amountNote;
                currentItem.amount = item.amount;
                currentItem.premiumText.setText("" + AppUtils.formatFloat(currentItem.totalPremium));
                // Label choice, for example: type 6 with premium 120 shows "投保(进口)", type 1 with a
                // positive premium shows "投保", a negative premium shows "不投保", and a premium of 0
                // shows the amount note.
                if (currentItem.totalPremium > 0 && currentItem.dutyType == 6) {
                    currentItem.amountText.setText("投保(进口)");
                } else if (currentItem.totalPremium > 0 && currentItem.dutyType == 1) {
                    currentItem.amountText.setText("投保");
                } else if (currentItem.totalPremium < 0) {
                    currentItem.amountText.setText("不投保");
                } else {
                    currentItem.amountText.setText(currentItem.amountNote);
                }
            }
        }
    }


    /**
     * 险种选择变化后，清空该险种及其依赖险种的取值
     *
     * @param item 点击险种
     */
    boolean updateDependentItems(InsuranceDutyItem item, String oldText) {
        // Returns false only when the label has not changed since oldText was taken. Every other
        // path returns true, whether or not anything was reset.
        int count = amountItems.size();
        if (oldText.equals(item.amountText.getText())) {
            return false;
        }
        // Clearing type 1 resets it and every item that depends on it. Types 8 and 9 go back to
        // the label "投保", which submitSelectedItems treats as not chosen for those types, and
        // types 5 to 7 go to "不投保". All of them lose their click listener and their checked flag.
        if (item.amountText.getText().equals("不投保") && item.dutyType == 1) {
            item.amount = 0f;
            item.amountNote = item.amountText.getText().toString();
            item.premiumText.setText("");
            item.totalPremium = 0f;
            //重置依赖险种1的险种
            for (int i = 0; i < count; i++) {
                InsuranceDutyItem temp = (InsuranceDutyItem) amountItems.get(i);
                if (temp.dutyType == 8 || temp.dutyType == 9) {
                    temp.amount = 0f;
                    temp.amountNote = "投保";
                    //除去点击监听器
                    temp.premiumText.setOnClickListener(null);
                    temp.premiumText.setText("");
                    temp.amountText.setText(temp.amountNote);
                    temp.checked = false;
                    temp.totalPremium = 0f;
                }
                if (temp.dutyType > 4 && temp.dutyType < 8) {
                    temp.amount = 0f;
                    temp.amountNote = "不投保";
                    temp.premiumText.setOnClickListener(null);
                    temp.premiumText.setText("");
                    temp.amountText.setText(temp.amountNote);
                    temp.checked = false;
                    temp.totalPremium = 0f;
                }
            }
            return true;
        } else if (item.amountText.getText().equals("不投保") && item.dutyType == 2) {
            item.amount = 0f;
            item.amountNote = item.amountText.getText().toString();
            item.premiumText.setText("");
            item.totalPremium = 0f;
            //重置依赖险种2的险种
            for (int i = 0; i < count; i++) {
                InsuranceDutyItem temp = (InsuranceDutyItem) amountItems.get(i);
                if (temp.dutyType == 3 || temp.dutyType == 4) {
                    temp.amount = 0f;
                    temp.amountNote = "不投保";
                    temp.premiumText.setOnClickListener(null);
                    temp.premiumText.setText("");
                    temp.amountText.setText(temp.amountNote);
                    temp.checked = false;
                    temp.totalPremium = 0f;
                }
            }
            return true;
        } else if (item.amountText.getText().equals("不投保") && item.dutyType > 2 && item.dutyType < 8) {
            item.amount = 0f;
            item.amountNote = item.amountText.getText().toString();
            item.premiumText.setText("");
            item.totalPremium = 0f;
            return true;
        } else if (item.amountText.getText().equals("投保") && item.dutyType > 7 && item.dutyType < 10) {
            item.amount = 0f;
            item.amountNote = item.amountText.getText().toString();
            item.premiumText.setText("");
            item.totalPremium = 0f;
            return true;
        }
        return true;
    }

    /**
     * Saves the item list and the two selection flags and commits before starting the premium
     * screen, so that screen reads the values just written.
     */
    void openPremiumCount(boolean businessSelected) {
        BizCardPrefs.getEditor().putString("oldFreedomJsonStr", insuranceListJson);
        Log.i("next", BizCardPrefs.getPrefs().getString("oldgetDetailedQuote", ""));
        Intent intent = new Intent(context, OldInsurPremiumCountActivity.class);
        BizCardPrefs.getEditor().putBoolean("business_select", businessSelected);
        BizCardPrefs.getEditor().putBoolean("cb_jiaoqiang_selected_old", false);
        BizCardPrefs.getEditor().commit();
        startActivity(intent);
        // Raising the stored level above 2 makes restoreOrRequestQuote rebuild from the cached
        // quote instead of sending a new mode 99 request, provided UserLevelStore.getOldUserLevel
        // reports this value.
        UserLevelStore.applyOldUserLevel(3);
        // The navigation index is set in memory and also kept in prefs under mOldPosition.
        NavigationPanel.previousIndex = 2;
        BizCardPrefs.getEditor().putInt("mOldPosition", NavigationPanel.previousIndex);
        BizCardPrefs.getEditor().commit();
    }


    /**
     * 获取下一步请求的主险，附加险组合
     *
     * @param item 点击险种
     */
    void submitSelectedItems(InsuranceDutyItem item) {

        // Collects the selected items in list order and sends them as a mode 100 quote. The
        // selection flags are set while the loop runs, so a dependent item is included only if its
        // parent type comes earlier in amountItems.
        try {
            int count = amountItems.size();
            JSONArray array = new JSONArray();
            boolean carDamageSelected = false;//险种1是否投保
            boolean thirdPartSelected = false;//险种2是否投保
            // Example: a list ordered 1, 2, 5 with type 1 chosen adds 1 and then 5. If 5 came
            // before 1, it would be skipped because carDamageSelected would still be false.
            for (int i = 0; i < count; i++) {
                InsuranceDutyItem temp = (InsuranceDutyItem) amountItems.get(i);
                if (!temp.amountNote.equals("不投保")) {//不添加未投保的险种
                    if (temp.dutyType == 1) {
                        carDamageSelected = true;
                        array.put(temp.toJson());
                    }
                    if (temp.dutyType == 2) {
                        thirdPartSelected = true;
                        array.put(temp.toJson());
                    }
                }
                // Unselected items, and types of 0 or less or 8 or more, stop here. Only types 8
                // and 9 whose note is not "投保" can still be added, and only after type 1 has been
                // seen.
                if (temp.amountNote.equals("不投保") || temp.dutyType <= 0 || temp.dutyType >= 8) {
                    if (!temp.amountNote.equals("投保") && temp.dutyType > 7 && temp.dutyType < 10) {
                        if (carDamageSelected) {// 险种1投保时才添加
                            array.put(temp.toJson());
                        }
                    }
                    continue;
                }
                // Types 3 and 4 need type 2 selected, and types 5 to 7 need type 1.
                if (temp.dutyType > 2 && temp.dutyType < 5 && thirdPartSelected) {
                    // 险种2投保时才添加
                    array.put(temp.toJson());
                }
                if (temp.dutyType > 4 && temp.dutyType < 8 && carDamageSelected) {
                    // 险种1投保时才添加
                    array.put(temp.toJson());
                }
            }

            // With nothing selectable, no request is sent. The rows are rebuilt from the cached
            // city list, which holds no premiums, and the totals are redrawn.
            if (array.length() == 0) {
                // 没有选择任何可用的险种，需要将保费清空
                totalDiscountPremium = 0;
                parseItems(cityInsuranceAmountJson);
                refreshTable();
                updateTotals(false);
                return;
            }

            // The list is stored before the request goes out, so the next button can reuse it even
            // before the reply comes back.
            insuranceListJson = array.toString();
            requestDetailedQuote(item, array.toString(), 100);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 解析城市险种列表
     */
    void parseItems(String jsonString) {
        // Empty input, or an empty array at the check below, leaves the current rows unchanged.
        if (TextUtils.isEmpty(jsonString))
            return;
        try {
            JSONArray array = new JSONArray(jsonString);
            if (array == null || array.length() < 1) return;
            // The rows are built in a new list and assigned only after the loop ends, so a JSON
            // failure partway through keeps the old rows.
            ArrayList list = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                SafeJsonObject item = new SafeJsonObject(array.optString(i));

                InsuranceDutyItem dutyItem = new InsuranceDutyItem();
                // bindChevronView fills the item and its views from one city entry. The item views
                // become the table rows in refreshTable.
                dutyItem.bindChevronView(context, item);
                list.add(dutyItem);
            }
            amountItems = list;

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析险种最终保费
     */
    private void parseDetailedQuote(String jsonString) {
        // The reply is an array of quote objects, each with an insuranceList and a
        // totalDiscountPremium. Each entry of insuranceList updates the displayed row with the
        // same dutyType.
        if (TextUtils.isEmpty(jsonString))
            return;

        try {
            JSONArray array = new JSONArray(jsonString);
            if (array == null || array.length() < 1) return;
            for (int i = 0; i < array.length(); i++) {
                InsuranceDutyItem dutyItem;
                String result = array.optString(i);

                SafeJsonObject item = new SafeJsonObject(result);
                item.optString("pkgCode");
                JSONArray insurancearray = item.optJSONArray("insuranceList");
                float totalDiscountPremium = (float) item.optDouble("totalDiscountPremium");
                // An element without an insurance list stops the whole parse, keeping the state
                // set by earlier elements.
                if (insurancearray == null || insurancearray.length() < 1) return;
                ArrayList list = new ArrayList();
                for (int j = 0; j < insurancearray.length(); j++) {
                    SafeJsonObject items = new SafeJsonObject(insurancearray.optString(j));

                    dutyItem = new InsuranceDutyItem();
                    dutyItem.bindAmountView(context, items);
                    // Copies this quoted entry onto the matching row in amountItems. The new item
                    // itself is kept only in the parsed list.
                    refreshItemDisplay(dutyItem);
                    list.add(dutyItem);
                }
                // When the array holds more than one element, each element overwrites these three
                // fields, so the last one wins.
                this.insuranceListJson = insurancearray.toString();
                this.totalDiscountPremium = totalDiscountPremium;
                this.parsedAmountItems = list;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void restoreOrRequestQuote() {
        // Above level 2 the quote is rebuilt from the cached oldgetDetailedQuote without a
        // request. Otherwise a mode 99 quote is sent with the list cached under oldinsuranceList,
        // and the table appears only after a successful reply.
        if (UserLevelStore.getOldUserLevel() > 2) {
            detailedQuoteJson = BizCardPrefs.getPrefs().getString("oldgetDetailedQuote", "");
            Log.i("hhhh", detailedQuoteJson);
            Log.i("hhhh", insuranceListJson + "===");


            parseDetailedQuote(detailedQuoteJson);
            refreshTable();
            updateTotals(false);
            // The content table becomes visible only here or on a successful mode 99 reply.
            contentTable.setVisibility(View.VISIBLE);
        } else {
            requestDetailedQuote(null, BizCardPrefs.getPrefs()
                    .getString("oldinsuranceList", ""), 99);
        }
    }

    /**
     * 险种1、2默认可选；已投保时，其依赖的险种也可选
     */
    void updateItemStates() {
        // Types 1 and 2 are always marked selectable. When type 1 is not "不投保", every type above 4
        // becomes selectable; when type 2 is not "不投保", types 3 and 4 do. Nothing is unmarked
        // here; updateDependentItems does that.
        int count = amountItems.size();
        for (int i = 0; i < count; i++) {
            InsuranceDutyItem item = (InsuranceDutyItem) amountItems.get(i);
            if (item.dutyType == 1 || item.dutyType == 2) {
                item.checked = true;
            }
            if (!item.amountText.getText().equals("不投保") && item.dutyType == 1) {
                for (int j = 0; j < count; j++) {
                    InsuranceDutyItem otherItem = (InsuranceDutyItem) amountItems.get(j);
                    if (otherItem.dutyType > 4) {
                        otherItem.checked = true;
                        bindItemListeners(otherItem);
                    }
                }
            } else if (!item.amountText.getText().equals("不投保") && item.dutyType == 2) {
                for (int j = 0; j < count; j++) {
                    InsuranceDutyItem otherItem = (InsuranceDutyItem) amountItems.get(j);
                    if (otherItem.dutyType == 3 || otherItem.dutyType == 4) {
                        otherItem.checked = true;
                        bindItemListeners(otherItem);
                    }
                }
            }
            // Every row is rebound on each call, so its listeners pick up the current label and
            // checked flag.
            bindItemListeners(item);
        }
    }

    /**
     * 绑定/解绑监听器
     *
     * @param item
     */
    void bindItemListeners(InsuranceDutyItem item) {
        // The label at bind time is saved as oldAmountText and passed to the click listener, so
        // the listener's saved text is only as fresh as the last rebind.
        if (item.checked) {
            String oldAmountText = item.amountText.getText().toString();
            item.clickLayout.setOnClickListener(new OldAmountPickClickListener(this,
                    item, oldAmountText));
            item.clickLayout.setOnTouchListener(new OldAmountButtonTouchListener(this, item));
        } else {
            item.clickLayout.setOnClickListener(null);
            item.clickLayout.setOnTouchListener(null);
        }

    }

    void refreshTable() {
        // Clearing first keeps rows from piling up when this runs after each parse.
        contentTable.removeAllViews();
        context.getResources().getStringArray(R.array.newinsur_typelist);
        int count = amountItems.size();
        Log.i("TAG", amountItems.toString());
        for (int i = 0; i < count; i++) {
            InsuranceDutyItem item = (InsuranceDutyItem) amountItems.get(i);

            // Rows are added in amountItems order, which is the same order submitSelectedItems
            // uses for its dependency check.
            contentTable.addView(item.itemView);

        }
        // States are set only after the rows are attached, so listeners go onto the views being
        // shown.
        updateItemStates();
    }

    @Override
    public boolean handleResponse(BaseRequest request) {
        // Stays false on every early return below, so the base handler is skipped for those
        // statuses.
        boolean handled = false;
        String methodName = request.getMethodName();
        String resultEntry = request.getResult();
        try {
            if ("getDetailedQuote".equals(methodName)) {
                JSONArray jsonArray = new JSONArray(resultEntry);
                // The status is read from the first element of the reply array.
                JSONObject obj = jsonArray.getJSONObject(0);
                if ("-209".equals(obj.getString("statusCode"))) {
                    // Status -209 shows the server message; the OK listener receives the request
                    // mode to act on.
                    AlertDialog alert;
                    alert = new AlertDialog.Builder(this)
                            .setMessage(request.getMessage())
                            .setPositiveButton(R.string.ok,
                                    new OldAmountCancelListener(this, request.getMode()))
                            .create();
                    alert.show();
                    return handled;
                } else if (("-263").equals(obj.getString("statusCode")) && request.getMode() == 99) {
                    String oldBeginTime = "";
                    // oldBeginTime is empty here, so beginTime resolves to policyStartDate from
                    // the city config.
                    String beginTime = TextUtils.isEmpty(oldBeginTime) ? policyStartDate : oldBeginTime;
                    String endTime = policyEndDate;
                    String nonWorkingDays = policyNonWorkingDays;
                    CalendarData.init(context);
                    WheelDatePicker callBack = new OldBeginTimeListener(this,
                            new TextView(context));
                    callBack.setDateRange(beginTime, endTime, nonWorkingDays);
                    WheelPickerDialog dialog = new WheelPickerDialog(context,
                            PickerType.YEAR_MONTH_DAY_TIME, new TextView(context), callBack);
                    // For -263 and -225 in mode 99, only the server message is shown, and the
                    // method returns false.
                    this.showAlertOk(obj.getString("message"));
                    return handled;
                } else if (("-225").equals(obj.getString("statusCode")) && request.getMode() == 99) {
                    String oldBeginTime = "";
                    String beginTime = TextUtils.isEmpty(oldBeginTime) ? policyStartDate : oldBeginTime;
                    String endTime = policyEndDate;
                    String nonWorkingDays = policyNonWorkingDays;
                    CalendarData.init(context);
                    WheelDatePicker callBack = new OldInsuranceBeginTimeListener(this,
                            new TextView(context));
                    callBack.setDateRange(beginTime, endTime, nonWorkingDays);
                    WheelPickerDialog dialog = new WheelPickerDialog(context,
                            PickerType.YEAR_MONTH_DAY_TIME, new TextView(context), callBack);
                    this.showAlertOk(obj.getString("message"));
                    return handled;
                } else if (("-204").equals(obj.getString("statusCode"))) {
                    this.showAlertOk(obj.getString("message"));
                    this.nextButton.setEnabled(false);
                }
            } else if ("getCityConfigDetail".equals(methodName)
                    && !"000".equals(new SafeJsonObject(resultEntry).getString("statusCode"))) {
                this.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A transport error hides the next button on the first quote and disables it after an item
        // change.
        if (!TextUtils.isEmpty(request.getError())) {
            if (request.getMode() == 99) {
                nextButton.setVisibility(View.INVISIBLE);
            } else if (request.getMode() == 100) {
                nextButton.setEnabled(false);
            }
        }
        // The base handler runs only when isRequestOk accepts the reply. Otherwise the caller
        // receives false.
        if (isRequestOk(request)) {
            handled = super.handleResponse(request);
        }
        return handled;
    }

    @Override
    public void onResponse(BaseRequest request) {
        String resultEntity = request.getResult();
        int mode = request.getMode();
        // Set on every reply, whatever its method or mode.
        dataLoaded = true;

        String methodName = request.getMethodName();
        if ("getCityInsuranceAmount".equals(methodName)) {
            // The city list is cached in prefs and kept in cityInsuranceAmountJson for later
            // rebuilds.
            BizCardPrefs.getEditor().putString("getoldCityInsuranceAmount", resultEntity);
            BizCardPrefs.getEditor().commit();

            cityInsuranceAmountJson = resultEntity;
            parseItems(resultEntity);
            Log.i("first", resultEntity);
            // The rows must exist before restoreOrRequestQuote, because parseDetailedQuote updates
            // only rows already in amountItems.
            refreshTable();
            restoreOrRequestQuote();
        } else if ("getCityConfigDetail".equals(methodName)) {
            try {
                SafeJsonObject json = new SafeJsonObject(resultEntity);
                String errCode = json.getString("statusCode");
                // Only a "000" reply continues the chain; handleResponse has already closed the
                // screen on any other code.
                if ("000".equals(errCode)) {
                    BizCardPrefs.getEditor().putString("getOldCityConfig", resultEntity);
                    // vehicleTax is copied to the prefs key oldvehicleTax, which every
                    // getDetailedQuote request reads.
                    BizCardPrefs.getEditor().putString("oldvehicleTax", json.getString("vehicleTax"));
                    BizCardPrefs.getEditor().commit();
                    // These dates set the range for the date pickers built on statuses -263 and
                    // -225.
                    policyStartDate = json.getString("policyStartDate");
                    policyEndDate = json.getString("policyEndDate");
                    policyNonWorkingDays = json.getString("policyNonWorkingDays");
                    requestCityInsuranceAmount();
                }
            } catch (JSONException e) {
                // A config reply that cannot be read closes the screen.
                this.finish();
                e.printStackTrace();
            }
        } else if ("getDetailedQuote".equals(methodName)) {
            // Mode 100 follows an item change: it stores the returned IDs for later requests,
            // updates the clicked item's label and resets its dependents, and then applies the new
            // premiums. A parse failure disables the next button, but the remaining steps still
            // run.
            if (mode == 100) {
                try {
                    JSONObject object = new JSONArray(resultEntity).getJSONObject(0);
                    nextButton.setEnabled(true);
                    BizCardPrefs.getEditor().putString("oldecInsureId", object.getString("ecInsureId"));
                    BizCardPrefs.getEditor().putString("oldplatformId", object.getString("platformId"));
                    BizCardPrefs.getEditor().commit();
                    insuranceListJson = object.getJSONArray("insuranceList").toString();
                    Log.i("center", object.toString() + "  100");
                } catch (JSONException e) {
                    e.printStackTrace();
                    nextButton.setEnabled(false);
                }

                // The clicked item comes back through the extras set in requestDetailedQuote; it
                // is null when the request had no item.
                HashMap extras = request.getExtras();
                if (extras != null && extras.get("InsuranceAmount") != null) {
                    InsuranceDutyItem item = (InsuranceDutyItem) extras.get("InsuranceAmount");
                    String oldAmountText = item.amountText.getText().toString();
                    item.amountText.setText(lastPriceText);
                    updateDependentItems(item, oldAmountText);
                }
                // Dependents are reset before the quote is applied, so rows that appear in the
                // reply get their new premiums afterwards.
                parseDetailedQuote(resultEntity);
                updateItemStates();
                updateTotals(false);
            } else if (mode == 101) {
                // Mode 101 is the final quote. Only status "000" saves the reply and the three
                // request payloads and opens the premium screen; any other status leaves the user
                // here.
                try {
                    JSONObject obj = new JSONArray(resultEntity).getJSONObject(0);
                    if ("000".equals(obj.getString("statusCode"))) {
                        BizCardPrefs.getEditor().putString("oldgetDetailedQuote", resultEntity);
                        BizCardPrefs.getEditor().putString("oldinsuranceInfoJson",
                                (String) request.getParams().get("insuranceInfoJson"));
                        BizCardPrefs.getEditor().putString("oldbrandAutoModeJson",
                                (String) request.getParams().get("brandAutoModeJson"));
                        BizCardPrefs.getEditor().putString("olddetailedQuoteJson",
                                (String) request.getParams().get("detailedQuoteJson"));
                        insuranceListJson = obj.getJSONArray("insuranceList").toString();

                        BizCardPrefs.getEditor().commit();
                        openPremiumCount(true);
                        Log.i("center", obj.toString() + "  101");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (mode == 99) {
                // Mode 99 is the first quote. A "000" reply fills the rows, enables the next
                // button and shows the table; an unreadable reply closes the screen.
                try {
                    JSONObject object = new JSONArray(resultEntity).getJSONObject(0);
                    if ("000".equals(object.getString("statusCode"))) {
                        nextButton.setEnabled(true);
                        BizCardPrefs.getEditor().putString("oldecInsureId", object.getString("ecInsureId"));
                        BizCardPrefs.getEditor().putString("oldplatformId", object.getString("platformId"));
                        BizCardPrefs.getEditor().commit();
                        insuranceListJson = object.getJSONArray("insuranceList").toString();
                        parseDetailedQuote(resultEntity);
                        updateItemStates();
                        updateTotals(false);
                        contentTable.setVisibility(View.VISIBLE);
                        Log.i("center", object.toString() + "  99");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.finish();

                }
            }
        }


    }

    /**
     * Builds the header row and grabs the two total-price views.
     * initViews has to run it before updateTotals can write to those views.
     */
    void addTitleRow() {
        // The row is inflated without a parent and attached to titleTable at the end of this
        // method.
        View itemView = LayoutInflater.from(context).inflate(R.layout.oldcustomer_insur_amountselect_item_title, null);
        TextView nameText = (TextView) itemView.findViewById(R.id.tv_amountName);
        TextView limitText = (TextView) itemView.findViewById(R.id.tv_baoe);
        TextView chargeText = (TextView) itemView.findViewById(R.id.tv_baofei);
        totalPriceView = (TextView) itemView.findViewById(R.id.tv_tianpinPrice);
        marketPriceView = (TextView) itemView.findViewById(R.id.tv_marketPrice);
        nameText.setText("示例保险提示");
        limitText.setText("保额");
        chargeText.setText("保费");

        titleTable.addView(itemView);

    }

    void updateTotals(boolean clearing) {
        // Sums totalPremium over all rows. Example: premiums 100.5, 200 and 0 give 300.5; with
        // totalDiscountPremium 50, the market view shows 350.5元.
        float total = 0;
        // A null list is replaced with an empty one, so the sum is 0 instead of failing.
        if (amountItems == null) {
            amountItems = new ArrayList();
        }
        int count = amountItems.size();
        for (int i = 0; i < count; i++) {
            InsuranceDutyItem item = (InsuranceDutyItem) amountItems.get(i);
            total = AppUtils.addFloats(item.totalPremium, total);
            Log.i("TAG", "   " + total);
        }
        Log.i("TAG", "   " + total);
        // selectedTotalAmount is updated even when clearing is true. That flag only skips writing
        // to the two views.
        selectedTotalAmount = total;
        if (!clearing) {
            if (totalPriceView != null) {
                totalPriceView.setText(AppUtils.formatFloat(total) + "元");
            }
            if (marketPriceView != null) {
                String marketTotal = AppUtils.formatFloat(AppUtils.addFloats(totalDiscountPremium,
                        total));
                marketPriceView.setText(marketTotal + "元");
            }
        }
    }


}
