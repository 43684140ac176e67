package com.velratix.android.activity;

/**
 * 投保信息确认 of the new-customer flow (its last step): the same screen as OldEnsureInfoActivity,
 * reading what the new flow's steps stored under keys without the "old" prefix.
 */
public class EnsureInfoActivity extends OldEnsureInfoActivity {

	public EnsureInfoActivity() {
		// An empty prefix makes the inherited screen read the new flow's keys unchanged.
		keyPrefix = "";
	}
}
