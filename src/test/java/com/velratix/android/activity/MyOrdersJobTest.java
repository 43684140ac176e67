/*
 * Runs the my-orders flow end to end under Robolectric. postOrder stores an order through a
 * service request and waits for its reply on the main looper. The test then opens the orders
 * screen from the home tab, queries by plate and ID number, and picks the order's row out of the
 * adapter with row. The detail and pay screens are started for a result, and comeBack hands each
 * one back and waits for the list to be rebuilt. The same MainActivity is reused to check that the
 * list is kept, to log out, and to query an ID number with no orders.
 */
package com.velratix.android.activity;

import static com.velratix.android.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velratix.android.AppTestSupport;
import com.velratix.android.R;
import com.velratix.android.request.BaseRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Scanner;

/**
 * Issue 14: my orders from the home tab, the order detail, and payment, which the billing
 * stand-in leaves unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersJobTest {

	/** An order of 李娜 (京N8K261) stored in the stand-in through postInsure; its ecInsureId. */
	private static String postOrder() throws Exception {
		AppTestSupport.service();
		// A one-element array lets the anonymous Handler store the reply while the local stays
		// final; waitFor polls that slot until it is filled.
		final BaseRequest[] reply = new BaseRequest[1];
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Only messages with what == 3 are kept, so the slot stays null and waitFor keeps
				// polling until that message arrives.
				if (msg.what == 3) {
					reply[0] = (BaseRequest) msg.obj;
				}
			}
		};
		// Each value is a JSON object turned into a string with toString, not the JSONObject
		// itself.
		HashMap params = new HashMap();
		params.put("insuranceInfoJson", new JSONObject().put("certificateNo", "11010519900812124X").put("personnelName", "李娜")
				.put("cityCode", "110100").put("tpf", "1").put("insuranceBeginTime", "2025-07-01")
				.put("insuranceBeginTime_105", "2025-07-01").toString());
		params.put("brandAutoModeJson", new JSONObject().put("vehicleLicenceCode", "京N8K261").toString());
		params.put("detailedQuoteJson", new JSONObject().put("insuranceList",
				new JSONArray().put(new JSONObject().put("dutyCode", "TP").put("amount", "200000"))).toString());
		new BaseRequest().send(handler, "postInsure", params);
		AppTestSupport.waitFor("postInsure", () -> reply[0] != null);
		// The raw reply is read as a JSON array, and the ecInsureId of its first element is the
		// key; an empty array makes getJSONObject(0) throw.
		return new JSONArray(reply[0].getRawResponse()).getJSONObject(0).getString("ecInsureId");
	}

	/** The row of the order shown in the list, after the list has been (re)loaded. */
	private static View row(MyTianPinActivity orders, String ecInsureId) throws Exception {
		ListView list = (ListView) orders.findViewById(R.id.lv_allschedule);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// optString gives "" for a row without ecInsureId, so such rows never match a real id.
			if (ecInsureId.equals(((JSONObject) list.getAdapter().getItem(i)).optString("ecInsureId"))) {
				// Passing null as the convertView makes the adapter build a fresh row from its
				// current item.
				return list.getAdapter().getView(i, null, list);
			}
		}
		throw new AssertionError("order " + ecInsureId + " not listed");
	}

	/** Comes back to the list from a screen it started for a result: the list is queried again. */
	private static void comeBack(MyTianPinActivity orders, Intent started) throws Exception {
		// The first item is kept by reference, and the check uses !=, so a reload counts even when
		// the new item has equal content.
		final Object before = ((ListView) orders.findViewById(R.id.lv_allschedule)).getAdapter().getItem(0);
		// The result is cancelled and carries no data; the test still expects the list to be
		// queried again.
		shadowOf(orders).receiveResult(started, Activity.RESULT_CANCELED, null);
		AppTestSupport.waitFor("the list queried again",
				() -> ((ListView) orders.findViewById(R.id.lv_allschedule)).getAdapter().getItem(0) != before);
	}

	@Test
	public void orderListedDetailedAndPaidStaysUnpaid_noOrdersShowsNoRecord() throws Exception {
		String ecInsureId = postOrder();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.iv_mytianpin).performClick();
		MyTianPinActivity orders = AppTestSupport.follow(main, MyTianPinActivity.class);

		// Typed in lower case, queried upper-cased.
		((EditText) orders.findViewById(R.id.et_carId)).setText("京n8k261");
		((EditText) orders.findViewById(R.id.et_idNum)).setText("11010519900812124x");
		// The fields show the typed lower-case letters already upper-cased.
		assertEquals("京N8K261", text(orders, R.id.et_carId));
		assertEquals("11010519900812124X", text(orders, R.id.et_idNum));
		orders.findViewById(R.id.btn_next).performClick();
		AppTestSupport.waitFor("the order list", () -> orders.findViewById(R.id.ll_out).getVisibility() == View.VISIBLE);
		View row = row(orders, ecInsureId);
		// The five texts are joined into one string, so a failure shows the whole row at once.
		assertEquals("商业险+交强险 李娜 京N8K261 ￥2230.00 未支付", text(row, R.id.tv_toubaoProduct) + " "
				+ text(row, R.id.tv_beibaoxianren) + " " + text(row, R.id.tv_chepaihao)
				+ " " + text(row, R.id.tv_baofei) + " " + text(row, R.id.tv_dingdanzhuangtai));
		assertEquals(View.VISIBLE, row.findViewById(R.id.btn_dingdanzhuangtai).getVisibility());

		// The detail: sections fold, the declaration links the terms, pay asks and opens the pay screen.
		row.findViewById(R.id.btn_chakan).performClick();
		// peekNextStartedActivityForResult does not consume the entry, so follow on the next lines
		// still finds the started detail screen.
		Intent detailIntent = shadowOf(orders).peekNextStartedActivityForResult().intent;
		assertEquals(105, shadowOf(orders).peekNextStartedActivityForResult().requestCode);
		OrderDetailActivity detail = AppTestSupport.follow(orders, OrderDetailActivity.class);
		// The detail fills in after its request, so the test waits for the model text to appear.
		AppTestSupport.waitFor("the order detail", () -> "卡罗拉 1.6L 自动 GL".equals(text(detail, R.id.tv_changpaihaoma)));
		detail.findViewById(R.id.rl_cheliangxinxi).performClick();
		assertEquals(View.GONE, detail.findViewById(R.id.tl_cheliangxinxi).getVisibility());
		// A second click on the same header unfolds the section again.
		detail.findViewById(R.id.rl_cheliangxinxi).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.tl_cheliangxinxi).getVisibility());
		TextView declaration = (TextView) detail.findViewById(R.id.tv_toubaodeclare);
		((Spanned) declaration.getText()).getSpans(0, declaration.length(), ClickableSpan.class)[0].onClick(declaration);
		// The first clickable span in the declaration starts a screen whose url extra is the terms
		// asset.
		assertEquals("file:///android_asset/regintelligence.htm", shadowOf(detail).getNextStartedActivity().getStringExtra("url"));
		detail.findViewById(R.id.btn_next).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work posted by the dialog's positive button, so
		// PayActivity is started before follow looks for it.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ecInsureId, AppTestSupport.follow(detail, PayActivity.class).ecInsureId);
		detail.findViewById(R.id.btn_back).performClick();
		// The back button sets result code 101 on the detail screen.
		assertEquals(101, shadowOf(detail).getResultCode());
		// The intent saved before follow is what comeBack hands back as the finished request.
		comeBack(orders, detailIntent);

		// Pay from the list: the client way shows its channels, the net way opens the pay page.
		row(orders, ecInsureId).findViewById(R.id.btn_dingdanzhuangtai).performClick();
		Intent payIntent = shadowOf(orders).peekNextStartedActivityForResult().intent;
		PayActivity pay = AppTestSupport.follow(orders, PayActivity.class);
		assertEquals("¥2230.00", text(pay, R.id.tv_pay_premium));
		((RadioButton) pay.findViewById(R.id.rb_clientWay)).setChecked(true);
		assertEquals(View.VISIBLE, pay.findViewById(R.id.ll_zhifubao).getVisibility());
		((RadioButton) pay.findViewById(R.id.rb_netWay)).setChecked(true);
		pay.findViewById(R.id.btn_netPay).performClick();
		String payPage = shadowOf(pay).getNextStartedActivity().getStringExtra("url");
		// The page url is the assertion message, so a failure prints it.
		assertTrue(payPage, payPage.endsWith("/pay?ecInsureId=" + ecInsureId));
		// Try-with-resources closes the stream; a Scanner with the \A delimiter reads the whole
		// body as one token.
		try (InputStream in = new URL(payPage).openStream()) {
			assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("未支付"));
		}
		comeBack(orders, payIntent);
		// After paying through the net page, the reloaded row still reads unpaid.
		assertEquals("未支付", text(row(orders, ecInsureId), R.id.tv_dingdanzhuangtai));

		// The next visit shows the last list until log out; an ID number with no orders has no record.
		main.findViewById(R.id.iv_mytianpin).performClick();
		MyTianPinActivity again = AppTestSupport.follow(main, MyTianPinActivity.class);
		// row throws when the order is missing, so this call alone checks that the last list is
		// kept.
		row(again, ecInsureId);
		again.findViewById(R.id.btn_logout).performClick();
		// After logging out, the ll_in input panel is shown again.
		assertEquals(View.VISIBLE, again.findViewById(R.id.ll_in).getVisibility());
		((CheckBox) again.findViewById(R.id.cb_newCar)).setChecked(true);
		((EditText) again.findViewById(R.id.et_idNum)).setText("110101198001010037");
		again.findViewById(R.id.btn_next).performClick();
		// The wait ends only when the latest alert's message matches; String.valueOf turns the
		// CharSequence message into a String for equals.
		AppTestSupport.waitFor("the reply", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "无保单记录。。。".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		// A query with no record leaves the input panel showing.
		assertEquals(View.VISIBLE, again.findViewById(R.id.ll_in).getVisibility());
	}
}
