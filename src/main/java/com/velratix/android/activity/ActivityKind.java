/*
 * Four screen kinds, each tagged with a fixed integer code from 0 to 3.
 */
package com.velratix.android.activity;

public enum ActivityKind {
	QuickQuoteActivity(0),
	NewCustomerInsurActivity(1),
	OldSupplementaryInforActivity(2),
	HelpActivity(3);
	
	public int code;
	ActivityKind(int code){
		this.code = code;
	}
}
