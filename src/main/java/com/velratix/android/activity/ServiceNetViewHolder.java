/*
 * Caches one branch row's five text views so that ServiceNetAdapter can skip repeated findViewById
 * calls.
 */
package com.velratix.android.activity;

import android.widget.TextView;

class ServiceNetViewHolder{

	TextView alphaView;
	TextView cityView;
	TextView addressView;
	TextView companyView;
	TextView phoneView;
	
}
