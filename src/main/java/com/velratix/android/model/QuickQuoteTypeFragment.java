/*
 * Shows one insurance plan card. newInstance stores a page index. showPlan maps that index to a
 * plan type and asks the host, which must implement PlanSource, for that plan's JSON. It then
 * fills the title, buying guide, description and prices, or hides the whole card when no plan is
 * returned. The free-quote button opens a new-customer screen through FreeQuoteClickListener.
 * showPlan reads rootView and planSource, so it works only after onAttach and onCreateView.
 */
package com.velratix.android.model;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velratix.android.R;
import com.velratix.android.tool.AppLog;
import com.velratix.android.tool.SafeJsonObject;

import org.json.JSONException;

public class QuickQuoteTypeFragment extends Fragment {

	private PlanSource planSource;
	private String text;
	private String defaultText = "default value";

	private View rootView;

	public static QuickQuoteTypeFragment newInstance(int index) {
		QuickQuoteTypeFragment fragment = new QuickQuoteTypeFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		fragment.setArguments(bundle);
		return fragment;
	}

	public void showPlan() {
		int index = getArguments().getInt("index");
		int type = 0;
		// Index 1 gives type 2, 2 gives 3, 3 gives 1 and 4 gives 4; any other index, including 0,
		// falls back to type 3.
		switch (index) {
		case 1:
			type = 2;
			break;
		case 2:
			type = 3;
			break;
		case 3:
			type = 1;
			break;
		case 4:
			type = 4;
			break;
		default:
			type = 3;
			break;
		}
		String jsonString = planSource.getPlanJson(type);
		AppLog.info("jsonString         " + jsonString);
		if (TextUtils.isEmpty(jsonString)) {
			rootView.setVisibility(View.GONE);
		} else {
			try {
				SafeJsonObject planObject=new SafeJsonObject(jsonString);
				// pkgCode indexes both string arrays below, so it must be a valid position in each
				// of them.
				int pkgCode = planObject.optInt("pkgCode");
				String description = planObject
						.optString("description");
				String marketPirce = planObject.optString("marketPirce");
				String price = planObject.optString("price");

				TextView titleTextView = (TextView) rootView.findViewById(R.id.tv_title);
				String[] productNames = getActivity().getResources().getStringArray(R.array.carInsurance_Type);
				titleTextView.setText(productNames[pkgCode]);

				TextView buyguideTextView = (TextView) rootView.findViewById(R.id.tv_buyguide);
				String[] buyguides = getActivity().getResources().getStringArray(R.array.buy_guide);
				buyguideTextView.setText(buyguides[pkgCode]);

				TextView descriptionTextView = (TextView) rootView.findViewById(R.id.tv_content);
				descriptionTextView.setText(description);

				TextView priceTextView = (TextView) rootView.findViewById(R.id.tv_pirce);
				// Rounds up to a whole number: 199.2 shows as 200, while 199.0 stays 199. The
				// string must parse as a float, otherwise a NumberFormatException propagates.
				if (!TextUtils.isEmpty(price)) {
					float fPrice = Float.parseFloat(price);
					int iPrice = (int) fPrice;
					if (fPrice - iPrice > 0) {
						iPrice = iPrice + 1;
					}
					priceTextView.setText("￥" + iPrice);
				}

				TextView marketPriceTextView = (TextView) rootView.findViewById(R.id.tv_marketPrice);
				final Button freeBtn = (Button) rootView.findViewById(R.id.btn_freequote);
				freeBtn.setOnClickListener(new FreeQuoteClickListener(this));
				// For type 4, fixed texts replace the market price and the description taken from
				// the JSON, and the button label changes.
				if (type == 4) {
					marketPriceTextView.setText("您的车险您做主 ");
					descriptionTextView.setText("险种搭配DIY，您的车险您做主！");
					freeBtn.setText("自由报价");
					marketPriceTextView.setTextColor(getResources().getColor(R.color.red));
				} else {
					if (!TextUtils.isEmpty(marketPirce)) {
						float fMarketPirce = Float.parseFloat(marketPirce);
						// Unlike the price, the market price is cut toward zero, so 2999.9 shows
						// as 2999.
						marketPriceTextView.setText("市场价 ￥"
								+ (int) fMarketPirce);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("QuickQuoteTypeFragment", "TestFragment-----onCreateView");
		rootView = inflater.inflate(R.layout.quickquote_plan_fragment, container, false);
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host is cast once here; a host that does not implement PlanSource fails with a
		// ClassCastException.
		planSource = ((PlanSource) getActivity());

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("QuickQuoteTypeFragment", "TestFragment-----onCreate");
		Bundle args = getArguments();
		// Without arguments, text falls back to defaultText. With the arguments from newInstance
		// the "hello" key is absent, so text becomes null.
		text = (args != null ? args.getString("hello") : defaultText);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("QuickQuoteTypeFragment", "TestFragment-----onDestroy");
	}
}
