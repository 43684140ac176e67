/*
 * On a long press of a branch row, offers a dialog with that branch's phone number and "取消"
 * through AppDialogs.
 */
package com.velratix.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.velratix.android.tool.AppDialogs;

import java.util.HashMap;

class ServiceNetLongClickListener implements AdapterView.OnItemLongClickListener{

	final ServiceNetActivity activity;
	ServiceNetLongClickListener(ServiceNetActivity activity) {
		this.activity = activity;
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		HashMap map = (HashMap) activity.cityList.get(position);
		if (map != null) {
			String phone = (String) map.get("phone");
			String [] items = new String[] { phone, "取消" };
			AppDialogs.callHotlineList(activity, items);
		}
		// Returning true, even for a null entry, consumes the long press so no normal item click
		// follows.
		return true;
	}
	
}
