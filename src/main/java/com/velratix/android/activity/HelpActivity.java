package com.velratix.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velratix.android.R;

/**
 * The help tab: service network, business branches (业务咨询) and the knowledge base.
 */
public class HelpActivity extends ParentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		setTitleText("帮助");
	}

	@Override
	public void onClick(View v) {
		// The base closes the screen for the title-bar back button. The help rows are handled
		// below.
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.rl_serviceNet:
			startActivity(new Intent(this, ServiceNetActivity.class));
			break;
		case R.id.rl_branch:
			// The city list opened for help goes on to the branches of the chosen city.
			intent = new Intent(this, CityListActivity.class);
			intent.putExtra("citytype", ActivityType.HelpActivity);
			startActivity(intent);
			break;
		case R.id.rl_knowledge:
			startActivity(new Intent(this, KnowledgeChooseActivity.class));
			break;
		default:
			break;
		}
	}
}
