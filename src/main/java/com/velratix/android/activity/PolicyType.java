package com.velratix.android.activity;

/**
 * Two policy types with fixed integer codes 0 and 1.
 */
public enum PolicyType {
	JIAOQIANG(0),
	BUSINESS(1);

	public int code;
	PolicyType(int code) {
		this.code = code;
	}
}
