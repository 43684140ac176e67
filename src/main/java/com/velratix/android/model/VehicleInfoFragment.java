package com.velratix.android.model;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velratix.android.R;
import com.velratix.android.activity.SlidingActivity;
import com.velratix.android.tool.BizCardPrefs;

public class VehicleInfoFragment extends Fragment implements OnClickListener {
	private TextView plateView;
	private TextView cityView;
	private TextView latestBizPolicyView;
	private TextView beginTimeView;
	private TextView endTimeView;
	private Button nextButton;
	View rootView;
	OnClickListener nextClickListener = new VehicleNextClickListener(this);
	private TextView latestForcePolicyView;
	private TextView forceBeginTimeView;
	private TextView forceEndTimeView;
	private String[] styleNames;
	private String[] styleKeys;

	private void fillOldValues() {
		String oldbrandname = BizCardPrefs.getPrefs().getString("oldbrandName",
				"");
		this.plateView.setText(oldbrandname);
		String oldexhaustCapability = BizCardPrefs.getPrefs().getString(
				"oldexhaustCapability", "");
		this.cityView.setText(oldexhaustCapability);

		String oldvehicleInsuredValue = BizCardPrefs.getPrefs().getString(
				"oldvehicleInsuredValue", "");
		this.latestBizPolicyView.setText(oldvehicleInsuredValue);

		String oldvehicleSeats = BizCardPrefs.getPrefs().getString(
				"oldvehicleSeats", "");
		this.endTimeView.setText(oldvehicleSeats);

		String oldvehicleStyle = BizCardPrefs.getPrefs().getString(
				"oldvehicleStyle", "");

		String vname = findMatchingValue(styleKeys, styleNames, oldvehicleStyle);
		this.latestForcePolicyView.setText(vname);

		String oldengineNo = BizCardPrefs.getPrefs().getString("oldengineNo",
				"");

		this.forceBeginTimeView.setText(oldengineNo);
		String oldvehicleFrameNo = BizCardPrefs.getPrefs().getString(
				"oldvehicleFrameNo", "");
		this.forceEndTimeView.setText(oldvehicleFrameNo);
	}

	private void bindViews(View paramView) {
		this.plateView = ((TextView) paramView.findViewById(R.id.tv_brandcar));
		this.cityView = ((TextView) paramView.findViewById(R.id.tv_paiqiliang));
		this.latestBizPolicyView = ((TextView) paramView
				.findViewById(R.id.tv_carprice));
		this.beginTimeView = ((TextView) paramView
				.findViewById(R.id.tv_cartypedescribe));
		this.endTimeView = ((TextView) paramView.findViewById(R.id.tv_seatnum));
		this.latestForcePolicyView = ((TextView) paramView
				.findViewById(R.id.tv_cartype));
		this.forceBeginTimeView = ((TextView) paramView
				.findViewById(R.id.tv_fdj));
		this.forceEndTimeView = ((TextView) paramView.findViewById(R.id.tv_cjh));
		this.nextButton = ((Button) paramView.findViewById(R.id.btn_next));
		this.nextButton.setOnClickListener(this.nextClickListener);

		this.styleNames = ((SlidingActivity) getActivity()).getCarTypeKeys();

		this.styleKeys = ((SlidingActivity) getActivity()).getCarTypeValues();

	}

	@Override
	public void onClick(View paramView) {
	}

	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {
		rootView = paramLayoutInflater.inflate(R.layout.vehiclen, null);
		return rootView;
	}

	// 在 keys 中查找 styleKey，返回 values 中同一位置的值，找不到返回空串
	String findMatchingValue(String[] keys, String[] values, String styleKey) {
		String result = "";
		int i = -1;
		for (i = 0; i < keys.length; i++) {
			if (keys[i].equals(styleKey))
				break;
		}
		if (i >= keys.length) {
			return "";
		}
		result = values[i];
		return result;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bindViews(rootView);

		this.fillOldValues();

	}

}
