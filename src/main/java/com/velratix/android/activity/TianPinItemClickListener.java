/*
 * Item click listener holding a MyTianPinActivity reference. Its onItemClick runs no code, so
 * tapping an item changes no state.
 */
package com.velratix.android.activity;

import android.view.View;
import android.widget.AdapterView;

class TianPinItemClickListener implements AdapterView.OnItemClickListener {
	TianPinItemClickListener(MyTianPinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
	}

	final MyTianPinActivity activity;
}
