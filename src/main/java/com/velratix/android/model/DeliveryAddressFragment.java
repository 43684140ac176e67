/*
 * Shows saved delivery details, namely recipient name, mobile number, invoice, preferred send date
 * and address, read from one JSON string in preferences, and sends the next button's clicks to
 * DeliveryNextListener. onCreateView inflates the layout; onActivityCreated then binds the text
 * views and only after that fills them, so every view exists before text is set. A JSON parse
 * failure is printed and leaves the views as the layout made them.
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
import com.velratix.android.tool.BizCardPrefs;
import com.velratix.android.tool.SafeJsonObject;

import org.json.JSONException;

public class DeliveryAddressFragment extends Fragment implements View.OnClickListener {

	private TextView receiveNameView;

	private TextView mobileView;

	private TextView invoiceView;

	private TextView sendDateView;

	private Button nextButton;

	private TextView addressView;

	View rootView;
	/**
	 * Handles the next button; the fragment's own onClick stays empty.
	 */
	View.OnClickListener nextClickListener = new DeliveryNextListener(this);

	private void fillSavedAddress() throws JSONException {
		String addressJson = BizCardPrefs.getPrefs().getString(
				"olddeliveryaddress_info_json", "");
		// A missing or empty preference leaves every view as laid out; inside the JSON each absent
		// key becomes an empty string.
		if (!TextUtils.isEmpty(addressJson)) {
			SafeJsonObject addressObject = new SafeJsonObject(addressJson);
			receiveNameView.setText(addressObject
					.optString("receiveName", ""));
			mobileView.setText(addressObject.optString(
					"receiveMobile", ""));
			invoiceView.setText(addressObject.optString("invoice",
					""));
			sendDateView.setText(addressObject.optString("sendDate",
					""));
			addressView.setText(addressObject.optString(
					"receiveAddress", ""));
		}
	}

	private void bindViews(View rootView) {
		receiveNameView = (TextView) rootView
				.findViewById(R.id.tv_recipientname);
		mobileView = (TextView) rootView.findViewById(R.id.tv_mobilenum);
		invoiceView = (TextView) rootView.findViewById(R.id.tv_bill);
		sendDateView = (TextView) rootView
				.findViewById(R.id.tv_bestorderrecetime);
		addressView = (TextView) rootView.findViewById(R.id.tv_sendaddress);
		nextButton = (Button) rootView.findViewById(R.id.btn_next);
		// Clicks go to DeliveryNextListener, not to this fragment's own onClick.
		nextButton.setOnClickListener(nextClickListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.deliveryaddressf, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Binding must come before filling, since fillSavedAddress writes into the bound views.
		bindViews(rootView);
		try {
			fillSavedAddress();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
	}
}
