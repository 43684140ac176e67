package com.velratix.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velratix.android.R;
import com.velratix.android.adapter.FragmentListPagerAdapter;
import com.velratix.android.model.GuidePageFragment;
import com.velratix.android.tool.BizCardPrefs;

import java.util.ArrayList;

/**
 * 使用帮助: the guide pictures in a pager with one indicator dot per page. Swiping past the last
 * page or tapping a page ends the guide.
 */
public class GuideActivity extends ParentActivity {
	ArrayList pages;
	RadioGroup indicatorGroup;
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		indicatorGroup = (RadioGroup) findViewById(R.id.rg_guide_indicator);
		pages = new ArrayList();
		// GuidePageFragment has a picture for page indexes 0 to 4.
		for (int i = 0; i < 5; i++) {
			pages.add(GuidePageFragment.newInstance(i));
			RadioButton dot = new RadioButton(this);
			// The dots only show the current page. They are not clickable, so a tap cannot change
			// the checked dot.
			dot.setClickable(false);
			indicatorGroup.addView(dot);
		}
		((RadioButton) indicatorGroup.getChildAt(0)).setChecked(true);
		viewPager = (ViewPager) findViewById(R.id.vp_guide);
		viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), pages));
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
	}

	/**
	 * A tap on a guide page (GuideClickListener) ends the guide like a swipe past the last page.
	 */
	public void onPageClick() {
		finishGuide();
	}

	/**
	 * On first use the guide is marked as seen and leads on to the home screen; opened again from
	 * More it only closes.
	 */
	void finishGuide() {
		// A tap and a swipe can both end the guide. This check keeps a second call from opening
		// the home screen again.
		if (isFinishing()) {
			return;
		}
		// The flag defaults to true, so a fresh install counts as first use. It is committed
		// before the home screen opens.
		if (BizCardPrefs.getPrefs().getBoolean("isFirstUse", true)) {
			BizCardPrefs.getEditor().putBoolean("isFirstUse", false).commit();
			startActivity(new Intent(this, MainActivity.class));
		}
		finish();
	}
}
