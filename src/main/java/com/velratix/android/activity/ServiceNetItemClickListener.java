/*
 * Opens MyMapActivity for the tapped branch and passes the branch's whole HashMap under "list".
 * When both longitude and latitude are non-empty, the "Address" extra is false. Failing that, a
 * non-empty address sends "Address" as true, and with neither, nothing opens.
 */
package com.velratix.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class ServiceNetItemClickListener implements AdapterView.OnItemClickListener{

	final ServiceNetActivity activity;
	ServiceNetItemClickListener(ServiceNetActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The position indexes activity.cityList directly, so that list must match the adapter's
		// row order.
		HashMap map = (HashMap)activity.cityList.get(position);
		String longitude = (String)map.get("longitude");
		String latitude = (String)map.get("latitude");
		String address = (String)map.get("address");
		Log.i("cv", map.toString());
		Log.i("test", longitude);
		Log.i("test", latitude);
		// Both coordinates must be non-empty; one present alone falls through to the address
		// check.
		if ((longitude.length() > 0) && (latitude.length() > 0)) {
			Intent intent = 
					new Intent(activity, MyMapActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("list", map);
			intent.putExtras(bundle);
			intent.putExtra("Address", false);
			activity.startActivity(intent);
			return;
		}
		if (address.length() <= 0)
			return;
		Intent intent = new Intent(activity, MyMapActivity.class);
		intent.putExtra("Address", true);
		Bundle bundle = new Bundle();
		bundle.putSerializable("list", map);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

}
