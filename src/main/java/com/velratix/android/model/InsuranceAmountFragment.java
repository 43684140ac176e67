/*
 * Builds a table of insurance coverage rows with amounts and premiums from JSON saved in
 * preferences, and shows the summed premium plus a second price that adds a discounted premium.
 * After onCreateView inflates the layout, onActivityCreated binds views, adding a header row that
 * owns both price views, and runs loadAll. That loads the rows, puts their views in the table,
 * overlays amounts and premiums from the detailed quote, sets checks by duty type, then sums the
 * premiums. The rows list is the shared state: loadRows replaces it, updateRow and applyRowRules
 * change its items in place, and refreshTotals reads it.
 */
package com.velratix.android.model;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

import com.velratix.android.R;
import com.velratix.android.activity.SlidingActivity;
import com.velratix.android.model2.InsuranceDutyItem;
import com.velratix.android.tool.AppUtils;
import com.velratix.android.tool.BizCardPrefs;
import com.velratix.android.tool.SafeJsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class InsuranceAmountFragment extends Fragment implements View.OnClickListener {
	/**
	 * Holds InsuranceDutyItem rows; quote entries are matched to them by dutyType.
	 */
	private ArrayList rows = new ArrayList();

	private Button nextButton;

	private TextView quotePriceView;

	private TextView marketPriceView;

	/**
	 * totalDiscountPremium of the last quote package parsed; stays 0 when no package is read.
	 */
	private float discountedTotal = 0;

	private float totalPremium = 0;

	TableLayout titleTable;
	TableLayout contentTable;

	View rootView;
	View.OnClickListener nextClickListener = new AmountNextListener(this);

	private void loadAll() {
		String getCityInsuranceAmountJson = BizCardPrefs.getPrefs().getString(
				"getoldCityInsuranceAmount", "");
		contentTable.setVisibility(View.VISIBLE);
		// Rows must exist before the quote is parsed, because updateRow only changes rows already
		// in the list and never adds any.
		loadRows(getCityInsuranceAmountJson);
		// The row views go into the table before their texts are updated; later text changes show
		// because the same views are used.
		renderRows();
		String detailedQuoteJson = BizCardPrefs.getPrefs().getString(
				"oldgetDetailedQuote", "");
		parseDetailedQuote(detailedQuoteJson);
		applyRowRules();
		// Summing comes last, so it reads the premiums the quote has just written.
		refreshTotals(false);
	}

	private void bindViews(View rootView) {
		contentTable = (TableLayout) rootView.findViewById(R.id.tl_content);
		titleTable = (TableLayout) rootView.findViewById(R.id.tl_title);
		nextButton = (Button) rootView.findViewById(R.id.btn_next);
		nextButton.setOnClickListener(nextClickListener);
		addTitleRow(rootView);
	}

	private void parseDetailedQuote(String detailedQuoteJson) {
		if (!TextUtils.isEmpty(detailedQuoteJson)) {
			try {
				JSONArray itemArray = new JSONArray(detailedQuoteJson);
				if (itemArray == null || itemArray.length() < 1) {
					return;
				}
				// Each package's entries are read by the activity into a fresh item and merged
				// into the row of the same duty type.
				for (int i = 0; i < itemArray.length(); i++) {
					String itemDetail = itemArray.optString(i);
					SafeJsonObject item = new SafeJsonObject(itemDetail);
					String pkgCode = item.optString("pkgCode");
					JSONArray itemInfoArray = item.optJSONArray("insuranceList");
					float totalDiscountPremium = (float) item
							.optDouble("totalDiscountPremium");
					// A package with no insuranceList ends the whole parse, so later packages go
					// unread and discountedTotal keeps its earlier value.
					if (itemInfoArray == null || itemInfoArray.length() < 1) {
						return;
					}
					for (int j = 0; j < itemInfoArray.length(); j++) {
						SafeJsonObject insuranceItem = new SafeJsonObject(
								itemInfoArray.optString(j));
						InsuranceDutyItem row = new InsuranceDutyItem();
						((SlidingActivity)getActivity()).readDetail(row, insuranceItem);
						updateRow(row);
					}
					// Each package overwrites the value, so the last package read wins.
					discountedTotal = totalDiscountPremium;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	private void renderRows() {
		// Clearing first keeps a second call from adding the same row views twice.
		contentTable.removeAllViews();
		((SlidingActivity)getActivity()).getInsureTypes();
		int rowCount = rows.size();
		for (int i = 0; i < rowCount; i++) {
			InsuranceDutyItem row = (InsuranceDutyItem) rows.get(i);
			contentTable.addView(row.itemView);
		}
	}

	private void applyRowRules() {
		int count = rows.size();
		for (int i = 0; i < count; ++i) {
			InsuranceDutyItem item = (InsuranceDutyItem) rows.get(i);
			// Duty types 1 and 2 are always checked. A type-1 row not showing "不投保" checks every
			// row above type 4; a type-2 row not showing it checks types 3 and 4. Checks are only
			// ever set here, never cleared: with rows of types 1, 5 and 6 and row 1 showing "投保",
			// all three end up checked.
			if (item.dutyType == 1 || item.dutyType == 2) {
				item.checked = true;
			}
			if (item.amountText.getText().equals("不投保")==false
					&& item.dutyType == 1) {
				int j = 0;
				while (j < count) {
					InsuranceDutyItem otherItem = (InsuranceDutyItem) rows
							.get(j);
					if (otherItem.dutyType > 4) {
						otherItem.checked = true;
					}
					j++;
				}
			} else if (item.amountText.getText().equals("不投保")==false
					&& item.dutyType == 2) {
				int j = 0;
				while (j < count) {
					InsuranceDutyItem otherItem = (InsuranceDutyItem) rows
							.get(j);
					if (otherItem.dutyType == 3 || otherItem.dutyType == 4) {
						otherItem.checked = true;
					}
					j++;
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.oldcustomer_insur_amountselectfr, null);
		return rootView;
	}

	void addTitleRow(View rootView) {
		View rowView = ((SlidingActivity) getActivity()).getInflater().inflate(
				R.layout.oldcustomer_insur_amountselect_item_title, null);
		TextView dutyTypeText = (TextView) rowView
				.findViewById(R.id.tv_amountName);
		TextView amountText = (TextView) rowView.findViewById(R.id.tv_baoe);
		TextView premiumText = (TextView) rowView.findViewById(R.id.tv_baofei);
		// The price views live in this header row, so the totals can only be shown after
		// addTitleRow has run.
		quotePriceView = (TextView) rowView
				.findViewById(R.id.tv_tianpinPrice);
		marketPriceView = (TextView) rowView.findViewById(R.id.tv_marketPrice);
		dutyTypeText.setText("示例提示");
		amountText.setText("保额");
		premiumText.setText("保费");
		titleTable.addView(rowView);
	}

	/**
	 * Copies premium, note and amount into every row whose dutyType matches; an empty list makes
	 * this a no-op.
	 */
	public void updateRow(InsuranceDutyItem item) {
		if (rows == null || rows.size() < 1) {
			return;
		}
		for (int i = 0; i < rows.size(); ++i) {
			InsuranceDutyItem row = (InsuranceDutyItem) rows.get(i);
			if (row.dutyType == item.dutyType) {
				row.totalPremium = item.totalPremium;
				row.amountNote = item.amountNote;
				row.amount = item.amount;
				row.premiumText.setText(AppUtils.formatFloat(row.totalPremium)
						+ "");
				
				// The label depends on the premium: positive with type 6 gives "投保(进口)", positive
				// with type 1 gives "投保", negative gives "不投保", and anything else, including zero
				// or a positive premium on another type, shows amountNote.
				if (row.totalPremium > 0 && row.dutyType == 6) {
					row.amountText.setText("投保(进口)");
				} else if (row.totalPremium > 0 && row.dutyType == 1) {
					row.amountText.setText("投保");
				} else if (row.totalPremium < 0) {
					row.amountText.setText("不投保");
				} else {
					row.amountText.setText(row.amountNote);
				}
			}
		}
	}

	/**
	 * rows is replaced only after a full successful parse; on empty or bad JSON it keeps its
	 * earlier value, at first an empty list.
	 */
	void loadRows(String data) {
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONArray arr = new JSONArray(data);
				// An empty array returns early, so rows keeps its old items.
				if (arr == null || arr.length() < 1) {
					return;
				}
				ArrayList<InsuranceDutyItem> itemList = new ArrayList<InsuranceDutyItem>();
				for (int i = 0; i < arr.length(); i++) {
					SafeJsonObject item = new SafeJsonObject(arr.optString(i));
					InsuranceDutyItem row = new InsuranceDutyItem();
					((SlidingActivity)getActivity()).applyDetail(row, item);
					itemList.add(row);
				}
				rows = itemList;

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sums every row's premium with AppUtils.addFloats and stores the sum; when reset is true only
	 * the field changes and the views are left alone.
	 */
	void refreshTotals(boolean reset) {
		// A null list becomes empty, so the total comes out as 0.
		if (rows == null)
			rows = new ArrayList();
		float totalPremium = 0;

		for (int i = 0, count = rows.size(); i < count; i++) {
			InsuranceDutyItem item = (InsuranceDutyItem) rows.get(i);
			totalPremium = AppUtils.addFloats(item.totalPremium,
					totalPremium);
		}
		this.totalPremium = totalPremium;
		if (!reset) {
			if (quotePriceView != null) {
				quotePriceView.setText(AppUtils.formatFloat(totalPremium)
						+ "元");
			}
			if (marketPriceView != null) {
				// The second price adds discountedTotal to the summed premium: premiums 100 and
				// 50.5 with a discount total of 20 show 150.5 and 170.5, each formatted and
				// followed by "元".
				marketPriceView.setText(AppUtils.formatFloat(AppUtils.addFloats(discountedTotal,
						totalPremium))
						+ "元");
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bindViews(rootView);

		// bindViews must come first, since loadAll writes into the tables and price views it sets
		// up.
		loadAll();
	}

	@Override
	public void onClick(View v) {
	}

}
