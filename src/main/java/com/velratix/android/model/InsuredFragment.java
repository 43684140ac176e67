/*
 * Shows read-only details of the insured person, taken from the JSON saved in shared preferences
 * under "oldrecognizee_info_json". onCreateView only inflates the layout. onActivityCreated then
 * binds the views and fills them, in that order, because fillInsuredInfo writes into the fields
 * that bindViews sets. The next button goes to InsuredClickListener, which hands off to the host
 * SlidingActivity.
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

public class InsuredFragment extends Fragment implements View.OnClickListener {
	private TextView nameView;
	private TextView idNumView;
	private TextView phoneView;
	private TextView emailView;
	private Button nextButton;
	View rootView;
	View.OnClickListener clickListener=new InsuredClickListener(this);
	/**
	 * Does nothing when the stored JSON is missing or empty, so the views keep their layout text;
	 * any missing key shows as an empty string.
	 */
	private void fillInsuredInfo() throws JSONException {
		final String infojson = BizCardPrefs.getPrefs().getString("oldrecognizee_info_json", "");
		if (!TextUtils.isEmpty(infojson)) {
			SafeJsonObject jsonObject=new SafeJsonObject(infojson);
			// 姓名
			nameView.setText( jsonObject.optString("personnelName", ""));
			// 身份证
			idNumView.setText( jsonObject.optString("certificateNo", ""));
			// 电话
			phoneView.setText(jsonObject.optString("insuredMobilePhone",""));

			// 邮箱
			emailView.setText (jsonObject.optString("insuredEmail",""));
		
		}

	}

	private void bindViews(View view) {
		nameView = (TextView) view.findViewById(R.id.tv_name);
		idNumView = (TextView) view.findViewById(R.id.tv_idNum);
		phoneView = (TextView) view.findViewById(R.id.tv_phoneNum);
		emailView = (TextView) view.findViewById(R.id.tv_email);
		nextButton = (Button) view.findViewById(R.id.btn_next);
		nextButton.setOnClickListener(clickListener);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.insured, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bindViews(rootView);
		// A malformed stored string only logs the stack trace; views filled before the failure
		// keep their new text.
		try {
			fillInsuredInfo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
	
	}

}
