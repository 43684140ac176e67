package com.velratix.android.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.velratix.android.R;

/**
 * About the company: its name and its service hotline.
 */
public class AboutTianPinActivity extends ParentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_tianpin);
		// The hotline text comes from the hotline menu's array, so changing that array's first
		// entry changes it here too.
		setTitleText("关于我们");
		// The first entry of the hotline menu is the number, the last is "取消".
		String hotline = getResources().getStringArray(R.array.hotline_dlgselect)[0];
		((TextView) findViewById(R.id.tv_about_hotline)).setText("客服热线：" + hotline);
	}
}
