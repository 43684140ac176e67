package com.velratix.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velratix.android.R;
import com.velratix.android.request.WebServiceCaller;

/**
 * 订单支付: shows the order and its premium and hands the payment to the billing service's pay
 * page, either the net way or through a client channel (支付宝, 建行). Nothing here marks an order
 * paid; the caller queries the order again when this screen closes.
 */
public class PayActivity extends ParentActivity {
	RadioButton clientWayRadio, netWayRadio;
	LinearLayout netPayLayout, zhifubaoLayout, jianhangLayout;
	/** Set once the layout of that way has been shown, so switching back only swaps layouts. */
	boolean clientWaySelected, netWaySelected;

	String ecInsureId;
	private String premium, certificateNo, vehicleLicenceCode;
	private boolean canGoBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay);
		Intent intent = getIntent();
		ecInsureId = intent.getStringExtra("ecInsureId");
		premium = intent.getStringExtra("premium");
		certificateNo = intent.getStringExtra("certificateNo");
		vehicleLicenceCode = intent.getStringExtra("vehicleLicenceCode");
		// canGoBack defaults to false when the extra is missing, so the way back leads to the
		// orders list.
		canGoBack = intent.getBooleanExtra("canGoBack", false);
		initViews();
	}

	private void initViews() {
		setTitleText("订单支付");
		((TextView) findViewById(R.id.tv_pay_orderNo)).setText(ecInsureId);
		((TextView) findViewById(R.id.tv_pay_premium)).setText("¥" + premium);
		clientWayRadio = (RadioButton) findViewById(R.id.rb_clientWay);
		netWayRadio = (RadioButton) findViewById(R.id.rb_netWay);
		netPayLayout = (LinearLayout) findViewById(R.id.ll_netPay);
		zhifubaoLayout = (LinearLayout) findViewById(R.id.ll_zhifubao);
		jianhangLayout = (LinearLayout) findViewById(R.id.ll_jianhang);
		// The net way is checked in the layout and its layout is showing.
		netWaySelected = true;
		PayTypeCheckListener listener = new PayTypeCheckListener(this);
		clientWayRadio.setOnCheckedChangeListener(listener);
		netWayRadio.setOnCheckedChangeListener(listener);
	}

	/**
	 * true shows the client channels, false the net way.
	 */
	void updatePayLayout(boolean clientWay) {
		int channels = clientWay ? View.VISIBLE : View.GONE;
		zhifubaoLayout.setVisibility(channels);
		jianhangLayout.setVisibility(channels);
		netPayLayout.setVisibility(clientWay ? View.GONE : View.VISIBLE);
	}

	/**
	 * The client channels of this order: 支付宝 and 建行, both paid through the billing service.
	 */
	void loadBankList(String ecInsureId) {
		// The channel rows are already in the layout. Showing them marks the client way as loaded.
		updatePayLayout(true);
		clientWaySelected = true;
	}

	/**
	 * The billing service's pay page sits beside the order service:
	 * .../services/OrderService becomes .../pay?ecInsureId=<id>.
	 */
	private void openPayPage(String payWay) {
		String service = WebServiceCaller.getServiceUrl();
		// The service URL must contain "/services/", or indexOf gives -1 and substring throws.
		// Example: ".../app/services/OrderService" with ecInsureId E1 gives
		// ".../app/pay?ecInsureId=E1".
		String url = service.substring(0, service.indexOf("/services/")) + "/pay?ecInsureId=" + ecInsureId;
		// The net way adds no payWay parameter. Each client channel adds its own.
		if (payWay != null) {
			url += "&payWay=" + payWay;
		}
		Intent intent = new Intent(this, JsActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", "网上支付");
		intent.putExtra("activity_from", PayActivity.class.getSimpleName());
		startActivity(intent);
	}

	/**
	 * After a submit (canGoBack false) the way back leads to the customer's orders instead of the
	 * submitted form.
	 */
	private void goBack() {
		if (!canGoBack) {
			Intent intent = new Intent(this, MyTianPinActivity.class);
			intent.putExtra("certificateNo", certificateNo);
			intent.putExtra("vehicleLicenceCode", vehicleLicenceCode);
			intent.putExtra("canGoBack", canGoBack);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		// Back is handled here rather than in the base, so the title button and the back key both
		// go through goBack.
		switch (v.getId()) {
		case R.id.btn_back:
			goBack();
			break;
		case R.id.btn_netPay:
			openPayPage(null);
			break;
		case R.id.ll_zhifubao:
			openPayPage("zhifubao");
			break;
		case R.id.ll_jianhang:
			openPayPage("jianhang");
			break;
		default:
			super.onClick(v);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			// The key is consumed, so the default finish cannot skip goBack's move to the orders
			// list.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
