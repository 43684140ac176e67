/*
 * Row holder for ServiceBranchAdapter; the adapter fills only the address, company name and phone
 * views.
 */
package com.velratix.android.adapter;

import android.widget.TextView;

class ServiceBranchHolder {
	final ServiceBranchAdapter owner;
	
	TextView  addressView;
	TextView  brandView;
	TextView  companyNameView;
	TextView  titleView;
	TextView modelView;
	TextView  phoneView;
	TextView extraView;
	
	ServiceBranchHolder(ServiceBranchAdapter owner) {
		this.owner = owner;
	}

}
