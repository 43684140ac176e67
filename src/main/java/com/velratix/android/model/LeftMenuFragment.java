/*
 * Builds the side menu panel. onCreateView inflates it, sizes it to 35% of the screen width and
 * stores that width in the static panelWidth. onActivityCreated then binds the radio buttons,
 * checks the first entry and attaches a LeftMenuCheckListener, which switches the content fragment
 * shown by the host.
 */
package com.velratix.android.model;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velratix.android.R;

public class LeftMenuFragment extends Fragment implements View.OnClickListener {

	private RadioGroup menuGroup;
	private RadioButton baseInfoButton;
	private RadioButton vehicleInfoButton;
	private RadioButton oldCustomerButton;
	private RadioButton jqxccxsButton;
	private RadioButton insuredButton;
	private RadioButton sendAddressButton;
	private RadioButton insuredDeclareButton;
	private View rootView;
	/**
	 * Static and shared by every instance; it stays 0 until the first onCreateView and is
	 * overwritten by each later one.
	 */
	public static int panelWidth =0;
	
	private void bindViews(View view) {
		menuGroup = (RadioGroup)view.findViewById(R.id.rg_chooseExtensionInsuranceWay);
		baseInfoButton = (RadioButton)view.findViewById(R.id.rb_baseinf);
		vehicleInfoButton = (RadioButton)view.findViewById(R.id.rb_vehicleinf);
		oldCustomerButton = (RadioButton)view.findViewById(R.id.rb_oldcustomer_insur);
		jqxccxsButton = (RadioButton)view.findViewById(R.id.rb_jqxccxs);
		insuredButton = (RadioButton)view.findViewById(R.id.rb_insured);
		sendAddressButton = (RadioButton)view.findViewById(R.id.rb_sendaddress);
		insuredDeclareButton = (RadioButton)view.findViewById(R.id.rb_insureddeclare);
		// This is checked before the listener is attached, so the default selection does not
		// trigger showHomeFragment.
		baseInfoButton.setChecked(true);
		menuGroup.setOnCheckedChangeListener(new LeftMenuCheckListener(this));
	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		
			rootView=inflater.inflate(R.layout.left, null);
			int screenWidth=getActivity().getWindowManager().getDefaultDisplay().getWidth();
			// The product is truncated toward zero: a 1080-pixel screen gives 378 and a 720-pixel
			// screen gives 252.
			panelWidth=(int) (0.35*screenWidth);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(panelWidth,
					LinearLayout.LayoutParams.MATCH_PARENT);
					rootView.setLayoutParams(params);
		return rootView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bindViews(rootView);
			
	}

	@Override
	public void onClick(View v) {
	
	}
	
}
