/*
 * Shows four premium-plan pages in a swipeable pager with four clickable tabs, fetches plan
 * premiums for the city and registration date passed in the intent, and hands each page its plan
 * JSON. onCreate sets up the cursor sizes, tabs and pager before it sends the request, so the
 * fragment list exists when onResponse walks it. onResponse fills pageJsonMap keyed by pkgCode and
 * asks each attached page to redraw. Pages read their data back through getPlanJson, the
 * PlanSource method. The map lives as long as the activity and is never cleared in the shown code.
 */
package com.velratix.android.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.velratix.android.R;
import com.velratix.android.adapter.FragmentTabPagerAdapter;
import com.velratix.android.model.PlanSource;
import com.velratix.android.model.QuickQuoteTypeFragment;
import com.velratix.android.request.BaseRequest;
import com.velratix.android.tool.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OldQuickQuoteTypeActivity extends ParentActivity implements PlanSource {

    private TextView tabActivity;
    private TextView tabGroups;
    private TextView tabFriends;
    private TextView tabChat;
    ImageView bottomLine;
    ViewPager viewPager;
    /**
     * Holds the four QuickQuoteTypeFragment pages in pager order: position 0 holds page 1, so
     * position p shows package p+1.
     */
    private ArrayList fragments;
    private int cursorWidth;
    int currentIndex = 0;
    /**
     * Always set to 0 by initCursor in the shown code.
     */
    int offset = 0;
    /**
     * initCursor splits the screen width into quarters; a 1080-pixel-wide screen gives 270, 540
     * and 810.
     */
    int quarterWidth;
    int halfWidth;
    int threeQuarterWidth;
    private Resources resources;
    /**
     * Maps pkgCode strings such as "1" to the raw JSON text of that package; onResponse fills it
     * and getPlanJson reads it. A later response replaces entries with the same key, and the other
     * entries stay.
     */
    private HashMap pageJsonMap = new HashMap();

    private void bindTabs() {
        tabActivity = (TextView) findViewById(R.id.tv_tab_activity);
        tabGroups = (TextView) findViewById(R.id.tv_tab_groups);
        tabFriends = (TextView) findViewById(R.id.tv_tab_friends);
        tabChat = (TextView) findViewById(R.id.tv_tab_chat);
        // The index given to each listener matches the pager position of the page that the tab
        // stands for, 0 to 3.
        tabActivity.setOnClickListener(new QuickQuoteTypeClickListener(this, 0));
        tabGroups.setOnClickListener(new QuickQuoteTypeClickListener(this, 1));
        tabFriends.setOnClickListener(new QuickQuoteTypeClickListener(this, 2));
        tabChat.setOnClickListener(new QuickQuoteTypeClickListener(this, 3));

    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.vPager);
        fragments = new ArrayList();
       // Pages are numbered 1 to 4, the same range that getPlanJson accepts and the same pkgCode
       // keys it looks up.
       QuickQuoteTypeFragment page1 = QuickQuoteTypeFragment.newInstance(1);
       QuickQuoteTypeFragment page2 = QuickQuoteTypeFragment.newInstance(2);
       QuickQuoteTypeFragment page3 = QuickQuoteTypeFragment.newInstance(3);
       QuickQuoteTypeFragment page4 = QuickQuoteTypeFragment.newInstance(4);

        fragments.add(page1);
        fragments.add(page2);
        fragments.add(page3);
        fragments.add(page4);

        viewPager.setAdapter(new FragmentTabPagerAdapter(this.getSupportFragmentManager(), fragments));
        // A limit of 4 covers more than the 3 other pages, so no page is torn down while off
        // screen and each stays eligible for the refresh in onResponse.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new OldQuoteTypePageListener(this));

    }

    private void initCursor() {
        bottomLine = (ImageView) findViewById(R.id.iv_bottom_line);
        // The width comes from the layout params, so it is the size set in the layout, not a
        // measured size; here it is only logged.
        cursorWidth = bottomLine.getLayoutParams().width;
        Log.d("MainActivity", "cursor imageview width=" + cursorWidth);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        offset = 0;
        Log.i("MainActivity", "offset=" + offset);

        // Dividing by 4.0 and casting truncates: a 1081-pixel screen gives 270.25, kept as 270,
        // and the other two widths are multiples of that, 540 and 810.
        quarterWidth = (int) (screenW / 4.0);
        halfWidth = quarterWidth * 2;
        threeQuarterWidth = quarterWidth * 3;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.oldinsurance_amount);
        resources = this.getResources();
        // The request is sent last so that fragments is already built when onResponse iterates
        // over it.
        initCursor();
        bindTabs();
        initViewPager();
        requestPlanPremiums();
    }

    /**
     * Sends the premium request. It sends nothing when there is no network
     * or no "city" extra. timeStr is split by AppUtils.getPart into year (part 0) and month (part
     * 1).
     */
    public void requestPlanPremiums() {
        if (checkNetwork()) {

            HashMap map = new HashMap();

            Intent intent = getIntent();
            HashMap<String, String> city = (HashMap<String, String>) intent.getSerializableExtra("city");
            String timeStr = intent.getStringExtra("timeStr");

            if (city != null) {
                // The loading indicator starts only when a request is really going to be sent.
                sendLoadingStart();
                map.put("cityCode", city.get("number"));
                map.put("newCarprice", getIntent().getStringExtra("newCarprice"));
                map.put("firstRegisterYear", AppUtils.getPart(timeStr, 0));

                map.put("firstRegisterMonth", AppUtils.getPart(timeStr, 1));
                BaseRequest request = new BaseRequest();
                request.send(handler, "quickQuoteBarPlanInfoPremium", map);

            }
        }
    }

    @Override
    public boolean handleResponse(BaseRequest request) {
        // A failed request stops here and returns false, so the superclass never handles it.
        if (!this.isRequestOk(request)) {
            return false;
        }
        return super.handleResponse(request);
    }

    @Override
    public void onResponse(BaseRequest request) {
        String responseJson = request.getRawResponse();

        try {
            // A response that is not a JSON array throws here and falls through to the parse-error
            // alert below.
            JSONArray responseArray = new JSONArray(responseJson);
            if ((responseArray.length() > 0)) {

                // package 4 always gets an empty placeholder entry
                pageJsonMap.put("4", "{'message':'','description':'','statusCode':'','pkgCode':'4'}");

                // The placeholder for "4" is written before this loop, so a real entry with
                // pkgCode "4" replaces it. When two entries share a pkgCode, the later one wins.
                // Codes outside 1 to 4 are stored, but getPlanJson never returns them.
                for (int i = 0; i < responseArray.length(); i++) {
                    JSONObject pageJson = responseArray.optJSONObject(i);
                    String pkgCode = pageJson.optString("pkgCode");
                    // The stored value is the element's own JSON text, read again with optString,
                    // not the parsed pageJson.
                    this.pageJsonMap.put(pkgCode, responseArray.optString(i));
                }
                for (int i = 0; i < fragments.size(); i++) {
                    QuickQuoteTypeFragment page = (QuickQuoteTypeFragment) fragments.get(i);

                    // Only fragments for which isAdded() is true are refreshed, and none once the
                    // activity is finishing.
                    if (page.isAdded() && !isFinishing()) {
                        page.showPlan();
                    }

                }

            } else {
                // An empty array means there are no policy records, so an alert is shown and no
                // page is refreshed.
                if ((responseArray.length() == 0)) {
                    this.showAlertOk("无保单记录。。。");
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            showAlertOk("数据解析异常，请重试");
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // No ids are handled here; each click is handled only by the superclass call.
        switch (v.getId()) {


            default:
                break;
        }
    }

    @Override
    public String getPlanJson(int index) {
        // Returns null for indexes outside 1 to 4 and for any package not yet filled in. For
        // example, getPlanJson(2) before any response gives null, while getPlanJson(4) after a
        // non-empty response gives at least the placeholder.
        if (index > 4 || index < 1) return null;
        return (String) this.pageJsonMap.get(String.valueOf(index));
    }

}
