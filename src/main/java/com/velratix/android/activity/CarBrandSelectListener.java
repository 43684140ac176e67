/*
 * Returns the tapped car brand to the calling screen as an OptionItem extra named "carbrand" with
 * result code 102, then finishes.
 */
package com.velratix.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velratix.android.model2.OptionItem;

class CarBrandSelectListener implements android.widget.AdapterView.OnItemClickListener {
	CarBrandSelectListener(CarBrandListActivity c) {
		activity = c;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The click position is used directly as an index into brands, so that list must be in the
		// same order as the adapter's rows.
		OptionItem brand = (OptionItem) activity.brands.get(position);
		Intent intent = new Intent(activity, NewCustomerInsurActivity.class);
		intent.putExtra("carbrand", brand);
		activity.setResult(102, intent);
		activity.finish();
	}

	final CarBrandListActivity activity;
}
