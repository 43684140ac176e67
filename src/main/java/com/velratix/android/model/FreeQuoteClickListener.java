/*
 * Opens NewCustomerInsurActivity when the free-quote button of a QuickQuoteTypeFragment is tapped,
 * and forwards the "city" extra from the intent that started the host activity.
 */
package com.velratix.android.model;

import android.content.Intent;
import android.view.View;

import com.velratix.android.R;
import com.velratix.android.activity.NewCustomerInsurActivity;

class FreeQuoteClickListener implements View.OnClickListener {
	final QuickQuoteTypeFragment fragment;
	FreeQuoteClickListener(QuickQuoteTypeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_freequote:
			Intent intent = new Intent(fragment.getActivity(), NewCustomerInsurActivity.class);
			// The value is passed on unchanged, so if the host was started without "city" the new
			// extra is null.
			intent.putExtra("city", fragment.getActivity().getIntent().getSerializableExtra("city"));
			fragment.startActivity(intent);
			break;

		default:
			break;
		}
	}
}
