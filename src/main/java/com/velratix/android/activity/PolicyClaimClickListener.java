/*
 * Opens ClaimDetailActivity for a claim row. It passes the current policy type, the stored JSON
 * result for that type as a string, and the claim number, which is read from the row's TextView at
 * click time. A result must exist for the current type.
 */
package com.velratix.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

class PolicyClaimClickListener implements View.OnClickListener{

	final PolicyQueryActivity activity;
	private final TextView claimNoView;
	PolicyClaimClickListener(PolicyQueryActivity activity, TextView claimNoView) {
		this.activity = activity;
		this.claimNoView = claimNoView;
	}

	public void onClick(View v) {
		Intent intent = new Intent(activity.context, ClaimDetailActivity.class);
		intent.putExtra("OrderQueryType", activity.currentType);
		intent.putExtra("JsonString",
				activity.resultsByType.get(activity.currentType).toString());
		intent.putExtra("claimNo", claimNoView.getText().toString());
		activity.startActivity(intent);
	}
}
