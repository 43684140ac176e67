package com.velratix.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

/**
 * Opens claim details for the claim number shown in the given text view.
 */
class PolicyClaimClickListener implements View.OnClickListener{

	final PolicyQueryActivity activity;
	private final TextView claimNoView;
	PolicyClaimClickListener(PolicyQueryActivity paramPolicyQueryActivity, TextView paramTextView) {
		activity = paramPolicyQueryActivity;
		claimNoView = paramTextView;
	}

	public void onClick(View paramView) {
		Intent localIntent = new Intent(activity.context, ClaimDetailActivity.class);
		localIntent.putExtra("OrderQueryType", activity.currentType);
		// Passes the current type's stored result as a JSON string for the detail screen to parse.
		localIntent.putExtra("JsonString",
				activity.resultsByType.get(activity.currentType).toString());
		localIntent.putExtra("claimNo", claimNoView.getText().toString());
		activity.startActivity(localIntent);
	}
}
