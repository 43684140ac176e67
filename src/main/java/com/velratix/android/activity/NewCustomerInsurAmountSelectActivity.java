/*
 * Drives a commercial-insurance quote screen with three options: a hot package, a basic package,
 * and a free combination of per-duty items. The hot and basic packages are rebuilt from a package
 * array saved in preferences; the free combination starts from the city's duty items, fetched with
 * "getCityInsuranceAmount". The radio buttons choose which list fills contentTable below its
 * header row, and they set which premium totals appear as badges and which appear as header
 * prices. In the free combination, changing an item's amount sends a "getDetailedQuote" request in
 * REQUEST_ITEM_AMOUNT mode, and the response is folded back into itemList. The next button sends a
 * request in REQUEST_OPEN_PREMIUM mode, whose response and parameters are stored in preferences
 * before NewInsurPremiumCountActivity starts.
 */
package com.velratix.android.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.velratix.android.R;
import com.velratix.android.model2.InsuranceDutyItem;
import com.velratix.android.request.BaseRequest;
import com.velratix.android.tool.AppUtils;
import com.velratix.android.tool.BizCardPrefs;
import com.velratix.android.tool.SafeJsonObject;
import com.velratix.android.tool.UserLevelStore;
import com.velratix.android.view.MessageDialog;
import com.velratix.android.view.NavigationPanel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Duty types 1 to 9 follow dependency rules that several methods apply together. Types 3 and 4 can
 * be chosen only while a type 2 item is insured, and types 5 to 9 only while a type 1 item is
 * insured. quoteWithAmount, refreshItemStates and validateItemChange each apply these same rules,
 * so a change to them must be made in all three places.
 */
public class NewCustomerInsurAmountSelectActivity extends SlideBaseActivity {

    /**
     * Request mode for re-quoting the free combination after one item changes. applyQuoteResult
     * handles this response by updating the rows and staying on this screen.
     */
    private static final int REQUEST_ITEM_AMOUNT = 100;
    /**
     * Request mode for the final quote. applyQuoteResult persists this response and then opens the
     * premium screen.
     */
    private static final int REQUEST_OPEN_PREMIUM = 101;

    TableLayout titleTable;
    TableLayout contentTable;
    RadioGroup chooseGroup;
    RadioButton hotRadio, basicRadio, freedomRadio;
    private TextView hotCount, basicCount, freedomCount;
    /**
     * hotQuoteJson and basicQuoteJson hold the raw insuranceList array text of each saved package,
     * and the next button sends it unchanged. selectedJson holds the list the free combination
     * will send, and it is replaced by each quote response and by each type choice.
     */
    private String hotQuoteJson = "", basicQuoteJson = "", selectedJson = "";
    /**
     * Put into the changed item's amount label when a per-item quote returns, so
     * validateItemChange can compare it with the label text from before the request.
     */
    String lastPriceText = "";
    /**
     * Untyped lists of InsuranceDutyItem. hotList and basicList come from the saved packages,
     * itemList is the free-combination rows built from the city response, and marketList is the
     * items of the latest quote response.
     */
    private ArrayList hotList, basicList, itemList, marketList;
    /**
     * hotTotalPremium and basicTotalPremium are each package's totalDiscountPremium. freedomTotal
     * is the last sum of itemList premiums, and onNextClicked reads it. marketTotal is the base
     * added to the free-combination sum in the header's market price.
     */
    private float hotTotalPremium = 0f, basicTotalPremium = 0f, freedomTotal = 0f, marketTotal = 0f;
    /**
     * Both views live in the header row, and whichever update*Total call receives false for the
     * selected option fills them.
     */
    private TextView tianpinPrice, marketPrice;
    TextView typeChooseView;
    /**
     * The raw city response is kept so parseCityItems can rebuild untouched free-combination rows
     * whenever the user resets or picks a starting package.
     */
    private String cityInsuranceJson;


    @Override
    public boolean handleResponse(BaseRequest request) {
        // A failed request stops here with false, and super.handleResponse is never reached.
        if (!isRequestOk(request)) {
            return false;
        }
        return super.handleResponse(request);
    }

    @Override
    public void onResponse(BaseRequest request) {
        // Responses are dispatched by the remote method name, because both request kinds share the
        // same handler.
        String response = request.getRawResponse();
        request.getMode();
        String method = request.getMethodName();
        // The city response must be parsed into itemList before restoreSelection runs, because the
        // free-combination branch of restoreSelection copies values into itemList and draws its
        // rows.
        if ("getCityInsuranceAmount".equals(method)) {
            cityInsuranceJson = response;
            Log.i("response", response);
            parseCityItems(response);
            restoreSelection();
        } else if ("getDetailedQuote".equals(method)) {
            applyQuoteResult(request);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Each radio case follows the same pattern. It highlights the chosen label, unchecks the
        // other two, draws the chosen list's rows, and calls update*Total with false for the
        // chosen option (header prices filled, badge hidden) and true for the others (badge
        // shown).
        switch (v.getId()) {
            case R.id.rb_hot:
                hotRadio.setTextColor(Color.WHITE);
                basicRadio.setTextColor(Color.BLACK);
                freedomRadio.setTextColor(Color.BLACK);
                // Both sibling buttons are unchecked from the tapped button's state before it is
                // forced checked. For example, tapping rb_hot makes isChecked true, so basic and
                // free become false, and hot then stays checked.
                basicRadio.setChecked(!hotRadio.isChecked());
                freedomRadio.setChecked(!hotRadio.isChecked());
                hotRadio.setChecked(true);
                showHotItems();
                updateHotTotal(false);
                updateBasicTotal(true);
                updateFreedomTotal(true);
                break;
            case R.id.rb_basic:
                hotRadio.setTextColor(Color.BLACK);
                basicRadio.setTextColor(Color.WHITE);
                freedomRadio.setTextColor(Color.BLACK);
                freedomRadio.setChecked(!basicRadio.isChecked());
                hotRadio.setChecked(!basicRadio.isChecked());
                basicRadio.setChecked(true);
                showBasicItems();
                updateHotTotal(true);
                updateBasicTotal(false);
                updateFreedomTotal(true);
                break;
            case R.id.rb_freedom:
                hotRadio.setTextColor(Color.BLACK);
                basicRadio.setTextColor(Color.BLACK);
                freedomRadio.setTextColor(Color.WHITE);
                basicRadio.setChecked(!freedomRadio.isChecked());
                hotRadio.setChecked(!freedomRadio.isChecked());
                freedomRadio.setChecked(true);
                showFreedomItems();
                updateBasicTotal(true);
                updateHotTotal(true);
                updateFreedomTotal(false);
                break;
            // The next button starts the quote for whichever option is checked, and the response
            // moves the user to the premium screen.
            case R.id.btn_next:
                onNextClicked();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters. The views and header row must exist before rows are drawn, and the
        // saved packages must be parsed before showHotItems reads hotList.
        loadLayout(R.layout.newcustomer_insur_amountselect, true);
        initViews();
        parseSavedPackages();
        hotRadio.setChecked(true);
        hotRadio.setTextColor(Color.WHITE);
        showHotItems();
        updateHotTotal(false);
        updateBasicTotal(true);
        // updateFreedomTotal also creates an empty itemList when none exists yet, so later size
        // reads work before the city response arrives.
        updateFreedomTotal(true);
        // The city items come last, and their response may switch the selection again through
        // restoreSelection.
        loadCityAmount();
    }

    private void initViews() {
        setTitleText("商业险报价");
        hotCount = (TextView) findViewById(R.id.tv_hot_count);
        basicCount = (TextView) findViewById(R.id.tv_basic_count);
        freedomCount = (TextView) findViewById(R.id.tv_freedom_count);
        chooseGroup = (RadioGroup) findViewById(R.id.rg_choose);
        hotRadio = (RadioButton) findViewById(R.id.rb_hot);
        basicRadio = (RadioButton) findViewById(R.id.rb_basic);
        freedomRadio = (RadioButton) findViewById(R.id.rb_freedom);
        contentTable = (TableLayout) findViewById(R.id.tl_content);
        titleTable = (TableLayout) findViewById(R.id.tl_title);
        // The header row is added to contentTable as child 0, and each show*Items call keeps that
        // child when it clears the table.
        addTitleRow();
    }

    private void onNextClicked() {
        String info;
        // Hot and basic resend their stored package arrays. The free combination sends
        // selectedJson with no item attached, but only when its premium sum is not 0.
        if (hotRadio.isChecked()) {
            quoteInsuranceList(hotQuoteJson, REQUEST_OPEN_PREMIUM);
        } else if (basicRadio.isChecked()) {
            quoteInsuranceList(basicQuoteJson, REQUEST_OPEN_PREMIUM);
        } else {
            if (freedomRadio.isChecked() && freedomTotal != 0) {
                quoteItem(null, selectedJson, REQUEST_OPEN_PREMIUM);
            } else {
                // With no usable choice, the city's "singleSubmitted" setting decides what
                // happens. Values 1 and 2 show a toast asking for a commercial-insurance choice,
                // values 3 and 4 ask for confirmation in a dialog, and any other value goes
                // straight to a quote.
                info = BizCardPrefs.getPrefs().getString("getCityConfig", "");
                int singleCase = 0;
                try {
                    SafeJsonObject cityConfig = new SafeJsonObject(info);
                    singleCase = cityConfig.optInt("singleSubmitted");
                    switch (singleCase) {
                        case 1:
                            showToast("请选择商业险");
                            break;
                        case 2:
                            showToast("请选择商业险");
                            break;
                        case 3:
                            new MessageDialog(context, "确认不选择商业险？", new AmountSelectConfirmListener(this), new AmountSelectCancelListener(this));
                            break;
                        case 4:
                            new MessageDialog(context, "确认不选择商业险？", new AmountSelectConfirmListener(this), new AmountSelectCancelListener(this));
                            break;
                        default:
                            // Nothing is chosen (the free total is 0): the quote is for no business insurance.
                            quoteItem(null, "[]", REQUEST_OPEN_PREMIUM);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    private void loadCityAmount() {
        // Without a network nothing is sent, so itemList stays empty until the screen is created
        // again.
        if (checkNetwork()) {
            sendLoadingStart();
            HashMap<String, String> params = new HashMap<String, String>();
            // The city code comes from preferences. An absent code is sent as an empty string.
            params.put("cityCode", BizCardPrefs.getPrefs().getString("city_code", ""));
            BaseRequest request = new BaseRequest();
            request.send(handler, "getCityInsuranceAmount", params);
        }
    }

    void parseSavedPackages() {
        // The saved value is an array of package objects, each with pkgCode, insuranceList and
        // totalDiscountPremium.
        String info = BizCardPrefs.getPrefs().getString("getDetailedQuote_carTypeSetting", "");
        if (!TextUtils.isEmpty(info)) {
            try {
                JSONArray codeNamesJson = new JSONArray(info);
                if (codeNamesJson != null && codeNamesJson.length() >= 1) {
                    for (int i = 0; i < codeNamesJson.length(); i++) {
                      /*-----------------------判断软件方案是热门还是基本型-----------------------*/
                        Log.i("hhhh", i + "====================");
                        String codeName = codeNamesJson.optString(i);
                        SafeJsonObject obj = new SafeJsonObject(codeName);
                        String typeCode = obj.optString("pkgCode");
                        // insuranceList is read twice: as text to resend unchanged on next, and as
                        // an array to build the displayed rows.
                        String detailedQuoteJson = obj.optString("insuranceList");
                        JSONArray items = obj.optJSONArray("insuranceList");
                        float totalDiscountPremium = (float) obj.optDouble("totalDiscountPremium");
                        // A package with an empty or absent item list is skipped, and the previous
                        // hot or basic values are kept.
                        if (items == null || items.length() < 1) {
                            continue;
                        }

                        ArrayList detailedList = new ArrayList();
                        for (int j = 0; j < items.length(); j++) {
                            String itemValue = items.optString(j);
                            SafeJsonObject itemJson = new SafeJsonObject(itemValue);
                            InsuranceDutyItem item = new InsuranceDutyItem();
                            // bindAmountView fills the item from its JSON and builds its table row
                            // view.
                            item.bindAmountView(context, itemJson);
                            detailedList.add(item);
                        }
                        // pkgCode "2" is the hot package and "1" the basic one, and other codes
                        // are ignored. If two packages share a code, the later one wins. For
                        // example,
                        // {"pkgCode":"2","insuranceList":[a,b],"totalDiscountPremium":1200} yields
                        // a two-item hotList and a hotTotalPremium of 1200.
                        if ("2".equals(typeCode)) {
                            hotQuoteJson = detailedQuoteJson;
                            hotList = detailedList;
                            hotTotalPremium = totalDiscountPremium;
                            Log.i("hhhh", "热门型");
                        } else if ("1".equals(typeCode)) {
                            Log.i("hhhh", "基本型");
                            basicQuoteJson = detailedQuoteJson;
                            basicList = detailedList;
                            basicTotalPremium = totalDiscountPremium;
                        }


                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    void addTitleRow() {

        // The header is inflated without a parent and added to contentTable rather than
        // titleTable, so it scrolls with the rows.
        View row = LayoutInflater.from(context).inflate(R.layout.newcustomer_insur_amountselect_item_title, null);
        TextView nameView = (TextView) row.findViewById(R.id.tv_amountName);
        TextView amountView = (TextView) row.findViewById(R.id.tv_baoe);
        TextView priceView = (TextView) row.findViewById(R.id.tv_baofei);
        tianpinPrice = (TextView) row.findViewById(R.id.tv_tianpinPrice);
        marketPrice = (TextView) row.findViewById(R.id.tv_marketPrice);
        typeChooseView = (TextView) row.findViewById(R.id.tv_typeChoose);

        /*------------------------设置显示-----------------------*/
        Resources res = context.getResources();
        String[] typeList = res.getStringArray(R.array.newinsur_typelist);
        // The type chooser starts on the first entry of newinsur_typelist, which onTypeChosen
        // treats as the empty combination.
        typeChooseView.setText(typeList[0]);
        nameView.setText(R.string.tianpin_tishi);
        amountView.setText("保额");
        priceView.setText("保费");

        contentTable.addView(row);
    }

    void showHotItems() {
        // Everything but the header row is removed, which also detaches the item views so they can
        // be added again.
        contentTable.removeViews(1, contentTable.getChildCount() - 1);
        typeChooseView.setVisibility(View.GONE);
        int size = hotList == null ? 0 : hotList.size();
        // Rows are ordered by dutyType from 1 to 9, keeping list order within a type, and items of
        // any other type are not drawn. For example, types [3,1,2] are drawn as 1, 2, 3. A null
        // hotList leaves only the header.
        for (int i = 1; i < 10; i++) {
            for (int j = 0; j < size; j++) {
                InsuranceDutyItem item = (InsuranceDutyItem) hotList.get(j);
                if (item.dutyType == i) {
                    contentTable.addView(item.itemView);
                }
            }
        }
    }

    void showBasicItems() {
        contentTable.removeViews(1, contentTable.getChildCount() - 1);
        typeChooseView.setVisibility(View.GONE);
        int size = basicList == null ? 0 : basicList.size();
        // Same ordering as the hot list: dutyType 1 to 9, and other types are not shown.
        for (int i = 1; i < 10; i++) {
            for (int index = 0; index < size; index++) {
                InsuranceDutyItem item = (InsuranceDutyItem) basicList.get(index);
                if (item.dutyType == i) {
                    contentTable.addView(item.itemView);
                }
            }
        }
    }


    void showFreedomItems() {
        contentTable.removeViews(1, contentTable.getChildCount() - 1);
        //自由组合显示出选择商业险的下拉框
        typeChooseView.setVisibility(View.VISIBLE);
        typeChooseView.setBackgroundResource(R.drawable.contact_select);
        Resources res = context.getResources();
        String[] typeList = res.getStringArray(R.array.newinsur_typelist);
        typeChooseView.setOnClickListener(new TypeSelectClickListener(this));
        // Unlike the package views, rows keep itemList order without sorting. itemList must
        // already be non-null, which the first updateFreedomTotal call ensures.
        int size = itemList.size();
        for (int index = 0; index < size; index++) {
            InsuranceDutyItem item = (InsuranceDutyItem) itemList.get(index);
            contentTable.addView(item.itemView);
        }
        // The rows were just re-added, so click and touch listeners are bound again under the
        // dependency rules.
        refreshItemStates();
    }

    void updateBasicTotal(boolean showHeader) {
        // An empty package list returns early and leaves its badge and the header prices as they
        // were.
        if (basicList == null || basicList.size() < 1) {
            return;
        }
        int size = basicList.size();
        float total = 0;
        for (int i = 0; i < size; i++) {
            InsuranceDutyItem item = (InsuranceDutyItem) basicList.get(i);
            // The total is the sum of each item's totalPremium, added through AppUtils.addFloats.
            total = AppUtils.addFloats(item.totalPremium, total);
        }
        // True means this option is not selected, so only the badge shows the sum. False means it
        // is selected: the badge is hidden, the header's first price shows the sum, and the market
        // price shows the package discount premium plus that sum. For example, items of 500 and
        // 300 with basicTotalPremium 1200 show 800 and 2000 before "元".
        if (showHeader) {
            basicCount.setText(AppUtils.formatFloat(total) + "");
            basicCount.setVisibility(View.VISIBLE);
        } else {
            basicCount.setText(AppUtils.formatFloat(total) + "");
            basicCount.setVisibility(View.GONE);
            if (tianpinPrice != null) {
                tianpinPrice.setText(AppUtils.formatFloat(total) + "元");
            }
            if (marketPrice != null) {
                marketPrice.setText(AppUtils.formatFloat(AppUtils.addFloats(basicTotalPremium, total)) + "元");
            }
        }
    }

    void updateHotTotal(boolean showHeader) {
        // Mirrors updateBasicTotal, using hotList and hotTotalPremium.
        if (hotList == null || hotList.size() < 1) {
            return;
        }
        int size = hotList.size();
        float total = 0;
        for (int i = 0; i < size; i++) {
            InsuranceDutyItem item = (InsuranceDutyItem) hotList.get(i);
            total = AppUtils.addFloats(item.totalPremium, total);
        }
        if (showHeader) {
            hotCount.setText(AppUtils.formatFloat(total) + "");
            hotCount.setVisibility(View.VISIBLE);
        } else {
            hotCount.setText(AppUtils.formatFloat(total) + "");
            hotCount.setVisibility(View.GONE);
            if (tianpinPrice != null) {
                tianpinPrice.setText(AppUtils.formatFloat(total) + "元");
            }
            if (marketPrice != null) {
                marketPrice.setText(AppUtils.formatFloat(AppUtils.addFloats(hotTotalPremium, total)) + "元");
            }
        }
    }

    void updateFreedomTotal(boolean showHeader) {
        if (itemList == null) {
            itemList = new ArrayList();
        }
        int size = itemList.size();
        float total = 0;
        for (int i = 0; i < size; i++) {
            InsuranceDutyItem item = (InsuranceDutyItem) itemList.get(i);
            total = AppUtils.addFloats(item.totalPremium, total);
        }
        // Stored so onNextClicked can tell an empty combination (0) from a chosen one.
        freedomTotal = total;
        if (showHeader) {
            freedomCount.setText(AppUtils.formatFloat(total) + "");
            freedomCount.setVisibility(View.VISIBLE);
        } else {
            freedomCount.setText(AppUtils.formatFloat(total) + "");
            freedomCount.setVisibility(View.GONE);
            if (tianpinPrice != null) {
                tianpinPrice.setText(AppUtils.formatFloat(total) + "元");
            }
            if (marketPrice != null) {
                // The market price here is based on marketTotal, which is whichever package or
                // quote the combination currently starts from.
                marketPrice.setText(AppUtils.formatFloat(AppUtils.addFloats(marketTotal, total)) + "元");
            }
        }
    }

    private void restoreSelection() {
        // Restoring is skipped at level 3 or below. openPremiumCount applies level 4, so the saved
        // choice is restored after the user has once gone on to the premium screen.
        if (UserLevelStore.getLevel() <= 3) {
            return;
        }
        // Read from the value that openPremiumCount stores: 0 is hot, 1 is basic, 2 is the free
        // combination.
        int selectButton = BizCardPrefs.getPrefs().getInt("radioButton_select", 0);
        Resources res = context.getResources();
        String[] typeList = res.getStringArray(R.array.newinsur_typelist);
        if (selectButton == 0) {
            hotRadio.setChecked(true);
            // performClick runs onClick, which redraws rows and totals for the restored option.
            hotRadio.performClick();
        } else if (selectButton == 1) {
            basicRadio.setChecked(true);
            basicRadio.performClick();
        } else if (selectButton == 2) {
            // The free branch sets the buttons by hand instead of clicking. It rebuilds the items
            // from the saved quote response, copies them into itemList, and then updates the
            // totals and rows.
            freedomRadio.setChecked(true);
            hotRadio.setChecked(false);
            basicRadio.setChecked(false);
            int index = BizCardPrefs.getPrefs().getInt("tv_typeChoose", 0);
            // The saved chooser index must fall within newinsur_typelist, and onTypeChosen only
            // ever stores 0, 1 or 2.
            typeChooseView.setText(typeList[index]);
            String value = BizCardPrefs.getPrefs().getString("getDetailedQuote", "");
            Log.i("hhhh", value);
            parseQuoteResult(value);
            copyItemValues(marketList, itemList);
            updateFreedomTotal(false);
            updateBasicTotal(true);
            updateHotTotal(true);
            showFreedomItems();

        }
    }

    private void parseQuoteResult(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONArray codeNamesJson = new JSONArray(response);
                if (codeNamesJson != null && codeNamesJson.length() >= 1) {
                    for (int i = 0; i < codeNamesJson.length(); i++) {
                        String codeName = codeNamesJson.optString(i);
                        SafeJsonObject obj = new SafeJsonObject(codeName);
                        String typeCode = obj.optString("pkgCode");
                        // selectedJson is replaced before the empty check, so even a package with
                        // an empty list changes what next will send.
                        selectedJson = obj.optString("insuranceList");
                        JSONArray items = obj.optJSONArray("insuranceList");
                        float totalDiscountPremium = (float) obj.optDouble("totalDiscountPremium");

                        // An empty item list returns and leaves marketList and marketTotal
                        // unchanged.
                        if (items == null || items.length() < 1) {
                            return;
                        }
                        ArrayList marketItems = new ArrayList();

                        for (int j = 0; j < items.length(); j++) {
                            String itemValue = items.optString(j);
                            SafeJsonObject itemJson = new SafeJsonObject(itemValue);
                            InsuranceDutyItem item = new InsuranceDutyItem();
                            item.bindAmountView(context, itemJson);
                            // Each quoted item is also written into the matching free-combination
                            // rows, so the visible labels follow the quote.
                            applyItemUpdate(item);
                            marketItems.add(item);
                        }
                        // With several packages in the response, the last one's total and items
                        // win.
                        marketTotal = totalDiscountPremium;
                        Log.i("TAG", marketTotal + "市场价");
                        marketList = marketItems;

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    void parseCityItems(String response) {
        // Each call replaces itemList with fresh rows, so earlier amounts are lost. An empty or
        // invalid response leaves the current list in place.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONArray data = new JSONArray(response);
                if (data != null && data.length() >= 1) {
                    ArrayList liseItems = new ArrayList();
                    for (int i = 0; i < data.length(); i++) {
                        String itemValue = data.optString(i);
                        SafeJsonObject itemJson = new SafeJsonObject(itemValue);
                        InsuranceDutyItem item = new InsuranceDutyItem();
                        // bindChevronView builds the city rows, which differ from the rows that
                        // bindAmountView builds for the packages.
                        item.bindChevronView(context, itemJson);
                        liseItems.add(item);
                    }
                    itemList = liseItems;
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void applyItemUpdate(InsuranceDutyItem selectedItem) {
        // Rows are matched by dutyType, and every row of that type receives the amount, note and
        // premium.
        if (itemList == null || itemList.size() < 1) {
            return;
        }
        for (int i = 0; i < itemList.size(); i++) {
            InsuranceDutyItem item = (InsuranceDutyItem) itemList.get(i);
            if (item.dutyType == selectedItem.dutyType) {
                item.totalPremium = selectedItem.totalPremium;
                item.amountNote = selectedItem.amountNote;
                item.amount = selectedItem.amount;
                item.premiumText.setText(AppUtils.formatFloat(item.totalPremium) + "");
                // Label choice: a positive premium shows "投保(进口)" for type 6 and "投保" for type 1,
                // a negative premium shows "不投保", and anything else shows amountNote. For example,
                // type 1 with premium 850 shows "投保", while type 3 with premium 0 shows its note.
                if (item.totalPremium > 0 && item.dutyType == 6) {
                    item.amountText.setText("投保(进口)");
                } else if (item.totalPremium > 0 && item.dutyType == 1) {
                    item.amountText.setText("投保");
                } else if (item.totalPremium < 0) {
                    item.amountText.setText("不投保");
                } else {
                    item.amountText.setText(item.amountNote);
                }
            }
        }
    }

    void copyItemValues(ArrayList srcList, ArrayList desList) {
        // A null source copies nothing, but the destination list must not be null.
        int scrSize = srcList == null ? 0 : srcList.size();
        int decSize = desList.size();
        for (int i = 0; i < decSize; i++) {
            InsuranceDutyItem decItem = (InsuranceDutyItem) desList.get(i);
            for (int j = 0; j < scrSize; j++) {
                InsuranceDutyItem srcItem = (InsuranceDutyItem) srcList.get(j);
                // Every matching source item overwrites the destination in turn, so the last match
                // wins.
                if (decItem.dutyType == srcItem.dutyType) {
                    decItem.amount = srcItem.amount;
                    decItem.amountNote = srcItem.amountNote;
                    decItem.totalPremium = srcItem.totalPremium;
                    // The later checks override this label. The result matches applyItemUpdate,
                    // except that a zero premium on type 6 or 1 keeps the note.
                    if (decItem.totalPremium < 0) {
                        decItem.amountText.setText("不投保");
                    } else {
                        decItem.amountText.setText(decItem.amountNote);
                    }
                    if (decItem.totalPremium > 0 && decItem.dutyType == 6) {
                        decItem.amountText.setText("投保(进口)");
                    }
                    if (decItem.dutyType == 1 && decItem.totalPremium > 0) {
                        decItem.amountText.setText("投保");
                    }
                    decItem.premiumText.setText(AppUtils.formatFloat(decItem.totalPremium) + "");
                }
            }
        }
    }

    void quoteWithAmount(InsuranceDutyItem item) {
        try {
            int size = itemList.size();
            JSONArray dutyItems = new JSONArray();
            // hasA and hasB are set as the single pass meets an insured type 1 or type 2 item. A
            // dependent item that comes earlier in itemList than its parent is therefore left out.
            boolean hasA = false;
            boolean hasB = false;
            for (int i = 0; i < size; i++) {
                InsuranceDutyItem dutyItem = (InsuranceDutyItem) itemList.get(i);
                if (!dutyItem.amountNote.equals("不投保") && dutyItem.dutyType == 1) {
                    dutyItems.put(dutyItem.toJson());
                    hasA = true;
                }

                if (!dutyItem.amountNote.equals("不投保") && dutyItem.dutyType == 2) {
                    dutyItems.put(dutyItem.toJson());
                    hasB = true;
                }

                // Types 3 and 4 go in only after hasB, and types 5 to 7 only after hasA.
                if (!dutyItem.amountNote.equals("不投保") && dutyItem.dutyType > 0 && dutyItem.dutyType < 8) {
                    //类型3、4依赖类型2，类型5至7依赖类型1
                    if (dutyItem.dutyType > 2 && dutyItem.dutyType < 5 && hasB) {
                        dutyItems.put(dutyItem.toJson());
                    }
                    if (dutyItem.dutyType > 4 && dutyItem.dutyType < 8 && hasA) {
                        dutyItems.put(dutyItem.toJson());
                    }
                } else if (!dutyItem.amountNote.equals("投保") && dutyItem.dutyType > 7 && dutyItem.dutyType < 10) {
                    if (dutyItem.dutyType > 7 && dutyItem.dutyType < 10 && hasA) {
                        dutyItems.put(dutyItem.toJson());
                    }
                }
            }
            // With nothing to send, no request is made. The combination resets to the city rows
            // with a zero market base.
            if (dutyItems.length() == 0) {
                /*-----------------------商业险不选择-----------------------*/
                marketTotal = 0;
                parseCityItems(cityInsuranceJson);
                showFreedomItems();

                updateFreedomTotal(false);
            } else {
                // selectedJson is updated before the request, so next resends this list even if
                // the per-item response is lost.
                selectedJson = dutyItems.toString();
                quoteItem(item, dutyItems.toString(), REQUEST_ITEM_AMOUNT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void quoteInsuranceList(String values, int requestType) {
        // Fields tpf "0" and user "2" are added to the stored insurance info. The package array is
        // wrapped in an object under insuranceList.
        if (checkNetwork()) {
            try {
                SafeJsonObject infoJson = null;
                SafeJsonObject detailedJson = new SafeJsonObject();
                String info = BizCardPrefs.getPrefs().getString("insuranceInfoJson", "");
                infoJson = new SafeJsonObject(info);
                infoJson.put("tpf", "0");
                infoJson.put("user", "2");
                // The array is parsed before sendLoadingStart, so invalid package text fails
                // before any loading state begins.
                JSONArray advices = new JSONArray(values);
                detailedJson.put("insuranceList", advices);
                sendLoadingStart();
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("insuranceInfoJson", infoJson.toString());
                params.put("brandAutoModeJson", BizCardPrefs.getPrefs().getString("brandAutoModeJson", ""));
                params.put("detailedQuoteJson", detailedJson.toString());
                BaseRequest request = new BaseRequest();
                request.setMode(requestType);
                request.send(handler, "getDetailedQuote", params);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Same request as quoteInsuranceList, but with type "3" added and the changed item attached
     * under "InsuranceAmount". That item is null when called from the next button.
     */
    private void quoteItem(InsuranceDutyItem item, String values, int requestType) {
        if (checkNetwork()) {
            try {
                SafeJsonObject infoJson = null;
                SafeJsonObject detailedJson = new SafeJsonObject();
                String info = BizCardPrefs.getPrefs().getString("insuranceInfoJson", "");
                infoJson = new SafeJsonObject(info);
                infoJson.put("tpf", "0");
                infoJson.put("type", "3");
                infoJson.put("user", "2");
                JSONArray advices = new JSONArray(values);
                detailedJson.put("insuranceList", advices);
                sendLoadingStart();
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("insuranceInfoJson", infoJson.toString());
                params.put("brandAutoModeJson", BizCardPrefs.getPrefs().getString("brandAutoModeJson", ""));
                params.put("detailedQuoteJson", detailedJson.toString());
                BaseRequest request = new BaseRequest();
                request.setMode(requestType);
                HashMap<String, InsuranceDutyItem> extras = new HashMap<String, InsuranceDutyItem>();
                extras.put("InsuranceAmount", item);
                request.setExtras(extras);
                request.send(handler, "getDetailedQuote", params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    void applyQuoteResult(BaseRequest request) {
        String response = request.getRawResponse();
        int requestType = request.getMode();
        // The per-item reply swaps in the new label, clears dependents when an item was dropped,
        // folds the quoted items into itemList, rebinds listeners and recomputes the total.
        if (requestType == REQUEST_ITEM_AMOUNT) {
            HashMap<String, Object> extras = request.getExtras();
            if (extras != null) {
                if (extras.get("InsuranceAmount") != null) {
                    InsuranceDutyItem item = (InsuranceDutyItem) extras.get("InsuranceAmount");
                    String oldAmount = item.amountText.getText().toString();
                    item.amountText.setText(lastPriceText);
                    validateItemChange(item, oldAmount);
                }
            }
            parseQuoteResult(response);
            refreshItemStates();
            updateFreedomTotal(false);
        } else if (requestType == REQUEST_OPEN_PREMIUM) {
            // The response and every sent parameter are stored, so restoreSelection and the next
            // screen can reuse this quote.
            BizCardPrefs.getEditor().putString("getDetailedQuote", response);
            BizCardPrefs.getEditor().putString("insuranceInfoJson", (String) request.getParams().get("insuranceInfoJson"));
            BizCardPrefs.getEditor().putString("brandAutoModeJson", (String) request.getParams().get("brandAutoModeJson"));
            BizCardPrefs.getEditor().putString("detailedQuoteJson", (String) request.getParams().get("detailedQuoteJson"));
            BizCardPrefs.getEditor().commit();
            // The index passed matches the checked option and is saved as radioButton_select for
            // restoreSelection.
            if (hotRadio.isChecked()) {
                openPremiumCount(true, 0);
            } else if (basicRadio.isChecked()) {
                openPremiumCount(true, 1);
            } else if (freedomRadio.isChecked()) {
                openPremiumCount(true, 2);
            }

        }
    }

    void refreshItemStates() {
        int size = itemList.size();
        for (int index = 0; index < size; index++) {
            InsuranceDutyItem dutyItem = (InsuranceDutyItem) itemList.get(index);
            // Types 1 and 2 stay clickable whatever their state. This method never sets checked to
            // false, so rows that validateItemChange locked stay locked until enabled here.
            if (dutyItem.dutyType == 1 || dutyItem.dutyType == 2) {
                dutyItem.checked = true;
            }
            // An insured type 1 enables every item above type 4, which covers types 5 to 9.
            if (!dutyItem.amountText.getText().equals("不投保") && dutyItem.dutyType == 1) {
                //类型1已投保时，开放类型5以上的选择
                for (int j = 0; j < size; j++) {
                    InsuranceDutyItem item = (InsuranceDutyItem) itemList.get(j);
                    if (item.dutyType > 4) {
                        item.checked = true;
                        bindItemActions(item);
                    }
                }

            } else if (!dutyItem.amountText.getText().equals("不投保") && dutyItem.dutyType == 2) {
                //类型2已投保时，开放类型3、4的选择
                for (int j = 0; j < size; j++) {
                    InsuranceDutyItem item = (InsuranceDutyItem) itemList.get(j);
                    if (item.dutyType == 3 || item.dutyType == 4) {
                        item.checked = true;
                        bindItemActions(item);
                    }
                }
            }
            // Each row is bound last, after any enabling above, so its listeners match its final
            // checked state.
            bindItemActions(dutyItem);
        }
    }

    void onTypeChosen(String selectedType) {

        Resources res = context.getResources();
        String[] typeList = res.getStringArray(R.array.newinsur_typelist);
        // The rows are rebuilt from the city response first, so each choice starts from clean
        // rows.
        parseCityItems(cityInsuranceJson);
        // Entry 0 starts an empty combination with a zero market base. Entries 1 and 2 preload the
        // hot or basic values, use that package's discount premium as the base, and make its
        // stored list the one next will send.
        if (typeList[0].equals(selectedType)) {
            marketTotal = 0;
            // The chooser index is saved so restoreSelection can show the same choice later.
            BizCardPrefs.getEditor().putInt("tv_typeChoose", 0);
            BizCardPrefs.getEditor().commit();
            showFreedomItems();
            updateBasicTotal(true);
            updateHotTotal(true);
            updateFreedomTotal(false);
        } else if (typeList[1].equals(selectedType)) {
            copyItemValues(hotList, itemList);
            marketTotal = hotTotalPremium;
            BizCardPrefs.getEditor().putInt("tv_typeChoose", 1);
            BizCardPrefs.getEditor().commit();
            showFreedomItems();
            updateBasicTotal(true);
            updateHotTotal(true);
            updateFreedomTotal(false);
            selectedJson = hotQuoteJson;
        } else if (typeList[2].equals(selectedType)) {
            marketTotal = basicTotalPremium;
            BizCardPrefs.getEditor().putInt("tv_typeChoose", 2);
            BizCardPrefs.getEditor().commit();
            copyItemValues(basicList, itemList);
            showFreedomItems();
            updateBasicTotal(true);
            updateHotTotal(true);
            updateFreedomTotal(false);
            selectedJson = basicQuoteJson;
        }
        typeChooseView.setText(selectedType);
    }

    void bindItemActions(final InsuranceDutyItem item) {
        if (item.checked == true) {
            // The label text is captured when the listener is attached, so rows must be rebound
            // after their label changes, which refreshItemStates does after each quote.
            final String currentText = item.amountText.getText().toString();
            item.clickLayout.setOnClickListener(new AmountPickClickListener(this, item, currentText));
            item.clickLayout.setOnTouchListener(new AmountButtonTouchListener(this, item));
        } else {
            item.clickLayout.setOnClickListener(null);
            item.clickLayout.setOnTouchListener(null);
        }
    }

    boolean validateItemChange(InsuranceDutyItem item, String oldAmount) {
        // Returns false when the label is unchanged, and then nothing is cleared.
        boolean hasChanged = true;
        int size = itemList.size();
        if (oldAmount.equals(item.amountText.getText())) {
            hasChanged = false;
        } else {
            // Dropping type 1 clears and locks its dependents. Types 5 to 7 become "不投保", and
            // types 8 and 9 are reset to the note "投保".
            if (item.amountText.getText().equals("不投保") && item.dutyType == 1) {
                //类型1不投保时，清空并锁定类型5至9
                item.amount = 0;
                item.amountNote = item.amountText.getText().toString();
                item.premiumText.setText("");
                item.totalPremium = 0;
                for (int i = 0; i < size; i++) {
                    InsuranceDutyItem dutyItem = (InsuranceDutyItem) itemList.get(i);
                    if (dutyItem.dutyType == 8 || dutyItem.dutyType == 9) {
                        dutyItem.amount = 0;
                        dutyItem.amountNote = "投保";
                        dutyItem.clickLayout.setOnClickListener(null);
                        dutyItem.premiumText.setText("");
                        dutyItem.amountText.setText(dutyItem.amountNote);
                        dutyItem.checked = false;
                        dutyItem.totalPremium = 0;
                    }
                    if (dutyItem.dutyType > 4 && dutyItem.dutyType < 8) {
                        dutyItem.amount = 0;
                        dutyItem.amountNote = "不投保";
                        dutyItem.clickLayout.setOnClickListener(null);
                        dutyItem.premiumText.setText("");
                        dutyItem.amountText.setText(dutyItem.amountNote);
                        dutyItem.checked = false;
                        dutyItem.totalPremium = 0;
                    }

                }
            } else if (item.amountText.getText().equals("不投保") && item.dutyType == 2) {
                //类型2不投保时，清空并锁定类型3、4
                item.amount = 0;
                item.amountNote = item.amountText.getText().toString();
                item.premiumText.setText("");
                item.totalPremium = 0;
                for (int i = 0; i < size; i++) {
                    InsuranceDutyItem dutyItem = (InsuranceDutyItem) itemList.get(i);
                    if (dutyItem.dutyType == 3 || dutyItem.dutyType == 4) {
                        dutyItem.amount = 0;
                        dutyItem.amountNote = "不投保";
                        dutyItem.clickLayout.setOnClickListener(null);
                        dutyItem.premiumText.setText("");
                        dutyItem.amountText.setText(dutyItem.amountNote);
                        dutyItem.checked = false;
                        dutyItem.totalPremium = 0;
                    }

                }
            } else if (item.amountText.getText().equals("不投保") && item.dutyType > 2 && item.dutyType < 8) {
                item.amount = 0;
                item.amountNote = item.amountText.getText().toString();
                item.premiumText.setText("");
                item.totalPremium = 0;
            } else if (item.amountText.getText().equals("投保") && item.dutyType > 7 && item.dutyType < 10) {
                item.amount = 0;
                item.amountNote = item.amountText.getText().toString();
                item.premiumText.setText("");
                item.totalPremium = 0;
            }

        }
        return hasChanged;
    }

    void openPremiumCount(boolean businessSelected, int type) {
        Intent intent = new Intent(context, NewInsurPremiumCountActivity.class);
        // Both flags are committed before the activity starts, so the next screen reads the saved
        // values.
        BizCardPrefs.getEditor().putBoolean("business_select", businessSelected);
        BizCardPrefs.getEditor().putInt("radioButton_select", type);
        BizCardPrefs.getEditor().commit();
        BizCardPrefs.getEditor().putBoolean("cb_jiaoqiang_selected", false);
        BizCardPrefs.getEditor().commit();
        startActivity(intent);
        // Level 4 is what lets restoreSelection run on later visits to this screen.
        UserLevelStore.applyLevel(4);
        NavigationPanel.selectedIndex = 3;
        // The navigation index is set to 3 and saved as mPosition for the navigation panel.
        BizCardPrefs.getEditor().putInt("mPosition", NavigationPanel.selectedIndex);
        BizCardPrefs.getEditor().commit();

    }
}
