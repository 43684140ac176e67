package com.velratix.android.activity;

import static com.velratix.android.AppTestSupport.follow;
import static com.velratix.android.AppTestSupport.service;
import static com.velratix.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowInstrumentation.getInstrumentation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velratix.android.R;
import com.velratix.android.request.BaseRequest;
import com.velratix.android.tool.BizCardPrefs;

import java.net.URL;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Old-customer renewal from the home tile: last year's policy found by plate and ID number, the
 * steps to postInsure, and the tabbed review of the same renewal; refusals show the service's
 * message.
 */
@RunWith(RobolectricTestRunner.class)
public class OldCustomerRenewalJobTest {

	/** The home tile, then the plate and ID number of the policy holder. */
	private static OldCustomerInsurActivity lookUp(String plate, String idNumber) throws Exception {
		// Each look-up starts from a fresh home screen.
		service();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.iv_oldCustomer_insur).performClick();
		OldCustomerInsurActivity look = follow(main, OldCustomerInsurActivity.class);
		((EditText) look.findViewById(R.id.et_carNumOrInsuranceNum)).setText(plate);
		((EditText) look.findViewById(R.id.et_idNum)).setText(idNumber);
		look.findViewById(R.id.btn_next).performClick();
		return look;
	}

	private static String alert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Null when no alert is up or the latest one is closed, so a stale message never matches.
		return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	/** OK on the wheel dialog shown last, keeping the date it offers. */
	private static void pickOffered() {
		// Newest first: a refusal alert may be shown after the picker, so the latest dialog is not
		// enough.
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			View ok = shown.get(i).findViewById(R.id.btn_picker_ok);
			if (ok != null && shown.get(i).isShowing()) {
				// Does nothing if no picker is showing.
				ok.performClick();
				return;
			}
		}
	}

	/** The duty rows show the premiums of the quote. */
	private static boolean quoted(OldCustomerInsurAmountSelectActivity amount) {
		// Rows can exist before their premiums, so the first row must show a premium too.
		return amount.contentTable.getChildCount() > 0
				&& ((TextView) amount.contentTable.getChildAt(0).findViewById(R.id.tv_baofei)).length() > 0;
	}

	@Test
	public void heldPolicyIsRenewedToAStoredOrderAndReviewed() throws Exception {
		final OldCustomerInsurActivity look = lookUp("沪A12345", "310104198503071215");
		// The next screen starts only after the renewal reply.
		waitFor("the renewal", () -> shadowOf(look).peekNextStartedActivity() != null);
		// Shanghai takes the insured person from the old policy.
		OldCustomerInfo info = follow(look, OldCustomerInfo.class);
		assertEquals("张伟", ((TextView) info.findViewById(R.id.et_name)).getText().toString());
		// A 17x mobile number is a real one; it rides on to the insured and delivery screens.
		((EditText) info.findViewById(R.id.et_phoneNum)).setText("17712345678");
		info.findViewById(R.id.btn_next).performClick();

		final OldCustomerInsurAmountSelectActivity amount = follow(info, OldCustomerInsurAmountSelectActivity.class);
		waitFor("the quote", () -> quoted(amount));
		amount.findViewById(R.id.btn_next).performClick();
		waitFor("the final quote", () -> shadowOf(amount).peekNextStartedActivity() != null);

		final OldInsurPremiumCountActivity premium = follow(amount, OldInsurPremiumCountActivity.class);
		premium.findViewById(R.id.cb_jiaoqiang).performClick();
		final TextView compulsory = (TextView) premium.findViewById(R.id.tv_jiaoqiangMoney);
		waitFor("the compulsory quote", () -> "￥950.00".equals(compulsory.getText().toString()));
		premium.findViewById(R.id.btn_next).performClick();

		OldRecognizeeInfoActivity insured = follow(premium, OldRecognizeeInfoActivity.class);
		// For Shanghai the insured person's ID number is locked.
		assertFalse("locked for Shanghai", insured.findViewById(R.id.et_idNum).isEnabled());
		insured.findViewById(R.id.btn_next).performClick();
		OldDeliveryAddressActivity delivery = follow(insured, OldDeliveryAddressActivity.class);
		delivery.findViewById(R.id.rl_songdan).performClick();
		pickOffered();
		((EditText) delivery.findViewById(R.id.et_address)).setText("上海市徐汇区漕溪北路88号");
		((EditText) delivery.findViewById(R.id.et_postcode)).setText("200030");
		// An incoming call in between keeps what the user typed.
		EditText invoice = (EditText) delivery.findViewById(R.id.et_fapiao);
		invoice.setText("上海漕溪贸易有限公司");
		// Pause and resume must not clear the fields.
		getInstrumentation().callActivityOnPause(delivery);
		getInstrumentation().callActivityOnResume(delivery);
		assertEquals("上海漕溪贸易有限公司", invoice.getText().toString());
		delivery.findViewById(R.id.btn_next_old).performClick();

		OldEnsureInfoActivity ensure = follow(delivery, OldEnsureInfoActivity.class);
		ensure.findViewById(R.id.cb_agree).performClick();
		ensure.findViewById(R.id.btn_next).performClick();
		waitFor("postInsure", () -> "订单状态为待支付，确认支付？".equals(alert()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(ensure.getMainLooper()).idle();
		Intent pay = shadowOf(ensure).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		// Derived from the service URL: ".../services/OrderService" becomes
		// ".../pay?ecInsureId=<id>".
		String page = new Scanner(new URL(service().url().replace("services/OrderService", "pay?ecInsureId="
				+ pay.getStringExtra("ecInsureId"))).openStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(page, page.contains("沪A12345") && page.contains("未支付"));

		// The review of the same renewal: the terms, then agree and submit again.
		SlidingActivity review = Robolectric.buildActivity(SlidingActivity.class).setup().get();
		review.findViewById(R.id.rb_jqxccxs).performClick();
		// Idle lets the tab's content load.
		shadowOf(review.getMainLooper()).idle();
		assertEquals("￥950.00", ((TextView) review.findViewById(R.id.tv_jiaoqiangMoney)).getText().toString());
		review.findViewById(R.id.rb_insureddeclare).performClick();
		shadowOf(review.getMainLooper()).idle();
		review.findViewById(R.id.btn_tiaokuan).performClick();
		assertEquals(RegIntelligenceActivity.class.getName(),
				shadowOf(review).getNextStartedActivity().getComponent().getClassName());
		review.findViewById(R.id.cb_agree).performClick();
		review.findViewById(R.id.btn_next).performClick();
		waitFor("postInsure from the review", () -> "订单状态为待支付，确认支付？".equals(alert()));
	}

	@Test
	public void reviewBeforeARenewalShowsAnEmptyAmountPage() {
		SlidingActivity review = Robolectric.buildActivity(SlidingActivity.class).setup().get();
		review.findViewById(R.id.rb_oldcustomer_insur).performClick();
		shadowOf(review.getMainLooper()).idle();
		// With no renewal yet, the amount page shows 0.00元, not an error.
		assertEquals("0.00元", ((TextView) review.findViewById(R.id.tv_tianpinPrice)).getText().toString());
	}

	@Test
	public void aRenewalReplyMissingAKeySavesNoneOfIt() throws Exception {
		service();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.iv_oldCustomer_insur).performClick();
		OldCustomerInsurActivity look = follow(main, OldCustomerInsurActivity.class);
		// A made-up getRenewalDetail reply, sent as the request would send it, with what 3.
		look.handler.obtainMessage(3, new BaseRequest() {
			@Override
			public String getMethodName() {
				return "getRenewalDetail";
			}

			@Override
			public String getRawResponse() {
				// statusCode "000" gets past the status check; the parse must then fail.
				return "{\"statusCode\":\"000\",\"insuranceList\":[],\"cityCode\":\"110100\",\"departmentCode\":\"1101\"}";
			}
		}).sendToTarget();
		shadowOf(look.getMainLooper()).idle();
		assertEquals("数据解析异常，请重试", alert());
		// The next commit of the shared editor, such as 下一步's, writes nothing of the broken reply.
		BizCardPrefs.getEditor().commit();
		assertEquals("", BizCardPrefs.getPrefs().getString("oldcityCode", ""));
	}

	@Test
	public void refusalsShowTheServicesMessage() throws Exception {
		// A policy the service does not know: its message, and no step opens.
		final OldCustomerInsurActivity unknown = lookUp("苏A88888", "320102198812151226");
		// startsWith, because the message goes on with the service's own text.
		waitFor("the refusal", () -> alert() != null && alert().startsWith("未查询到可续保的保单"));
		assertNull(shadowOf(unknown).peekNextStartedActivity());

		// Last year's policy ends in 120 days: each start date outside the city's window is
		// refused with the service's message and a date picker; the offered dates are quoted.
		final OldCustomerInsurActivity late = lookUp("京N8K261", "11010519900812124X");
		waitFor("the renewal", () -> shadowOf(late).peekNextStartedActivity() != null);
		OldCustomerInfo info = follow(late, OldCustomerInfo.class);
		info.findViewById(R.id.btn_next).performClick();
		final OldCustomerInsurAmountSelectActivity amount = follow(info, OldCustomerInsurAmountSelectActivity.class);
		// First the compulsory start date is refused.
		waitFor("-263", () -> alert() != null && alert().startsWith("交强险起保日期须在"));
		// Accepting the offered date queries again; the business start date is refused next.
		pickOffered();
		waitFor("-225", () -> alert() != null && alert().startsWith("商业险起保日期须在"));
		pickOffered();
		// After both offered dates, the quote goes through.
		waitFor("the quote", () -> quoted(amount));
	}
}
