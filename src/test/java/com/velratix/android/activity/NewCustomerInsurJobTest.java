package com.velratix.android.activity;

import static com.velratix.android.AppTestSupport.text;
import static com.velratix.android.AppTestSupport.follow;
import static com.velratix.android.AppTestSupport.service;
import static com.velratix.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velratix.android.R;
import com.velratix.android.view.NavigationPanel;

import java.util.Calendar;
import java.util.HashMap;

import kankan.wheel.widget.WheelView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 7: a new customer insures a car in the seven steps from the home tile to the stored order.
 * No device location here, so the city is the default 上海市; the car is new (no plate), so the
 * Shanghai quote by local plate is not taken and the car's model is set in step 2.
 */
@RunWith(RobolectricTestRunner.class)
public class NewCustomerInsurJobTest {

	/** Moves the wheels of the wheel dialog shown last (wheel id, item index, ...), then OK. */
	private static void pick(int... wheelAndIndex) {
		// Only the latest dialog is used, so the wheel dialog must be the last one shown.
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Arguments come in pairs; an odd count throws at i + 1. With none, OK keeps each wheel's
		// current item.
		for (int i = 0; i < wheelAndIndex.length; i += 2) {
			((WheelView) dialog.findViewById(wheelAndIndex[i])).setCurrentItem(wheelAndIndex[i + 1]);
		}
		dialog.findViewById(R.id.btn_picker_ok).performClick();
	}

	/** A wheel dialog is the one shown last (not the loading dialog of a request). */
	private static boolean pickerShown() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A request's loading dialog has no btn_picker_ok. isShowing skips a picker that is
		// already closed but still the latest.
		return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_picker_ok) != null;
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** The result a child screen set, handed to its parent as the system would. */
	private static void answer(Activity parent, Activity child) {
		// getNextStartedActivityForResult takes the intent off the queue, so each started screen
		// is answered once.
		shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivityForResult().intent,
				shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Step 2 up to the model list: 大众 from the brand list, its first family, year, engine size and gearbox. */
	private static void pickBaolai(CarTypeSettingActivity car) throws Exception {
		car.findViewById(R.id.tr_brandNum).performClick();
		CarBrandListActivity brands = follow(car, CarBrandListActivity.class);
		// Lets the brand list load before its first row, 大众, is clicked.
		shadowOf(brands.getMainLooper()).idle();
		((ListView) brands.findViewById(R.id.listView)).performItemClick(null, 0, 0);
		answer(car, brands);
		waitFor("the families of 大众", () -> pickerShown());
		// Each OK opens the next wheel: family, then the request for models, then year, engine
		// size and gearbox.
		pick();
		waitFor("the models of 宝来", () -> pickerShown());
		pick();
		pick();
		pick();
	}

	@Test
	public void newCarIsInsuredInSevenStepsToAStoredOrder() throws Exception {
		service();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.iv_newCustomer_insur).performClick();

		// 1. Owner details: the default city's config prefills the plate prefix.
		final NewCustomerInsurActivity basic = follow(main, NewCustomerInsurActivity.class);
		// The city config comes by request; the plate prefix is set only when it arrives.
		waitFor("the city config", () -> "上海市".equals(text(basic, R.id.btn_getCity)));
		assertEquals("沪A", text(basic, R.id.et_carId));
		// A new car has no plate, so its registration date is picked instead.
		basic.findViewById(R.id.cb_newCar).performClick();
		basic.findViewById(R.id.rl_registerlogin_date).performClick();
		pick();
		basic.findViewById(R.id.rl_business).performClick();
		pick();
		// The compulsory date is copied from the business date when the latter is picked.
		assertEquals("the compulsory date follows", text(basic, R.id.tv_business_monthAndDay),
				text(basic, R.id.tv_jiaoqiang_monthAndDay));
		type(basic, R.id.et_carOwnerName, "陈静");
		// A bad check digit is refused and the user stays on the step.
		type(basic, R.id.et_carOwnerId, "320102198812151227");
		basic.findViewById(R.id.btn_next).performClick();
		assertEquals("身份证号码不规范，请重新输入", ShadowToast.getTextOfLatestToast());
		// No next step is started after the refusal.
		assertNull(shadowOf(basic).peekNextStartedActivity());
		// Differs only in the check digit, which makes the number valid.
		type(basic, R.id.et_carOwnerId, "320102198812151226");
		basic.findViewById(R.id.btn_next).performClick();

		// 2. The model: brand from the list, then family, year, engine size and gearbox.
		final CarTypeSettingActivity car = follow(basic, CarTypeSettingActivity.class);
		pickBaolai(car);
		assertEquals("宝来", text(car, R.id.tv_brandNum));
		// The model list opens only after the last wheel in pickBaolai.
		CarTypeSettingChooseActivity models = follow(car, CarTypeSettingChooseActivity.class);
		((ListView) models.findViewById(R.id.lv_allschedule)).performItemClick(null, 0, 0);
		answer(car, models);
		assertEquals("宝来 1.4T 自动 豪华型", text(car, R.id.tv_peizhixinghao));
		type(car, R.id.et_fadongjihao, "ab12345");
		type(car, R.id.et_chejiahao, "lsvab12345c678901");
		// The VIN is upper-cased as it is typed.
		assertEquals("LSVAB12345C678901", text(car, R.id.et_chejiahao));
		car.findViewById(R.id.btn_next).performClick();

		// 3. Coverage: the hot package of the quote.
		waitFor("the quote", () -> shadowOf(car).peekNextStartedActivity() != null);
		final NewCustomerInsurAmountSelectActivity amount = follow(car, NewCustomerInsurAmountSelectActivity.class);
		// The first row of the table is the hot package's price.
		assertEquals("4609.08元", ((TextView) amount.contentTable.getChildAt(0).findViewById(R.id.tv_tianpinPrice)).getText());
		amount.findViewById(R.id.btn_next).performClick();

		// 4. Compulsory insurance: for a new car in Shanghai the popup asks the invoice date.
		waitFor("the business quote", () -> shadowOf(amount).peekNextStartedActivity() != null);
		final NewInsurPremiumCountActivity premium = follow(amount, NewInsurPremiumCountActivity.class);
		// Ticking compulsory opens the popup; idle lets it show.
		premium.jiaoQiangCheckBox.performClick();
		shadowOf(premium.getMainLooper()).idle();
		premium.popupView.findViewById(R.id.rl_bill).performClick();
		Calendar lastMonth = Calendar.getInstance();
		lastMonth.add(Calendar.MONTH, -1);
		// The picker offers last month from today's day on, when that month has the day.
		if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) <= lastMonth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			pick(R.id.wheelview_month, 0);
			String[] date = premium.billDateText.getText().toString().split("-");
			// Calendar months start at 0, hence the - 1.
			lastMonth.set(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
			assertEquals(lastMonth.get(Calendar.MONTH) + 1, Integer.parseInt(date[1]));
			// DAY_OF_WEEK runs from 1 (Sunday) to 7, so - 1 indexes the array from Sunday at 0.
			assertEquals(premium.getResources().getStringArray(R.array.day_of_week)[lastMonth.get(Calendar.DAY_OF_WEEK) - 1],
					premium.billWeekText.getText().toString());
		} else {
			pick();
		}
		premium.popupView.findViewById(R.id.btn_pop_next).performClick();
		waitFor("the compulsory quote", () -> "￥950.00".equals(text(premium, R.id.tv_jiaoqiangMoney)));
		assertEquals("￥420.00", text(premium, R.id.tv_chechuanMoney));
		premium.findViewById(R.id.btn_next).performClick();

		// 5. The insured person, prefilled with the owner.
		RecognizeeInfoActivity insured = follow(premium, RecognizeeInfoActivity.class);
		assertEquals("320102198812151226", text(insured, R.id.et_idNum));
		type(insured, R.id.et_phoneNum, "13812345678");
		type(insured, R.id.et_email, "chenjing@example.com");
		insured.findViewById(R.id.btn_next).performClick();

		// 6. Delivery.
		DeliveryAddressActivity delivery = follow(insured, DeliveryAddressActivity.class);
		delivery.findViewById(R.id.rl_songdan).performClick();
		pick();
		type(delivery, R.id.et_address, "上海市黄浦区中山东一路18号");
		type(delivery, R.id.et_postcode, "200002");
		delivery.findViewById(R.id.btn_next).performClick();

		// 7. Agree and submit; the order waits for payment and is listed in my orders.
		final EnsureInfoActivity ensure = follow(delivery, EnsureInfoActivity.class);
		ensure.findViewById(R.id.cb_agree).performClick();
		ensure.findViewById(R.id.btn_next).performClick();
		waitFor("postInsure", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "订单状态为待支付，确认支付？".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(ensure.getMainLooper()).idle();
		Intent payIntent = shadowOf(ensure).peekNextStartedActivity();
		String ecInsureId = payIntent.getStringExtra("ecInsureId");
		// The total is 4609.08 + 950.00 + 420.00 = 5979.08: coverage, compulsory, then vehicle
		// tax.
		assertEquals("5979.08", payIntent.getStringExtra("premium"));
		PayActivity pay = follow(ensure, PayActivity.class);
		// Going back from the pay screen leads to my orders.
		pay.findViewById(R.id.btn_back).performClick();
		final MyTianPinActivity orders = follow(pay, MyTianPinActivity.class);
		final ListView list = (ListView) orders.findViewById(R.id.lv_allschedule);
		// The first item must be the order just stored.
		waitFor("my orders", () -> list.getAdapter().getCount() > 0);
		JSONObject order = (JSONObject) list.getAdapter().getItem(0);
		assertEquals(ecInsureId, order.getString("ecInsureId"));
		assertEquals("陈静", order.getString("personnelName"));
		assertTrue(order.getString("productName"), order.getString("productName").contains("交强险"));
	}

	/** Step 1 with a used car's plate, then next: the quote by plate. */
	private static NewCustomerInsurActivity quoteByPlate(MainActivity main, String plate) throws Exception {
		main.findViewById(R.id.iv_newCustomer_insur).performClick();
		final NewCustomerInsurActivity basic = follow(main, NewCustomerInsurActivity.class);
		waitFor("the city config", () -> "上海市".equals(text(basic, R.id.btn_getCity)));
		type(basic, R.id.et_carId, plate);
		// A used car keeps the prefilled registration date; only the business date is picked.
		basic.findViewById(R.id.rl_business).performClick();
		pick();
		type(basic, R.id.et_carOwnerName, "张伟");
		type(basic, R.id.et_carOwnerId, "310104198503071215");
		basic.findViewById(R.id.btn_next).performClick();
		// A plate quote may start either screen; the caller follows the one it expects.
		waitFor("the quote by plate", () -> shadowOf(basic).peekNextStartedActivity() != null);
		return basic;
	}

	@Test
	public void localPlatesAreQuotedByPlate() throws Exception {
		service();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A registered local plate goes straight to the packages of its car.
		NewCustomerInsurAmountSelectActivity amount = follow(quoteByPlate(main, "沪A12345"),
				NewCustomerInsurAmountSelectActivity.class);
		// Six rows: the title row plus five duties.
		assertEquals("the hot package's five duties", 6, amount.contentTable.getChildCount());
		// Nothing chosen in the free combination: Shanghai's config asks nothing, so the quote goes on.
		final NewCustomerInsurAmountSelectActivity free = amount;
		free.findViewById(R.id.rb_freedom).performClick();
		free.findViewById(R.id.btn_next).performClick();
		waitFor("the premium step", () -> shadowOf(free).peekNextStartedActivity() != null);
		follow(free, NewInsurPremiumCountActivity.class);

		// A local plate the service does not know: the user picks the model among its candidates.
		final CarTypeChooseActivity choose = follow(quoteByPlate(main, "沪B99999"), CarTypeChooseActivity.class);
		ListView list = (ListView) choose.findViewById(R.id.lv_carModels);
		// A fresh row view for item 0, as the list would build it.
		String row = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_content)).getText().toString();
		assertTrue(row, row.startsWith("宝来 1.6L 手动 时尚型--一汽-大众--10万元"));
		list.performItemClick(null, 0, 0);
		waitFor("the quote of the model", () -> shadowOf(choose).peekNextStartedActivity() != null);
		amount = follow(choose, NewCustomerInsurAmountSelectActivity.class);
		assertEquals(6, amount.contentTable.getChildCount());

		// The second entry screen quotes the same way.
		final ClaimQueryActivity claim = Robolectric.buildActivity(ClaimQueryActivity.class).setup().get();
		waitFor("its city", () -> "上海市".equals(text(claim, R.id.btn_getCity_claim)));
		type(claim, R.id.et_carId_claim, "沪A12345");
		type(claim, R.id.et_fadongjihao_claim, "ab12345");
		type(claim, R.id.et_chejiahao_claim, "lsvab12345c678901");
		type(claim, R.id.et_registrationNo_claim, "123456789");
		claim.findViewById(R.id.btn_next_claim).performClick();
		waitFor("the quote by plate", () -> shadowOf(claim).peekNextStartedActivity() != null);
		amount = follow(claim, NewCustomerInsurAmountSelectActivity.class);
		assertEquals(6, amount.contentTable.getChildCount());
	}

	/** A city handed in at launch sets the rows; the coverage screen copes with no stored packages. */
	@Test
	public void launchCityAndMissingPackages() throws Exception {
		service();
		// A HashMap is Serializable, so it rides in the intent with the keys number and name.
		HashMap<String, String> city = new HashMap<String, String>();
		city.put("number", "110100");
		city.put("name", "北京市");
		final NewCustomerInsurActivity basic = Robolectric.buildActivity(NewCustomerInsurActivity.class,
				new Intent().putExtra("city", city)).setup().get();
		waitFor("the city config", () -> "北京市".equals(text(basic, R.id.btn_getCity)));
		assertEquals("the mileage row of Beijing", View.VISIBLE, basic.findViewById(R.id.ll_runmileage).getVisibility());

		// The controller is kept so the screen can be taken through its whole lifecycle below.
		ActivityController<NewCustomerInsurAmountSelectActivity> step = Robolectric.buildActivity(NewCustomerInsurAmountSelectActivity.class).setup();
		NewCustomerInsurAmountSelectActivity amount = step.get();
		amount.findViewById(R.id.rb_basic).performClick();
		// Started with no intent, so no packages are stored; only the title row is built.
		assertEquals("just the title row", 1, amount.contentTable.getChildCount());
		amount.findViewById(R.id.rb_freedom).performClick();
		amount.typeChooseView.performClick();
		// Item 1 of the year wheel is the 热门型 type.
		pick(R.id.wheelview_year, 1);
		assertEquals("热门型", amount.typeChooseView.getText().toString());

		// Closed, the screen lets go of the step menu that all steps share.
		View decor = amount.getWindow().getDecorView();
		step.pause().stop().destroy();
		// navigationListView is static and shared by all steps; it must not stay in the destroyed
		// window.
		assertNotSame(decor, NavigationPanel.navigationListView.getRootView());
	}

	/** Step 2 redone: a new year or engine size is offered all of its options; 刷新 asks for the owner. */
	@Test
	public void carTypeStepsRedoneOfferAllTheirOptions() throws Exception {
		service();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.iv_newCustomer_insur).performClick();
		final NewCustomerInsurActivity basic = follow(main, NewCustomerInsurActivity.class);
		waitFor("the city config", () -> "上海市".equals(text(basic, R.id.btn_getCity)));
		basic.findViewById(R.id.cb_newCar).performClick();
		basic.findViewById(R.id.rl_registerlogin_date).performClick();
		pick();
		basic.findViewById(R.id.rl_business).performClick();
		pick();
		type(basic, R.id.et_carOwnerName, "张伟");
		type(basic, R.id.et_carOwnerId, "310104198503071215");
		basic.findViewById(R.id.btn_next).performClick();
		final CarTypeSettingActivity car = follow(basic, CarTypeSettingActivity.class);
		pickBaolai(car);
		// The model list carries the owner's ID number for 刷新.
		assertEquals("310104198503071215", text(follow(car, CarTypeSettingChooseActivity.class), R.id.et_idNum));
		// 2015 after 2016 1.4T 自动: its two 1.6 models; 1.6 again after 手动: both gearboxes.
		car.findViewById(R.id.tr_cheKuan).performClick();
		// Re-picking 2015 must reload its engine sizes: two, not only the one picked before.
		pick(R.id.wheelview_year, 1);
		assertEquals(2, car.capacityArray.length());
		// OK on the engine-size and gearbox wheels that follow.
		pick();
		pick();
		car.findViewById(R.id.tr_paiqiliang).performClick();
		pick();
		// Picking 1.6 again offers both gearboxes, not only 手动.
		assertEquals(2, car.gearboxArray.length());
	}
}
