/*
 * Shows a vehicle's saved insurance basics, namely plate number, city, latest policy numbers and
 * begin and end times for two policy kinds, read from preferences, and sends the next button's
 * clicks to BaseInfoNextListener. onActivityCreated first updates the host SlidingActivity's menu
 * state, then binds the views and only then fills them. The city name is found by matching the
 * saved cityCode against a separately saved JSON list of cities.
 */
package com.velratix.android.model;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velratix.android.R;
import com.velratix.android.activity.SlidingActivity;
import com.velratix.android.tool.BizCardPrefs;
import com.velratix.android.tool.SafeJsonObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OldInsuranceBaseFragment extends Fragment implements
		View.OnClickListener {

	private TextView plateView;

	private TextView cityView;

	private TextView latestBizPolicyView;

	private TextView beginTimeView;

	private TextView endTimeView;

	private TextView latestForcePolicyView;

	private TextView forceBeginTimeView;

	private TextView forceEndTimeView;

	private Button nextButton;

	View rootView;
	View.OnClickListener nextClickListener = new BaseInfoNextListener (this);

	private void fillSavedInfo() throws JSONException {
		String info = BizCardPrefs.getPrefs().getString("oldinsuranceInfoJson",
				"");
		// Plate and end times come straight from preferences and are set even when the insurance
		// JSON is empty.
		plateView.setText(BizCardPrefs.getPrefs().getString("oldvehicleLicenceCode", ""));
		endTimeView.setText(BizCardPrefs.getPrefs().getString(
				"oldinsuranceEndTime", ""));
		forceEndTimeView.setText(BizCardPrefs.getPrefs().getString(
				"oldinsuranceEndTime_105", ""));
		// The city, policy numbers and begin times are set only when saved insurance JSON exists.
		if (!TextUtils.isEmpty(info)) {
			SafeJsonObject insurance = new SafeJsonObject(info);
			String cityCode = insurance.optString("cityCode", "");
			String getcitiesJson = BizCardPrefs.getPrefs().getString("oldgetCitiesjson", "");
			JSONArray cityArray = null; 
			try {
				// Missing or malformed city JSON throws here; the error is printed and the city
				// stays unset, while the policy numbers and begin times below are still filled.
				cityArray = new JSONArray(getcitiesJson);
				for (int i = 0; i < cityArray.length(); i ++) {
					JSONObject city = cityArray.optJSONObject(i);
					// The first city with a matching code wins; with no match the city view keeps
					// its layout text.
					if (cityCode.equals(city.optString("cityCode"))) {
						String cityName = city.optString("cityName");
						cityView.setText(cityName);
						break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			latestBizPolicyView.setText(insurance.optString("latestBizPolicyNo",
					""));
			latestForcePolicyView.setText(insurance.optString(
					"latestForcePolicyNo", ""));
			beginTimeView.setText(insurance.optString("insuranceBeginTime", ""));
			forceBeginTimeView.setText(insurance.optString(
					"insuranceBeginTime_105", ""));
		}
	}

	private void bindViews(View rootView) {
		plateView = (TextView) rootView
				.findViewById(R.id.tv_vehicleLicenceCode);
		cityView = (TextView) rootView.findViewById(R.id.tv_city);
		latestBizPolicyView = (TextView) rootView
				.findViewById(R.id.tv_latestPolicyNo_108);
		beginTimeView = (TextView) rootView
				.findViewById(R.id.tv_insuranceBeginTime);
		endTimeView = (TextView) rootView.findViewById(R.id.tv_insuranceEndTime);
		latestForcePolicyView = (TextView) rootView
				.findViewById(R.id.tv_latestPolicyNo_105);
		forceBeginTimeView = (TextView) rootView
				.findViewById(R.id.tv_insuranceBeginTime_105);
		forceEndTimeView = (TextView) rootView
				.findViewById(R.id.tv_insuranceEndTime_105);
		nextButton = (Button) rootView.findViewById(R.id.btn_next);
		nextButton.setOnClickListener(nextClickListener);
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.baseinfo, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The menu is hidden only when selectedIndex is 0; setting it to 1 afterwards means a
		// later call does not hide it again.
		if (((SlidingActivity) getActivity()).selectedIndex == 0) {
			((SlidingActivity) getActivity()).hideMenu();
		}
		((SlidingActivity)getActivity()).selectedIndex = 1;
		// Views are bound before fillSavedInfo writes into them.
		bindViews(rootView);
		try {
			fillSavedInfo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
	}
}
