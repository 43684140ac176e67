/*
 * Lets the user look up a list of policies by an identity number and, unless the vehicle is marked
 * new, a plate number, then shows either the input panel or the result panel. onCreate builds the
 * views, reloads the last successful result from BizConnectionPrefs, and may start a query from
 * intent extras. A submit validates the fields, stores them in BizCardPrefs and sends a
 * "getOrderList" request. The reply passes handleResponse, then onResponse parses it into the
 * adapter and caches it. The back key and back button first return from the result panel to the
 * input panel, then finish.
 */
package com.velratix.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velratix.android.R;
import com.velratix.android.adapter.OrderListAdapter;
import com.velratix.android.request.BaseRequest;
import com.velratix.android.tool.AppUtils;
import com.velratix.android.tool.BizCardPrefs;
import com.velratix.android.tool.BizConnectionPrefs;
import com.velratix.android.tool.SafeJsonObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自助查询：根据证件号码和车牌号码（新车无需车牌号码）查询保单列表。
 */
public class MyTianPinActivity extends ParentActivity {

    /**
     * The two panels are shown one at a time; goBack and onKeyDown treat inputPanel being GONE as
     * "results are showing".
     */
    private LinearLayout inputPanel; // 填写查询信息的面板

	private LinearLayout resultPanel; // 显示查询结果的面板
	
	EditText carIdInput;
	
	private EditText idNumInput;
	
	CheckBox newCarCheckBox;

	// 保单列表
	private ListView orderListView;
	private OrderListAdapter orderAdapter;
	/**
	 * List handed to OrderListAdapter at construction; rows are added only through orderAdapter.
	 */
	private ArrayList orderList;

    Button nextButton;

    /**
     * Clearing first makes a refresh replace the rows rather than append. A non-empty array is
     * cached, added element by element and shown. An empty array only raises an alert, leaving the
     * panel and cache as they were. A body that is not a JSON array raises the parse alert. For
     * example, "[{…},{…}]" yields two rows.
     */
    private void loadOrders(String body) {
        orderAdapter.clear();
        try {
            // 解析保单信息列表
            JSONArray orderJson = new JSONArray(body);
            if (orderJson.length() > 0) {
                // 有保单数据，保存缓存数据
                BizConnectionPrefs.getEditor().putString("getOrderInfo", body).commit();
                for (int i = 0; i < orderJson.length(); i++) {
                    // optJSONObject gives null for an element that is not an object, and that null
                    // is still added.
                    JSONObject order = orderJson.optJSONObject(i);
                    orderAdapter.add(order);
                }
                showResultPanel();
            } else if (orderJson.length() == 0) {
                // 无保险单信息，提示
                showAlertOk("\u65e0\u4fdd\u5355\u8bb0\u5f55\u3002\u3002\u3002");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showAlertOk("\u6570\u636e\u89e3\u6790\u5f02\u5e38\uff0c\u8bf7\u91cd\u8bd5");
        }
    }

	/**
	 * An empty or missing cache keeps the input panel; otherwise the cached body is parsed exactly
	 * as a server reply would be.
	 */
	private void restoreCachedOrders() {
		// 默认从填写信息页面进入
		showInputPanel();
		
		// 读取缓存，有缓存时直接显示上次的保单列表
		String cachedOrders = BizConnectionPrefs.getPrefs()
				.getString("getOrderInfo", "");
		if (TextUtils.isEmpty(cachedOrders)) {
			showInputPanel();
		}else{
			showResultPanel();
			loadOrders(cachedOrders);
		}
	}

    /**
     * Sets every view field, so it must run before any other method here.
     */
    private void initViews() {
        setTitleRes(R.string.myTianPin_title);

        // 初始化成员变量
        inputPanel = (LinearLayout) findViewById(R.id.ll_in);
        resultPanel = (LinearLayout) findViewById(R.id.ll_out);
        nextButton = (Button) findViewById(R.id.btn_next);
        // 默认显示查询面板
        showInputPanel();

        // 查询保单列表组件
        orderListView = (ListView) findViewById(R.id.lv_allschedule);
        orderListView.setOnItemClickListener(new TianPinItemClickListener(this));
        // 适配器
        orderList = new ArrayList();
        orderAdapter = new OrderListAdapter(this, orderList);
        orderListView.setAdapter(orderAdapter);

        // 输入车牌号码
        carIdInput = (EditText) findViewById(R.id.et_carId);
        // The watcher is attached before setText, so the saved plate passes through it; for the
        // identity field below, setText runs first.
        carIdInput.addTextChangedListener(new UpperCaseWatcher());
        carIdInput
                .setText(BizCardPrefs.getPrefs().getString("vehicleLicenceCode", ""));

        // 新车判别
        newCarCheckBox = (CheckBox) findViewById(R.id.cb_newCar);
        // The listener is attached before setChecked, so restoring the saved flag can fire it.
        newCarCheckBox.setOnCheckedChangeListener(new TianPinCheckedListener(this));
        newCarCheckBox.setChecked(BizCardPrefs.getPrefs().getBoolean("newCarFlag", false));

        // 输入身份证号
        idNumInput = (EditText) findViewById(R.id.et_idNum);
        idNumInput.setText(BizCardPrefs.getPrefs().getString("person_id", ""));
        idNumInput.addTextChangedListener(new UpperCaseWatcher());

    }

    /**
     * 保存输入以备下次使用
     */
    private void saveInputs() {
        // 保存配置
        BizCardPrefs.getEditor().putString(
                "vehicleLicenceCode", carIdInput.getText().toString().trim());
        // These keys match those read in initViews, so the next launch refills the form.
        BizCardPrefs.getEditor().putBoolean("newCarFlag", newCarCheckBox.isChecked());
        BizCardPrefs.getEditor().putString(
                "person_id", idNumInput.getText().toString().trim());
        BizCardPrefs.getEditor().commit();

    }

    /**
     * 校验输入的参数
     * */
    private boolean validateInputs() {
        // 检查车牌号码

        if (!newCarCheckBox.isChecked()) {
            String carNum = carIdInput.getText().toString().trim();
            // 判断车牌号码是否为空
            if (TextUtils.isEmpty(carNum)) {
                showToast("\u8f66\u724c\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a");
                return false;
            }

            // 判断车牌号码是否合规
            if (!carNum.matches("^[\u4e00-\u9fa5]{1}[A-Z]{1}[A-Z_0-9]{5}$")) {
                showToast("\u8f66\u724c\u53f7\u7801\u4e0d\u89c4\u8303\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
                // Focus moves to the plate field so it can be corrected; an identity-number
                // failure does not move focus.
                carIdInput.requestFocus();
                carIdInput.requestFocusFromTouch();
                return false;
            }
        }

        // 检查证件号码是否为空
        String idNum = idNumInput.getText().toString().trim().trim();
        // Only emptiness is checked; any non-blank text passes.
        if (TextUtils.isEmpty(idNum)) {
            showToast("\u8bf7\u8f93\u5165\u8eab\u4efd\u8bc1\u6216\u519b\u5b98\u8bc1\u6216\u62a4\u7167\u7b49");
            return false;
        }

        return true;
    }

    /**
     * 显示输入面板
     */
    private void showInputPanel() {
        inputPanel.setVisibility(View.VISIBLE);
        resultPanel.setVisibility(View.GONE);
    }

    /**
     * 显示结果面板
     */
    private void showResultPanel() {
        inputPanel.setVisibility(View.GONE);
        resultPanel.setVisibility(View.VISIBLE);
    }

	/**
	 * 触发请求保单列表
	 */
	private void queryOrders() {
        // A JSONException while building the request is printed and the query is dropped.
        try {
            requestOrderList();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	/**
	 * 向服务器请求保单列表
	 * @throws JSONException
	 */
	private void requestOrderList() throws JSONException {
		// Returns without sending when offline or when the identity number is empty. This matters
		// for onActivityResult, which skips validateInputs. With the new-car box checked the
		// payload holds newCarFlag "1", certificateNo and user "2", with no licenseNo.
		String idNum = idNumInput.getText().toString().trim();
		if (false == checkNetwork() || TextUtils.isEmpty(idNum)) {
			return;
		}
		sendLoadingStart();

		// 请求参数
		HashMap params = new HashMap();
		SafeJsonObject orderListReq = new SafeJsonObject();
		orderListReq
				.put("newCarFlag", (newCarCheckBox.isChecked()) ? "1" : "0");
		orderListReq.put("certificateNo", idNum);
		if (!newCarCheckBox.isChecked()) {
			orderListReq.put("licenseNo", carIdInput.getText().toString()
					.trim());
		}
		orderListReq.put("user", "2");

		// The whole request JSON travels as one string parameter; the reply arrives through
		// this.handler.
		params.put("orderListRequestJson", orderListReq.toString());
		// 发请求
		BaseRequest req = new BaseRequest();
		req.send(this.handler, "getOrderList", params);
	}
	
	@Override
    public boolean handleResponse(BaseRequest request) {
        // Returns false without delegating to the parent when isRequestOk rejects the request.
        if (!isRequestOk(request)) {
            return false;
        }

        return super.handleResponse(request);
    }
	
	@Override
	public void onResponse(BaseRequest req) {
		// 加载表格
        loadOrders(req.getRawResponse());
    }

    /**
     * Acts only when a certificateNo extra is present; a missing plate extra is taken as a new
     * car. These values overwrite the ones restored from prefs, because onCreate calls this last.
     * performClick then triggers the button as if tapped.
     */
    void queryFromIntent(){
        String idNum = getIntent().getStringExtra("certificateNo");
        String carNum = getIntent().getStringExtra("vehicleLicenceCode");
        boolean showBackBtn = getIntent().getBooleanExtra("canGoBack", true);
        if(!TextUtils.isEmpty(idNum)){
            idNumInput.setText(idNum);
            if(TextUtils.isEmpty(carNum)){
                newCarCheckBox.setChecked(true);
            }else{
                newCarCheckBox.setChecked(false);
                carIdInput.setText(carNum);
            }
            if(!showBackBtn){
                findViewById(R.id.btn_back).setVisibility(View.INVISIBLE);
            }
            nextButton.performClick();
        }
    }

    /**
     * From the result panel this returns to the input panel; from the input panel it closes the
     * screen.
     */
    void goBack(){
        if(inputPanel.getVisibility() == View.GONE){
            showInputPanel();
        }else{
            finish();
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 从其他界面返回本画面时，重新请求保单列表
		if (requestCode == 105) {
			// Re-queries with whatever the fields hold now, without validation or saving.
			queryOrders();
		}
	}

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Next and refresh share one path, so a refresh also re-validates and re-saves the inputs.
		case R.id.btn_next:
		case R.id.btn_reflash:
			if (validateInputs()) {
				saveInputs(); // 保存配置
				AppUtils.hideKeyboard(this, idNumInput);
				queryOrders();
			}
			break;
            // Cancel clears the identity number and the new-car flag but leaves the plate text.
            case R.id.btn_cancel:
                // 重置新车选项并清空证件号码
                newCarCheckBox.setChecked(false);
                idNumInput.setText("");
                break;
            case R.id.btn_logout:
                // 清空缓存并返回输入面板
                BizConnectionPrefs.getEditor().putString("getOrderInfo", "").commit();
                showInputPanel();
                break;
            case R.id.btn_back:
                goBack();
                break;
            default:
                super.onClick(v);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mytianpin);

		// Views must exist before the cache is restored, and the intent query runs last so its
		// values take precedence.
		initViews();
		restoreCachedOrders();
        queryFromIntent();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only while results are showing; on the input panel the default handling
		// applies.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(inputPanel.getVisibility() == View.GONE){
				goBack();
				return true;
			}
		}

		// 系统默认处理
		return super.onKeyDown(keyCode, event);
	}

	String blankText1 = "";

	String blankText2 = "";
    
}
