/*
 * Shows one insurance claim taken from a detail JSON passed in the intent. readIntentExtras parses
 * "JsonString" into detailJson and keeps "claimNo". fillClaimDetail then walks detailJson's
 * claimList and fills the text views from the entry whose claimNo matches. It also builds the
 * progress table from that claim's claimProgressList through addProcessItem.
 */
package com.velratix.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.velratix.android.R;
import com.velratix.android.tool.SafeJsonObject;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 赔案详情
 * 
 */
public class ClaimDetailActivity extends ParentActivity {

	private TextView claimNoView;
	private TextView insuranceEndView;
	private TextView accidentDateView;
	private TextView accidentCauseView;
	private TextView statusView;
	private TextView endCaseDateView;
	private TextView claimAmountView;
	private TextView diedView;
	private TextView responsibilityView;
	private TableLayout processTable;

	private SafeJsonObject detailJson;
	private String claimNo = "";
	private PolicyType orderQueryType;

	/**
	 * Inflates one progress row and appends it to the table. A row with a non-empty statusDate
	 * counts as done and gets the highlight colour. typeFlag 1 marks the closing block, which gets
	 * the whitebox_03 background and hides its texts with INVISIBLE, so they still take up their
	 * space.
	 */
	private void addProcessItem(SafeJsonObject json, int typeFlag) {
		View view = LayoutInflater.from(context).inflate(R.layout.claim_process_info_item, null);

		TextView process = (TextView) view.findViewById(R.id.tv_baoxianzheren);
		process.setText(json.optString("statusName"));
		TextView date = (TextView) view.findViewById(R.id.tv_baoxianjine);
		date.setText(json.optString("statusDate"));

		// 已完成块色变
		if (!TextUtils.isEmpty(json.optString("statusDate")))
			process.setTextColor(getResources().getColor(R.color.claim_detail_process_state_bg));
		// 如果是最后一个
		if (typeFlag == 1) {
			view.setBackgroundResource(R.drawable.whitebox_03);
			process.setVisibility(View.INVISIBLE);
			date.setVisibility(View.INVISIBLE);
		}
		processTable.addView(view);
	}

	private void initViews() {
		setTitleText("赔案详情");
		claimNoView = (TextView) findViewById(R.id.tv_chepaihaoma);
		insuranceEndView = (TextView) findViewById(R.id.tv_shiyongxingzhi);
		accidentDateView = (TextView) findViewById(R.id.tv_fadongjihao);
		accidentCauseView = (TextView) findViewById(R.id.tv_chejiahao);
		statusView = (TextView) findViewById(R.id.tv_changpaihaoma);
		endCaseDateView = (TextView) findViewById(R.id.tv_cheliangleixing);
		claimAmountView = (TextView) findViewById(R.id.tv_zaizhongzhiliang);
		diedView = (TextView) findViewById(R.id.tv_zaikeshuliang);
		responsibilityView = (TextView) findViewById(R.id.tv_chucidengjishijian);
		processTable = (TableLayout) findViewById(R.id.tl_insurduty_info);
	}

	private void fillClaimDetail() {

		try {
			JSONArray list = detailJson.optJSONArray("claimList");

			for (int i = 0; i < list.length(); i++) {
				// Each element is turned back into a string and parsed again as a SafeJsonObject.
				SafeJsonObject json = new SafeJsonObject(list.get(i).toString());
				// If several entries share the claimNo, each one rewrites the views and appends
				// its own progress rows.
				if (this.claimNo.equals(json.optString("claimNo"))) {

					claimNoView.setText(json.optString("claimNo"));
					// The insurance end time comes from the outer detail object, not from the
					// claim entry.
					insuranceEndView.setText(detailJson.optString("insuranceEndTime"));
					accidentDateView.setText(json.optString("accidentDate"));
					accidentCauseView.setText(json.optString("accidentCause"));
					statusView.setText(json.optString("statusName"));
					endCaseDateView.setText(json.optString("endCaseDate"));
					claimAmountView.setText(json.optString("claimAmountTotal"));
					// isDied and hasResponsibility are used directly as indexes into the yes_or_no
					// string array, and a missing field reads as 0, so it shows the first entry.
					diedView.setText(getResources().getStringArray(R.array.yes_or_no)[json.optInt("isDied")]);
					responsibilityView.setText(getResources().getStringArray(R.array.yes_or_no)[json.optInt("hasResponsibility")]);

					// A JSONException here jumps to the catch below, so later entries in claimList
					// are not examined.
					JSONArray progressList = new JSONArray(json.optString("claimProgressList"));
					if (progressList != null && progressList.length() > 0) {
						// 最后一项再添加一次作为结尾块
						for (int n = 0; n <= progressList.length(); n++) {
							if (n == progressList.length()) {
								String progressText = progressList.optString(n - 1);
								SafeJsonObject progress = new SafeJsonObject(progressText);
								addProcessItem(progress, 1);
							} else {
								String progressText = progressList.optString(n);
								SafeJsonObject progress = new SafeJsonObject(progressText);
								addProcessItem(progress, 0);
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			// Parse errors are only logged, and views filled before the error keep their values.
			e.printStackTrace();
		}
	}

	private void readIntentExtras() {
		Bundle bun = getIntent().getExtras();
		if (bun != null) {
			// Without a "claimNo" (the claim list's header row) no claim matches and the page stays empty.
			orderQueryType = (PolicyType) bun.get("OrderQueryType");
			String rawString = bun.getString("JsonString");
			claimNo = bun.getString("claimNo", "");
			// A missing or empty JsonString leaves detailJson null, and a parse error is only
			// logged.
			if (!TextUtils.isEmpty(rawString)) {
				try {
					detailJson = new SafeJsonObject(rawString);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.claim_detail);
		// Extras must be read before fillClaimDetail, which needs detailJson and claimNo.
		// initViews must also run first, because it finds the views that get filled.
		readIntentExtras();
		initViews();
		fillClaimDetail();

	}
}
