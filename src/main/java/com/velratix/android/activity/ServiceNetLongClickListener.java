package com.velratix.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.velratix.android.tool.AppDialogs;

import java.util.HashMap;

/**
 * Long-press on a branch offers its phone number in a call list with cancel; returns true so no
 * click follows.
 */
class ServiceNetLongClickListener implements AdapterView.OnItemLongClickListener{

	final ServiceNetActivity activity;
	ServiceNetLongClickListener(ServiceNetActivity paramServiceNetActivity) {
		activity = paramServiceNetActivity;
	}

	public boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		HashMap map = (HashMap) activity.cityList.get(paramInt);
		if (map != null) {
			String phone = (String) map.get("phone");
			String [] items = new String[] { phone, "取消" };
			AppDialogs.callHotlineList(activity, items);
		}
		return true;
	}
	
}
