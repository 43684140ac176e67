package com.velratix.android.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item clicks in the list are received here but produce no effect.
 */
class TianPinItemClickListener implements AdapterView.OnItemClickListener {
	TianPinItemClickListener(MyTianPinActivity t) {
		activity = t;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
	}

	final MyTianPinActivity activity;
}
