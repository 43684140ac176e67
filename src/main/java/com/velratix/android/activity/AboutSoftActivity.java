/*
 * Shows the 关于软件 screen with the version name read from this app's own installed package info. If
 * the lookup fails, the stack trace is printed and the version text stays as the layout has it.
 */
package com.velratix.android.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.velratix.android.R;

/**
 * 关于软件: the app's name and the version it was installed with.
 */
public class AboutSoftActivity extends ParentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_soft);
		setTitleText("关于软件");
		try {
			// Flag 0 asks for the basic package info only, which is enough because versionName is
			// the only field used.
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.tv_about_version)).setText("版本：" + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
