/*
 * Hosts a multi-step insurance flow inside a SlidingMenu. A LeftMenuFragment fills the left pane,
 * and the show methods swap the centre pane by committing a fresh step fragment into center_frame.
 * Fragments call back into public helpers for car type lists, amount wheels and duty item views.
 * confirmInsure submits only when agreed is true, posting the stored insurance, recognizee and
 * delivery data as postInsure. onResponse then opens payment when the status is 002 and otherwise
 * shows the server's message.
 */
package com.velratix.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.velratix.android.R;
import com.velratix.android.lib.SlidingMenu;
import com.velratix.android.model.InsuranceAmountFragment;
import com.velratix.android.model.DeliveryAddressFragment;
import com.velratix.android.model.InsuredFragment;
import com.velratix.android.model.LeftMenuFragment;
import com.velratix.android.model.OldInsuranceBaseFragment;
import com.velratix.android.model.PolicyConfirmFragment;
import com.velratix.android.model.PremiumCountFragment;
import com.velratix.android.model.VehicleInfoFragment;
import com.velratix.android.model2.InsuranceDutyItem;
import com.velratix.android.request.BaseRequest;
import com.velratix.android.tool.AppDialogs;
import com.velratix.android.tool.AppUtils;
import com.velratix.android.tool.BizCardPrefs;
import com.velratix.android.tool.SafeJsonObject;
import com.velratix.android.view.AmountWheelController;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class SlidingActivity extends ParentActivity {
	/**
	 * Display width in pixels, set in onCreate. Because it is static, it holds the value from the
	 * most recent onCreate and reads 0 before any has run.
	 */
	public static int screenWidth;

	/**
	 * The main layout of the application can slide the menu
	 */
	SlidingMenu slidingMenu;
	/**
	 * Left Menu Fragment
	 */
	LeftMenuFragment leftFragment;

	/**
	 * Middle the state of the Fragment
	 */
	OldInsuranceBaseFragment centerFragment;
	/**
	 * Each step field holds the instance most recently created by its show method; replace removes
	 * earlier instances from center_frame.
	 */
	VehicleInfoFragment vehicleInfoFragment;
	InsuredFragment insuredFragment;
	DeliveryAddressFragment deliveryAddressFragment;
	PolicyConfirmFragment policyConfirmFragment;
	InsuranceAmountFragment insuranceAmountFragment;
	PremiumCountFragment premiumCountFragment;

	/**
	 * An instance of the transaction class
	 */
	FragmentTransaction transaction;

	public int selectedIndex = 0;
	/**
	 * Gate for confirmInsure: while it is false, only the accept-terms alert is shown and nothing
	 * is submitted.
	 */
	public boolean agreed = false;


	/**
	 * Builds the submission from three stored JSON strings. The insurance info gets rcode 2, then
	 * the recognizee and delivery address fields are merged into it by AppUtils.copyJsonFields.
	 * Nothing is sent when checkNetwork reports no connection.
	 */
	private void submitInsuranceRequest() {
		try {
			if (checkNetwork()) {
				// 如果网络正常

				// 通过工具类获取数据
				String insuranceInfoJson = BizCardPrefs.getPrefs()
						.getString("oldinsuranceInfoJson", "");

				// 转换为JSON对象
				SafeJsonObject insuranceInfo = new SafeJsonObject(insuranceInfoJson);

				insuranceInfo.put("rcode", "2");

				// 将受益人信息复制置JSON对象中
				String recognizeeJson = BizCardPrefs.getPrefs().getString("oldrecognizee_info_json", "");
				// 将受益人信息置JSON对象中
				AppUtils.copyJsonFields(recognizeeJson, insuranceInfo);
				// 将配送地址信息复制置JSON对象中
				String addressJson = BizCardPrefs.getPrefs().getString("olddeliveryaddress_info_json", "");
				// 将配送地址信息置JSON对象中
				AppUtils.copyJsonFields(addressJson, insuranceInfo);

				// 显示loading界面
				sendLoadingStart();


				// Any JSONException from parsing or merging the stored data is thrown before
				// loading starts, so no loading view is opened for it.
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("insuranceInfoJson", insuranceInfo.toString());
				// Brand/model and detailed quote JSON are sent as the stored strings without
				// parsing; a missing key sends the "" default given here.
				params.put("brandAutoModeJson",
						BizCardPrefs.getPrefs().getString("oldbrandAutoModeJson", ""));
				// 加载detailedQuote
				params.put("detailedQuoteJson", BizCardPrefs.getPrefs()
						.getString("olddetailedQuoteJson", ""));
				// 提交
				new BaseRequest().sendWithTimeout(handler, "postInsure", params,
						20000);
			}
		} catch (JSONException e) {
			// 打印异常信息
			e.printStackTrace();
		}

	}


	/**
	 * Keys for the car type choices come from cartype_list_key, and getCarTypeValues reads the
	 * matching cartype_list_value array.
	 */
	public String[] getCarTypeKeys() {
		return context.getResources().getStringArray(
				R.array.cartype_list_key);

	}

	/**
	 * Each call builds a new wheel controller over the given layout; nothing is cached.
	 */
	public AmountWheelController createLayoutView(LinearLayout controllerLayout) {
		return new AmountWheelController(
				context, controllerLayout);
	}

	/**
	 * applyDetail and readDetail only hand this activity's context and the coverage JSON to the
	 * item, choosing its chevron binding or its amount binding.
	 */
	public void applyDetail(InsuranceDutyItem item,
							SafeJsonObject coverage) {
		item.bindChevronView(context, coverage);
	}

	@Override
	public boolean handleResponse(BaseRequest request) {
		// A failed request returns false before the parent's handling runs; isRequestOk decides
		// what counts as ok.
		if (!isRequestOk(request)) {
			return false;
		}
		return super.handleResponse(request);
	}


	public void readDetail(InsuranceDutyItem item,
						   SafeJsonObject coverage) {
		item.bindAmountView(context, coverage);
	}

	@Override
	public void onResponse(BaseRequest request) {
		String rdata = request.getRawResponse();
		request.getMode();
		// Only postInsure replies are handled; other methods pass with no action.
		if ("postInsure".equals(request.getMethodName())) {
			// 对这里面的数据进行解析
			try {
				// The raw reply is parsed as a JSON array whose first element is read as an
				// object. For example, [{"statusCode":"002","ecInsureId":"A1","premium":"850"}]
				// opens payment for A1 with premium 850.
				JSONArray jsonArray = new JSONArray(rdata);
				SafeJsonObject iResult = new SafeJsonObject(
						jsonArray.optString(0));
				if ("002".equals(iResult.optString("statusCode"))) {
					String policyId = iResult.optString("ecInsureId");
					String premiumValue = iResult.optString("premium");
					AppDialogs.goToPay(context, policyId, premiumValue);
				} else {
					showAlertOk(request.getMessage());
				}
			} catch (JSONException e) {
				// A reply that cannot be parsed as a JSON array ends here with only a stack trace
				// and no alert for the user.
				e.printStackTrace();
			}

		}
	}

	/**
	 * used to load default car type list
	 */
	public String[] getCarTypeValues() {
		return context.getResources().getStringArray(
				R.array.cartype_list_value);
	}

	public void hideMenu() {
		slidingMenu.hideMenu();
	}

	public LayoutInflater getInflater() {
		return LayoutInflater.from(context);
	}

	public String[] getInsureTypes() {
		return context.getResources().getStringArray(
				R.array.newinsur_typelist);

	}

	/**
	 * Replace the main layout of the current state
	 */
	public void showHomeFragment() {
		// Each show method begins its own transaction in the shared transaction field and commits
		// a new fragment into center_frame, replacing whichever step was shown.
		transaction = getSupportFragmentManager().beginTransaction();
		centerFragment = new OldInsuranceBaseFragment();
		transaction.replace(R.id.center_frame, centerFragment);
		transaction.commit();

	}

	public void showVehicleInfoFragment() {
		transaction = getSupportFragmentManager().beginTransaction();
		vehicleInfoFragment = new VehicleInfoFragment();
		transaction.replace(R.id.center_frame, vehicleInfoFragment);
		transaction.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		setTitleText("信息确认");

		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		slidingMenu = (SlidingMenu) findViewById(R.id.slidingMenu);

		// LayoutInflater： 这个类的作用就是将一个layout 用 一个view 对象表示，有了这个view 对象，
		// 就可以在代码中改变layout 中的view 中的属性
		LayoutInflater inflater = getLayoutInflater();
		View leftView = inflater.inflate(R.layout.left_frame, null);

		slidingMenu.setLeftView(leftView);
		View centerView = inflater.inflate(R.layout.center_frame, null);
		slidingMenu.setContentView(centerView);

		// The left and centre layouts are attached to the menu above before this commit, because
		// both replace calls target left_frame and center_frame, which must be in the view
		// hierarchy when the transaction runs.
		transaction = getSupportFragmentManager().beginTransaction();
		leftFragment = new LeftMenuFragment();
		transaction.replace(R.id.left_frame, leftFragment);

		centerFragment = new OldInsuranceBaseFragment();
		transaction.replace(R.id.center_frame, centerFragment);
		transaction.commit();

	}

	public void showInsuranceAmountFragment() {
		transaction = getSupportFragmentManager().beginTransaction();
		insuranceAmountFragment = new InsuranceAmountFragment();
		transaction.replace(R.id.center_frame, insuranceAmountFragment);
		transaction.commit();
	}

	public void showPremiumCountFragment() {
		transaction = getSupportFragmentManager().beginTransaction();
		premiumCountFragment = new PremiumCountFragment();
		transaction.replace(R.id.center_frame, premiumCountFragment);
		transaction.commit();
	}

	public void showInsuredFragment() {
		transaction = getSupportFragmentManager().beginTransaction();
		insuredFragment = new InsuredFragment();
		transaction.replace(R.id.center_frame, insuredFragment);
		transaction.commit();
	}

	public void showDeliveryAddressFragment() {
		transaction = getSupportFragmentManager().beginTransaction();
		deliveryAddressFragment = new DeliveryAddressFragment();
		transaction.replace(R.id.center_frame, deliveryAddressFragment);
		transaction.commit();
	}

	public void showPolicyConfirmFragment() {
		transaction = getSupportFragmentManager().beginTransaction();
		policyConfirmFragment = new PolicyConfirmFragment();
		transaction.replace(R.id.center_frame, policyConfirmFragment);
		transaction.commit();
	}


	public void openRegIntelligence() {
		Intent intent = new Intent(context, RegIntelligenceActivity.class);
		context.startActivity(intent);
	}

	public void confirmInsure() {
		if (agreed) {
			submitInsuranceRequest();
		} else {
			showAgreementTip();
		}
	}

	public void showAgreementTip() {
		showAlertOk("请选择接受上述条款");
	}


}
