/*
 * Shows four plan tabs, each a ViewPager page holding a QuickQuoteTypeFragment that fetches its
 * plan JSON through getPlanJson. The first time the window gains focus, the reply cached by
 * QuickQuoteActivity is read from prefs and parsed. Each element is stored in planJsonMap under
 * its pkgCode, the hidden root layout is shown, every attached fragment is told to showPlan, and
 * the pager jumps to the cheapest package's tab. selectedTab and cheapestPkgCode are static, so
 * they carry over to the next instance. initCursor works out the tab-indicator geometry from the
 * screen width.
 */
package com.velratix.android.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velratix.android.R;
import com.velratix.android.adapter.FragmentTabPagerAdapter;
import com.velratix.android.model.PlanSource;
import com.velratix.android.model.QuickQuoteTypeFragment;
import com.velratix.android.request.BaseRequest;
import com.velratix.android.tool.BizCardPrefs;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 快速报价－选择计划页面
public class QuickQuoteTypeActivity extends ParentActivity implements PlanSource {

	/**
	 * Four tabs map to ViewPager pages 0–3. Pages hold fragments 1–4, which show packages 2, 3, 1, 4
	 * (QuickQuoteTypeFragment.showPlan).
	 */
	private TextView tabActivityView;
	private TextView tabGroupsView;
	private TextView tabFriendsView;
	private TextView tabChatView;

	RadioGroup tabRadioGroup;
	ImageView cursorImage;
	/**
	 * Taken from the indicator's layout params, so it is the width set in the layout, not a
	 * measured width.
	 */
	private int cursorWidth;

	/**
	 * Package-private, as are the widths below; the tab and page listeners are handed this
	 * activity.
	 */
	int currentIndex = 0;
	int cursorOffset = 0;
	float quarterWidth;
	float halfWidth;
	float threeQuarterWidth;
	ViewPager viewPager;
	private ArrayList<QuickQuoteTypeFragment> planFragments;
	/**
	 * selectedTab is static, so it outlives this activity and sets the starting tab of the next
	 * instance. parsePlans stores it 1-based (0 before any plans), so pages are selectedTab - 1.
	 */
	private static int selectedTab = 0;
	private HashMap<String, String> planJsonMap = new HashMap<String, String>();
	private Resources resources;

	private LinearLayout rootLayout;
	/**
	 * Static and starting at 1, so it keeps the last parse's winner across instances. parsePlans
	 * overwrites it on any reply that has elements.
	 */
	private static int cheapestPkgCode = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quick_quote_type);
		this.resources = getResources();
		initCursor();
		this.initTabs();
		this.initViewPager();
	}

	private void initCursor() {
		cursorImage = (ImageView) findViewById(R.id.iv_bottom_line);
		LayoutParams lp = cursorImage.getLayoutParams();
		cursorWidth = lp.width;
		Log.d("MainActivity", "cursor imageview width=" + cursorWidth);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		int screenW = displayMetrics.widthPixels;// 获取分辨率宽度
		// Centres the indicator within one quarter of the screen. For example, a 1080 px screen
		// with a 100 px cursor gives (270 - 100) / 2 = 85.
		cursorOffset = (int) ((screenW / 4.0 - cursorWidth) / 2);// 计算offset
		Log.i("MainActivity", "offset=" + cursorOffset);

		// These are the left edges of tabs 1, 2 and 3; on a 1080 px screen they are 270, 540 and
		// 810.
		quarterWidth = screenW / 4.0F;
		halfWidth = quarterWidth * 2;
		threeQuarterWidth = quarterWidth * 3;
	}

	private void initTabs() {
		setTitleText("快速报价");
		tabActivityView = (TextView) findViewById(R.id.tv_tab_activity);
		tabGroupsView = (TextView) findViewById(R.id.tv_tab_groups);
		tabFriendsView = (TextView) findViewById(R.id.tv_tab_friends);
		tabChatView = (TextView) findViewById(R.id.tv_tab_chat);

		// The index given to each listener is the page index 0 to 3, in the same order as the
		// pages built in initViewPager.
		tabActivityView.setOnClickListener(new TabClickListener2(this, 0));
		tabGroupsView.setOnClickListener(new TabClickListener2(this, 1));
		tabFriendsView.setOnClickListener(new TabClickListener2(this, 2));
		tabChatView.setOnClickListener(new TabClickListener2(this, 3));

		tabRadioGroup = (RadioGroup) findViewById(R.id.rg_voal);

		this.rootLayout = (LinearLayout) findViewById(R.id.ll_root);
		// Kept invisible until parsePlans finds at least one plan, so empty tabs are never shown.
		this.rootLayout.setVisibility(View.INVISIBLE);
	}

	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);

		planFragments = new ArrayList<QuickQuoteTypeFragment>();
		final QuickQuoteTypeFragment planA = QuickQuoteTypeFragment.newInstance(0x01);
		final QuickQuoteTypeFragment planD = QuickQuoteTypeFragment.newInstance(0x02);
		final QuickQuoteTypeFragment planB = QuickQuoteTypeFragment.newInstance(0x03);
		final QuickQuoteTypeFragment planC = QuickQuoteTypeFragment.newInstance(0x04);
		planFragments.add(planA);
		planFragments.add(planD);
		planFragments.add(planB);
		planFragments.add(planC);

		FragmentTabPagerAdapter fragmentTabPagerAdapter = new FragmentTabPagerAdapter(getSupportFragmentManager(), planFragments);
		viewPager.setAdapter(fragmentTabPagerAdapter);
		// With four pages, a limit of 4 keeps every fragment alive, so parsePlans can reach all of
		// them through isAdded.
		viewPager.setOffscreenPageLimit(4);
		// The listener comes first so that it moves the cursor and currentIndex to the starting tab.
		viewPager.setOnPageChangeListener(new QuoteTypePageListener(this));
		// Turns the stored 1-based tab into a page index and clamps the default 0 to page 0. For
		// example, selectedTab 3 opens page 2.
		int startPage = Math.max(selectedTab - 1, 0);
		viewPager.setCurrentItem(startPage);
		((RadioButton) (this.tabRadioGroup.getChildAt(startPage))).setChecked(true);
	}

	@Override
	public String getPlanJson(int pkgCode) {
		String root = null;
		if (pkgCode <= 4 && pkgCode >= 1) {
			root = this.planJsonMap.get(String.valueOf(pkgCode));
		}
		return root;
	}

	@Override
	public boolean handleResponse(BaseRequest response) {
		if (!isRequestOk(response)) {
			return false;
		}
		return super.handleResponse(response);
	}

	@Override
	public void onResponse(BaseRequest response) {
		String json = response.getRawResponse();
		this.parsePlans(json);
	}

	void parsePlans(String json) {
		try {
			JSONArray root = new JSONArray(json);
			if (root.length() > 0) {
				this.rootLayout.setVisibility(View.VISIBLE);
				// Added before the loop, so a reply element with pkgCode "4" overwrites this stub;
				// otherwise package 4 shows the stub.
				planJsonMap.put("4", "{'message':'','description':'','statusCode':'','pkgCode':'4'}");
				for (int i = 0; i < root.length(); i++) {
					JSONObject planObject = root.optJSONObject(i);
					String pkgCode = planObject.optString("pkgCode");
					double price = planObject.optDouble("price");
					// The first element always wins because of the -1 sentinel. A later element
					// wins when its price is lower or equal, so ties go to the last one. For
					// prices 300, 200, 200 with pkgCodes 1, 2, 3, package 3 wins.
					if (this.lowestPrice == -1 || !(price > this.lowestPrice)) {
						this.lowestPrice = price;
						// Integer.valueOf throws NumberFormatException on an empty or non-numeric
						// pkgCode, such as a refusal's element that holds only statusCode and message.
						cheapestPkgCode = Integer.valueOf(pkgCode);
					}
					// Stores the element's own JSON text. A repeated pkgCode keeps only the last
					// element.
					planJsonMap.put(pkgCode, root.optString(i));
				}
				for (int i = 0; i < this.planFragments.size(); i++) {
					QuickQuoteTypeFragment fragment = this.planFragments.get(i);
					// Skips fragments not yet attached, and does nothing once the activity is
					// finishing.
					if (fragment.isAdded() && !this.isFinishing()) {
						fragment.showPlan();
					}
				}

				// Turns the cheapest package into its 1-based tab. In the example above, package 3
				// gives tab 2, which is page 1.
				switch (cheapestPkgCode) {
				case 0x01:
					selectedTab = 0x03;
					break;
				case 0x02:
					selectedTab = 0x01;
					break;
				case 0x03:
					selectedTab = 0x02;
					break;
				case 0x04:
					selectedTab = 0x04;
					break;
				}
				this.viewPager.setCurrentItem(selectedTab - 1);
				((RadioButton) (this.tabRadioGroup.getChildAt(selectedTab - 1))).setChecked(true);
			} else if (root.length() == 0) {
				// An empty array leaves the root layout hidden and shows only this alert.
				showAlertOk("无记录。");
			}
		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
			showAlertOk("数据解析异常，请重试");
		}
	}

	/**
	 * -1 means no price seen yet. It is not reset, so a second parse in the same instance would
	 * compare against the first parse's lowest price.
	 */
	private double lowestPrice = -1;
	/**
	 * Set before the parse, so the cached reply is parsed at most once per instance, even as focus
	 * comes and goes.
	 */
	private boolean plansParsed;

	/**
	 * Parses the cached reply from the previous page. It is called when the window first gains
	 * focus, so a tab the user picks later is kept.
	 */
	void parseCachedPlans() {
		String planJson = BizCardPrefs.getPrefs().getString("quickQuoteBarPlanInfo", "");
		if (!TextUtils.isEmpty(planJson)) {
			parsePlans(planJson);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && !plansParsed) {
			plansParsed = true;
			parseCachedPlans();
		}
	}

}
