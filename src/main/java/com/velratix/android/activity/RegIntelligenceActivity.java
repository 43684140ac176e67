/*
 * Shows the insurance terms page, a bundled HTML asset, in a WebView whose title is set in
 * loadTerms; loading happens in onStart, after onCreate has set the layout.
 */
package com.velratix.android.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.velratix.android.R;

import java.util.Locale;

public class RegIntelligenceActivity extends ParentActivity implements View.OnClickListener {


	private void loadTerms() {
		
		setTitleText("保险条款");
		WebView mWeb = (WebView) findViewById(R.id.webView);
		Resources res = getResources();
		Configuration config = res.getConfiguration();
		mWeb.loadUrl("file:///android_asset/regintelligence.htm");
		if (Locale.JAPAN.equals(config.locale)) {
		} else if (Locale.US.equals(config.locale)) {
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regintelligence);
	}
	
	@Override
	protected void onStart() {
		// Runs on every start, so the page is reloaded each time the activity comes back from
		// being stopped.
		loadTerms();
		super.onStart();
	}

}
