/*
 * Shows the final declaration screen: the special terms of the first detailed quote, a fixed
 * declaration paragraph, and a signature line with the insured person's name and today's date, all
 * read from shared preferences. onActivityCreated binds the views before filling the text, because
 * filling writes into those views. The agree checkbox state is kept in the host SlidingActivity's
 * agreed field. AgreeCheckListener writes it and bindViews reads it back, so the state survives
 * the fragment being rebuilt. Both buttons delegate to PolicyClickListener.
 */
package com.velratix.android.model;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velratix.android.R;
import com.velratix.android.activity.SlidingActivity;
import com.velratix.android.tool.BizCardPrefs;
import com.velratix.android.tool.SafeJsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

public class PolicyConfirmFragment extends Fragment implements
		View.OnClickListener {
	View rootView;
	private TextView contentView;
	private TextView signView;
	private Button clauseButton;
	private Button nextButton;
	private CheckBox agreeBox;
	CompoundButton.OnCheckedChangeListener checkListener=new AgreeCheckListener(this);
	View.OnClickListener clickListener=new PolicyClickListener(this);

	/**
	 * The two parts are independent: without a stored quote the content view keeps its layout
	 * text, and without stored insured info the signature line keeps its own.
	 */
	private void fillAgreementText() throws JSONException {
		final String infojson = BizCardPrefs.getPrefs().getString(
				"oldrecognizee_info_json", "");
		final String jsonString = BizCardPrefs.getPrefs().getString(
				"oldgetDetailedQuote", "");
		if (!TextUtils.isEmpty(jsonString)) {
			JSONArray jsonArray = new JSONArray(jsonString);
			SafeJsonObject planContent=new SafeJsonObject(jsonArray.optString(0));
			String busbzText = planContent.optString("bizAlterableSpecialPromise");
			// A missing or empty promise is replaced by a fixed placeholder, so the section is
			// never blank.
			if (TextUtils.isEmpty(busbzText)) {
				busbzText = "无";
			}
			String trafficbzText = planContent.optString("forceAlterableSpecialPromise");
			if (TextUtils.isEmpty(trafficbzText)) {
				trafficbzText = "无";
			}

			StringBuffer stringBuffer = new StringBuffer();
			// The three sections are rendered as HTML through Html.fromHtml. Each heading is bold
			// and red, followed by a line break and two non-breaking spaces that indent the body.
			stringBuffer.append("<font color=\"#ff0000\" size=\"17\"><b>"+"商业险特别约定"+"</b></font>").append("<br>&nbsp;&nbsp;").append(busbzText)
					.append("<br>").append("<br>");
			stringBuffer.append("<font color=\"#ff0000\" size=\"17\"><b>"+"交强险特别约定"+"</b></font>").append("<br>&nbsp;&nbsp;").append(trafficbzText)
					.append("<br>").append("<br>");
			stringBuffer.append("<font color=\"#ff0000\" size=\"17\"><b>"+"投保人声明"+"</b></font>").append("<br>&nbsp;&nbsp;")
					.append("保险人已将投保险种对应的保险条款(包括责任免除部分)向本人作了明确说明，本人已充分理解，上述所填写的内容均属事实，同意签订本保险合同。");
			contentView.setText(Html.fromHtml(stringBuffer.toString()));
		}
		// The date uses the device's default time zone and locale, in year, month, day order with
		// literal characters between the parts.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		String dateString = sdf.format(new Date());
		if (!TextUtils.isEmpty(infojson)) {
			SafeJsonObject insuredjsonObject=new SafeJsonObject(infojson);
			String name = insuredjsonObject.optString("personnelName", "");
			signView.setText(" 投保人签字(盖章)：" + name + "  " + dateString);
		}
	}

	private void bindViews(View view) {
		contentView = (TextView) view.findViewById(R.id.tv_content);
		signView = (TextView) view.findViewById(R.id.tv_toubaoSign);
		agreeBox=(CheckBox) view.findViewById(R.id.cb_agree);
		clauseButton =(Button) view.findViewById(R.id.btn_tiaokuan);
		nextButton =(Button) view.findViewById(R.id.btn_next);
		clauseButton.setOnClickListener(clickListener);
		nextButton.setOnClickListener(clickListener);
		agreeBox.setOnCheckedChangeListener(checkListener);
		// The box is set after the listener is attached, so the listener writes the same value
		// back into agreed.
		if(((SlidingActivity)getActivity()).agreed){
			agreeBox.setChecked(true);
		}else {
			agreeBox.setChecked(false);
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.oldpolicy_ensurefr, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bindViews(rootView);
		try {
			fillAgreementText();
			BizCardPrefs.getPrefs().getString(
			"oldrecognizee_info_json", "");
			BizCardPrefs.getPrefs().getString(
			"oldgetDetailedQuote", "");
			BizCardPrefs.getPrefs().getString(
			"oldrecognizee_info_json", "");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		
	}

}
