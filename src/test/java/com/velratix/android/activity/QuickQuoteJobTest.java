/*
 * Follows one quick quote from the home tile through the city list, the input checks, the month
 * wheels and the plan pager, then quotes again from the same screen. Most started activities are
 * built with AppTestSupport.follow. The city list is the exception: it is built by hand from the
 * started intent so that its result can be fed back with receiveResult. Every check reads the view
 * tree right after a click, or after waitFor has polled for the service reply.
 */
package com.velratix.android.activity;

import static com.velratix.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velratix.android.AppTestSupport;
import com.velratix.android.R;
import com.velratix.android.adapter.FragmentTabPagerAdapter;

import java.util.Calendar;
import java.util.HashMap;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Quick quote from the home tile: city from the A–Z list, price, month and mobile, then the four
 * plans with the cheapest one selected (issue 6).
 */
@RunWith(RobolectricTestRunner.class)
public class QuickQuoteJobTest {

	@Test
	public void quotesFourPlansWithTheCheapestSelected() throws Exception {
		AppTestSupport.service();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.iv_quickQuote).performClick();
		// quote is final because the waitFor lambdas read it.
		final QuickQuoteActivity quote = AppTestSupport.follow(main, QuickQuoteActivity.class);

		// The city list, grouped by letter; the side bar's top slot is the "#" group.
		quote.findViewById(R.id.tr_chooseCity).performClick();
		// The city list is built from the exact intent the quote screen started, and that same
		// intent is passed to receiveResult later so the result matches the request.
		Intent pick = shadowOf(quote).getNextStartedActivity();
		CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, pick).setup().get();
		final ListView list = (ListView) cities.findViewById(R.id.listView);
		// The adapter is set only once the city list has loaded, so waitFor polls for it.
		waitFor("the city list", () -> list.getAdapter() != null);
		// A down touch at x 5, y 1 sits at the top edge of the fast scroller and selects its first
		// slot, whose letter fast_position then shows.
		cities.findViewById(R.id.fast_scroller).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 1, 0));
		assertEquals("#", ((TextView) cities.findViewById(R.id.fast_position)).getText().toString());
		// Walks the adapter rows, each a HashMap, until the one whose name is 上海市; the loop has no
		// bound, so that city must be in the list.
		int shanghai = 0;
		while (!"上海市".equals(((HashMap) list.getAdapter().getItem(shanghai)).get("name"))) {
			shanghai++;
		}
		shadowOf(list).performItemClick(shanghai);
		// The picked city reaches the quote screen only through its activity result, which is fed
		// here with the city list's result code and intent.
		shadowOf(quote).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		assertEquals("上海市", ((TextView) quote.findViewById(R.id.tv_choosecity)).getText().toString());

		quote.findViewById(R.id.btn_next).performClick();
		assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());
		// No started activity means the empty-price check stopped the flow before any request was
		// sent.
		assertNull(shadowOf(quote).peekNextStartedActivity());
		((EditText) quote.findViewById(R.id.et_price)).setText(".");
		quote.findViewById(R.id.btn_next).performClick();
		// A lone dot is text but not a number, so the second price toast appears.
		assertEquals("请输入正确的车辆价格", ShadowToast.getTextOfLatestToast());

		((EditText) quote.findViewById(R.id.et_price)).setText("15");
		quote.findViewById(R.id.rl_time).performClick();
		// The month picker is a dialog, so its wheels are looked up in the dialog's window.
		Window wheels = ShadowDialog.getLatestDialog().getWindow();
		((WheelView) wheels.findViewById(R.id.wheelview_year)).setCurrentItem(13);
		((WheelView) wheels.findViewById(R.id.wheelview_month)).setCurrentItem(4);
		wheels.findViewById(R.id.btn_picker_ok).performClick();
		// Month item 4 is the fifth month, shown as 05, and year item 13 is expected to read two
		// years before the current year.
		int year = Calendar.getInstance().get(Calendar.YEAR) - 2;
		assertEquals(year + "-05", ((TextView) quote.findViewById(R.id.tv_time)).getText().toString());
		((EditText) quote.findViewById(R.id.et_mobile)).setText("13812345678");
		quote.findViewById(R.id.btn_next).performClick();
		// The plan screen starts only after the quote reply arrives, so the test polls for a
		// started activity.
		waitFor("the plans", () -> shadowOf(quote).peekNextStartedActivity() != null);

		QuickQuoteTypeActivity plans = AppTestSupport.follow(quote, QuickQuoteTypeActivity.class);
		// Window focus is reported by hand before the pages are read.
		plans.onWindowFocusChanged(true);
		ViewPager pager = (ViewPager) plans.findViewById(R.id.vPager);
		FragmentTabPagerAdapter pages = (FragmentTabPagerAdapter) pager.getAdapter();
		String[] titles = { "热门型", "全面型", "基本型", "自由组合" };
		for (int i = 0; i < 4; i++) {
			// Each page's fragment view is read from the adapter, and the four pages are checked
			// in order against the tab titles.
			View page = pages.getItem(i).getView();
			assertEquals(titles[i], ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
			assertTrue(((TextView) page.findViewById(R.id.tv_buyguide)).getText().length() > 0);
		}
		// 基本型 (package 1) is the cheapest: its tab is selected.
		assertEquals(2, pager.getCurrentItem());
		// The radio button at the same index as the pager's page is the one checked.
		assertTrue(((RadioButton) ((RadioGroup) plans.findViewById(R.id.rg_voal)).getChildAt(2)).isChecked());
		View cheapest = pages.getItem(2).getView();
		assertEquals("￥3239", ((TextView) cheapest.findViewById(R.id.tv_pirce)).getText().toString());
		assertEquals("市场价 ￥3724", ((TextView) cheapest.findViewById(R.id.tv_marketPrice)).getText().toString());

		// The tab marks follow the pages.
		pager.setCurrentItem(0);
		// Moving the pager to page 0 checks radio 0, so the radio group follows page changes and
		// not only the first selection.
		assertTrue(((RadioButton) ((RadioGroup) plans.findViewById(R.id.rg_voal)).getChildAt(0)).isChecked());

		// "free quote" goes on to the new-customer flow with the chosen city.
		pages.getItem(3).getView().findViewById(R.id.btn_freequote).performClick();
		Intent next = shadowOf(plans).getNextStartedActivity();
		assertEquals(NewCustomerInsurActivity.class.getName(), next.getComponent().getClassName());
		// The city extra is the HashMap row picked in the list, and its number is that city's
		// code.
		assertEquals("310100", ((HashMap) next.getSerializableExtra("city")).get("number"));

		// Back and quote again: the plan page opens on the cheapest tab again.
		plans.finish();
		// With the plan screen finished, pressing next again sends a new quote with the same
		// inputs.
		quote.findViewById(R.id.btn_next).performClick();
		waitFor("the plans again", () -> shadowOf(quote).peekNextStartedActivity() != null);
		QuickQuoteTypeActivity again = AppTestSupport.follow(quote, QuickQuoteTypeActivity.class);
		assertEquals(2, ((ViewPager) again.findViewById(R.id.vPager)).getCurrentItem());
		// currentIndex, the screen's own record of the selected page, must agree with the pager.
		assertEquals(2, again.currentIndex);
	}
}
