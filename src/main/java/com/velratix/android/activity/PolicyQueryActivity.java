/*
 * Looks up a motor policy by policy number and ID number, then shows a summary with its claims.
 * The user fills the input panel, or the launching intent supplies both values and the panel is
 * skipped. requestPolicyDetail sends getPolicyDetail, and onResponse sorts the reply's entries
 * into resultsByType by plan code, picks a tab and calls showResult, which fills the summary and
 * rebuilds the claim rows. currentType and resultsByType together decide which entry the detail
 * rows open, and back steps from the result panel to the input panel before the screen closes.
 */
package com.velratix.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.velratix.android.R;
import com.velratix.android.request.BaseRequest;
import com.velratix.android.tool.AppUtils;
import com.velratix.android.tool.BizCardPrefs;
import com.velratix.android.tool.SafeJsonObject;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 保单查询
 * 
 */
public class PolicyQueryActivity extends ParentActivity {

	/**
	 * Query result per PolicyType, holding at most one entry per type; onResponse rebuilds it for
	 * each reply.
	 */
	HashMap resultsByType = new HashMap(2);

	/**
	 * The type whose result the detail rows open; onCreate starts it as JIAOQIANG.
	 */
	PolicyType currentType;

	RadioGroup planRadioGroup;
	RadioButton jiaoqiangRadio ;
	RadioButton businessRadio ;
	
	TextView resultTitleText;
	TextView policyNoText;
	TextView insuredText;
	TextView insurTimeText;
	TextView premiumText;

	private TableLayout inputTable; // 输入区域的父容器
	private LinearLayout resultLayout;

	private EditText policyNoInput;
	private EditText idNumInput;

	private TableLayout claimTable;

	/**
	 * Fills the summary from the stored entry of the given type, or shows its message when
	 * statusCode is nonzero; a type with no entry is read as an empty object.
	 */
	void  showResult(PolicyType type) {
		try {
			SafeJsonObject orderJson = (SafeJsonObject) resultsByType.get(type);
			if( orderJson == null ) orderJson = new SafeJsonObject();
			int status = orderJson.optInt("statusCode" );
			String info = orderJson.optString("message");
			if ( status != 0) {
				showAlertOk(info);
			} else {
				resultTitleText.setText(orderJson.optString("planName"));
				policyNoText.setText(orderJson.optString("policyNo"));
				insuredText.setText(orderJson.optString("insurerName"));
				insurTimeText.setText(orderJson.optString("insuranceBeginTime"));
				premiumText.setText(orderJson.optString("totalActualPremium"));
				JSONArray claimArray = orderJson.optJSONArray("claimList");
				// Row 0 is the claim header and is kept; the rows of the policy shown before go.
				claimTable.removeViews(1,claimTable.getChildCount() -1); // 保留第一个 明细提示
				if( claimArray != null && claimArray.length() > 0 ){
					for(int i = 0 ; i < claimArray.length() ; i ++ ){
						addClaimRow( new SafeJsonObject( claimArray.optString(i) )  );
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加一条理赔记录（分隔线 + 理赔行）
	 */
	private void addClaimRow( SafeJsonObject obj ){
		// Each claim adds two children, a 1-pixel divider and then the row, so the table holds the
		// header plus 2 views per claim; the click listener receives the claim-number view.
		View claimTableItem = LayoutInflater.from(context).inflate( R.layout.order_query_claim_item , null);
		
		TextView tv_peianhao = (TextView) claimTableItem.findViewById(R.id.tv_peianhao);
		tv_peianhao.setText(obj.optString("claimNo"));
		
		ImageView divider = new ImageView(this);
		divider.setLayoutParams( 
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1) );
		divider.setBackgroundResource(R.drawable.line_01);
		claimTable.addView(divider);
		
		claimTable.addView(claimTableItem); // 添加一列
		claimTableItem.setOnClickListener( new PolicyClaimClickListener(this,tv_peianhao) );
	}
	
	private void queryPolicy(String policyNo,String id) {
		try {
			requestPolicyDetail(policyNo,id); // call server API
			Log.i("TAG", "eeeeeeeeeeeeeeeeeeeeeeeeeeeeee");
		} catch (JSONException e) {
			e.printStackTrace(); 

		}
	}

	/**
	 * The request goes out only when the network check passes and the ID number is non-empty;
	 * otherwise nothing happens, not even the loading indicator. The server gets a single
	 * parameter, policyRequestJson, holding certificateNo, policyNo and user as JSON text.
	 */
	private void requestPolicyDetail(String policyNo, String id) throws JSONException {
		if (checkNetwork() && !TextUtils.isEmpty(id)) {
			sendLoadingStart();
			SafeJsonObject requestJson = new SafeJsonObject();
			HashMap params = new HashMap();
			requestJson.put("certificateNo", id);
			requestJson.put("policyNo", policyNo);
			requestJson.put("user", "2");
			params.put("policyRequestJson", requestJson.toString());
			new BaseRequest().send(handler, "getPolicyDetail", params);
		}
	}

	/**
	 * When the intent carries both policyNo and id_number, both panels are hidden and the query
	 * runs at once; otherwise the inputs are prefilled with the values the query button last
	 * saved.
	 */
	private void readIntentArgs() {
		String savePolicyNo = getIntent().getStringExtra("policyNo");
		String saveId = getIntent().getStringExtra("id_number");
		if (!TextUtils.isEmpty(savePolicyNo) && !TextUtils.isEmpty(saveId)) {
			inputTable.setVisibility(View.GONE);
			resultLayout.setVisibility(View.GONE);
			queryPolicy(savePolicyNo,saveId);
		}else{
			policyNoInput.setText(BizCardPrefs.getPrefs().getString("policyNo",""));
			idNumInput.setText(BizCardPrefs.getPrefs().getString("id_number",""));
		}
	}

	/**
	 * Assigns inputTable and resultLayout before calling showInputPanel, which uses them, and
	 * starts on the 交强 tab.
	 */
	private void initViews() {
		setTitleRes(R.string.insuranceOrderQuery_title);

		inputTable = (TableLayout) findViewById(R.id.tl_input);
		resultLayout = (LinearLayout) findViewById(R.id.ll_output);
		
		showInputPanel(); 
		
		resultTitleText = (TextView) findViewById(R.id.tv_resultTitle);
		policyNoInput = (EditText) findViewById(R.id.et_policyNumber);
		idNumInput = (EditText) findViewById(R.id.et_idNum);

		policyNoText = (TextView) findViewById(R.id.tv_policyNumber);
		insuredText = (TextView) findViewById(R.id.tv_beibaoxianren);
		insurTimeText = (TextView) findViewById(R.id.tv_insurTime);
		premiumText = (TextView) findViewById(R.id.tv_baofei);
 
		planRadioGroup = (RadioGroup) findViewById(R.id.rg_choose);
		jiaoqiangRadio = (RadioButton) findViewById(R.id.rb_jiaoqiang);
		businessRadio = (RadioButton) findViewById(R.id.rb_business);
		jiaoqiangRadio.setChecked(true);
		
		planRadioGroup.setOnCheckedChangeListener( new PolicyTypeCheckListener(this));
		
		claimTable = ((TableLayout) findViewById(R.id.tl_ClaimList));
	}

	private void clearInputs() {
		policyNoInput.setText("");
		idNumInput.setText("");
	}

	/** 保单查询 **/
	private void submitQuery() {
		String policyNo = policyNoInput.getText().toString().trim();
		String id = idNumInput.getText().toString().trim();
		Log.i("TAG", "fffffffffffffffffffffffff");
		queryPolicy(policyNo,id);
	}

	@Override
	public boolean handleResponse(BaseRequest request) {
		// A failed request returns false and never reaches the parent's handling.
		if (!isRequestOk(request))
			return false;

		return super.handleResponse(request);
	}

	/**
	 * 处理保单查询返回的结果列表
	 **/
	@Override
	public void onResponse(BaseRequest request) {
		String result = request.getRawResponse();
		try {
			JSONArray resultArray = new JSONArray(result);
			// Earlier results and any hidden tabs are reset before the new reply is sorted.
			resultsByType.clear();
			jiaoqiangRadio.setVisibility( View.VISIBLE );
			businessRadio.setVisibility( View.VISIBLE );

			if (resultArray.length() > 0) {
				// 先把相应 结果 按照 类型插入到 结果列表中
				String tmpJsonStr = "";
				SafeJsonObject tmpSafeJsonObj = null;
				for (int i = 0; i < resultArray.length(); i++) {
					tmpJsonStr = resultArray.optString(i);
					tmpSafeJsonObj = new SafeJsonObject(tmpJsonStr);
					// Entries with any other plan code are dropped, and a later entry with the
					// same code replaces an earlier one.
					int planCode = tmpSafeJsonObj.optInt("planCode");

					// 105：交强险，108：商业险
					if (105 == planCode) {
						resultsByType.put(PolicyType.JIAOQIANG, tmpSafeJsonObj);
					} else if (108 == planCode) {
						resultsByType.put(PolicyType.BUSINESS, tmpSafeJsonObj);
					}
				}
				// 接着就先处理单个 或暂无数据的情况
				if (resultsByType.isEmpty()) {
					// 没有保单（保单号或证件号不符）：显示服务端的提示
					showAlertOk(request.getMessage());
					return;
				}
				// When only one type is present, both tabs are hidden and that type is checked and
				// shown; a reply holding just a 108 entry shows the business result with no tabs.
				// When both are present, the 交强 tab is shown first.
				if (resultsByType.get(PolicyType.JIAOQIANG) == null) {
					jiaoqiangRadio.setVisibility( View.GONE );
					businessRadio.setVisibility( View.GONE );
					businessRadio.setChecked(true);
					showResult(PolicyType.BUSINESS);
				} else if (resultsByType.get(PolicyType.BUSINESS) == null) {
					jiaoqiangRadio.setVisibility( View.GONE );
					businessRadio.setVisibility( View.GONE );
					jiaoqiangRadio.setChecked(true);
					showResult(PolicyType.JIAOQIANG);
				} else {
					jiaoqiangRadio.setChecked(true);
					showResult(PolicyType.JIAOQIANG);
				}
 
				showResultPanel();
			} else if (resultArray.length() == 0) {
				// An empty array gets this local message, while entries that match neither plan
				// code get the server's message above.
				showAlertOk("无保单记录。。。");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showAlertOk("数据解析异常，请重试");
		}
	}

	void showInputPanel() {
		inputTable.setVisibility(View.VISIBLE);
		resultLayout.setVisibility(View.GONE);
	}

	void showResultPanel() {
		inputTable.setVisibility(View.GONE);
		resultLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * From the result panel, back returns to the input form unless the activity_from extra names
	 * OrderDetailActivity; in every other case the screen closes.
	 */
	void goBack() {
		if (inputTable.getVisibility() == View.GONE
				&& !OrderDetailActivity.class.getSimpleName().equals(getIntent().getStringExtra("activity_from"))) {
			showInputPanel();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.policy_query_btn: {
			String policyNo = policyNoInput.getText().toString().trim();
			if( TextUtils.isEmpty(policyNo) ){
				showToast("请输入 保单号");
				return;
			}
			String idNum = idNumInput.getText().toString().trim();
			if (TextUtils.isEmpty(idNum.trim())) {
				showToast("请输入身份证或军官证或护照等");
				return;
			}
			// Both values are saved before the query so that readIntentArgs can prefill them the
			// next time.
			BizCardPrefs.getEditor().putString("policyNo",policyNo);
			BizCardPrefs.getEditor().putString("id_number",idNum);
			BizCardPrefs.getEditor().commit();

			AppUtils.hideKeyboard(this, idNumInput);
			Log.i("TAG", "dddddddddddddddddddddddddddddd");
			submitQuery();
		}
			break;
		case R.id.btn_back:
			goBack();
			break;
		case R.id.btn_cancel:
			clearInputs();
			break;
		case R.id.tr_goDetail: {
			// Opens PolicyDetailActivity with the two keys its readExtras reads, OrderQueryType
			// and JsonString.
			Intent tmpIntent = new Intent(context, PolicyDetailActivity.class);
			// currentType follows the checked tab (PolicyTypeCheckListener); onResponse shows this
			// row only after checking the tab of a type the reply holds.
			tmpIntent.putExtra("OrderQueryType",currentType);
			tmpIntent.putExtra("JsonString",
					resultsByType.get(currentType).toString());
			startActivity(tmpIntent);
		}
			break;
		case R.id.tr_goClaimDetail: {
			// The claim-detail screen gets the same two extras as the policy detail screen.
			Intent tmpIntent = new Intent(context,ClaimDetailActivity.class);
			tmpIntent.putExtra("OrderQueryType",currentType);
			tmpIntent.putExtra("JsonString",
					resultsByType.get(currentType).toString());
			startActivity(tmpIntent);
		}
			break; 
		// These two views are consumed here without any action, so their clicks never reach
		// super.onClick.
		case R.id.iv_insuranceOrder_query:
		case R.id.iv_oldCustomer_insur:
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.policy_query);

		// initViews has to run before readIntentArgs, which may hide the panels and start a query
		// at once.
		currentType = PolicyType.JIAOQIANG;
		initViews();
		readIntentArgs();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is intercepted only while the input panel is hidden; it then goes through goBack
		// and is reported as handled.
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && inputTable.getVisibility() == View.GONE) {
			goBack();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

}
