/*
 * Shows the premium breakdown of the first detailed quote kept in shared preferences: compulsory
 * premium, vehicle tax, business premium, an optional stamp tax, original price and savings, plus
 * an animated amount wheel for the total. onActivityCreated calls bindViews and then showPremiums.
 * That order matters because showPremiums writes into the bound views and numWheelView, and it
 * sets premiumText before PremiumDelayRunnable reads it one second later on the main thread. The
 * wheel controller is built by the host SlidingActivity.
 */
package com.velratix.android.model;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratix.android.R;
import com.velratix.android.activity.SlidingActivity;
import com.velratix.android.tool.AppUtils;
import com.velratix.android.tool.BizCardPrefs;
import com.velratix.android.tool.SafeJsonObject;
import com.velratix.android.view.AmountWheelController;

import org.json.JSONArray;
import org.json.JSONException;

public class PremiumCountFragment extends Fragment implements View.OnClickListener {
	View rootView;
	private TextView compulsoryPremiumView;
	private TextView vehicleTaxView;
	private TextView businessPremiumView;
	private TextView compulsoryAmountView;
	private TextView vehicleTaxAmountView;
	private TextView stampTaxView;
	private TextView originalPriceView;
	private TextView marketPriceView;
	private LinearLayout stampTaxLayout;
	private LinearLayout wheelViewRoot;
	private Button nextButton;
	private String vehicleStyle;
	
	/**
	 * The total premium as text, used by the delayed wheel animation; it stays empty if no quote
	 * is stored or if parsing fails before it is set.
	 */
	String premiumText = "";
	AmountWheelController numWheelView;
	View.OnClickListener clickListener=new PremiumClickListener(this);
	private void showPremiums() {
		showPremiums(BizCardPrefs.getPrefs().getString("oldgetDetailedQuote", ""), true);
	}
	
	private void bindViews(View view) {
		vehicleStyle = BizCardPrefs.getPrefs().getString("oldvehicleStyle", "");
		compulsoryPremiumView = (TextView) view.findViewById(R.id.tv_moneyJiaoQiang);
		vehicleTaxView = (TextView) view.findViewById(R.id.tv_moneyCarBoatTax);
		businessPremiumView = (TextView) view.findViewById(R.id.tv_businessMoney);
		compulsoryAmountView = (TextView) view.findViewById(R.id.tv_jiaoqiangMoney);
		vehicleTaxAmountView = (TextView) view.findViewById(R.id.tv_chechuanMoney);
		nextButton = (Button) view.findViewById(R.id.btn_next);
		nextButton.setOnClickListener(clickListener);
		stampTaxLayout = (LinearLayout) view.findViewById(R.id.ll_yinhua);
		stampTaxView = (TextView) view.findViewById(R.id.tv_yinhuaMoney);
		wheelViewRoot = (LinearLayout) view.findViewById(R.id.ll_numWheelViewRoot);
		vehicleStyle = BizCardPrefs.getPrefs().getString("oldvehicleStyle", "");
		// Requires the host to be a SlidingActivity, which builds the wheel inside wheelViewRoot.
		numWheelView = ((SlidingActivity) getActivity()).createLayoutView(wheelViewRoot);

		// Rolls the wheel up to premiumText after one second; by then showPremiums has set it, since
		// it runs right after bindViews.
		wheelViewRoot.postDelayed(new PremiumDelayRunnable(this), 1000);
		

		originalPriceView = (TextView) view.findViewById(R.id.tv_yuanjia);
		marketPriceView = (TextView) view.findViewById(R.id.tv_shichangjia);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.oldinsur_premiumcountfr, null);
		return rootView;
	}

	/**
	 * With hasMoney false every amount stays 0, so all labels show a formatted zero and the stamp
	 * tax row is hidden. With true, the amounts come from the first element of the JSON array. An
	 * empty json string leaves every view untouched.
	 */
	void showPremiums(String json, boolean hasMoney) {

		if (!TextUtils.isEmpty(json)) {
			float carBoatTaxAmount = 0;// 车船税
			float totalPremium = 0;
			float fullBusiPremium = 0;
			float standardTrafficFee = 0;
			float stamTax = 0;// 印花税
			float totalDiscountPremium = 0;
			try {
				JSONArray ja = new JSONArray(json);
				SafeJsonObject jsonObject=new SafeJsonObject(ja.optString(0));
				
				if (hasMoney) {
					totalPremium = (float) jsonObject.optDouble("premium");
					fullBusiPremium = (float) jsonObject.optDouble("businessPremium");
					standardTrafficFee = (float) jsonObject.optDouble("forcePremium");
					carBoatTaxAmount = (float) jsonObject.optDouble("vehicleTaxAmount");
					stamTax = (float) jsonObject.optDouble("stampTax");
					totalDiscountPremium = (float) jsonObject.optDouble("totalDiscountPremium");
				}

				compulsoryPremiumView.setText(
						"￥" + AppUtils.formatFloat(standardTrafficFee));
				vehicleTaxView.setText(
						"￥" + AppUtils.formatFloat(carBoatTaxAmount));
				businessPremiumView.setText("￥" + AppUtils.formatFloat(fullBusiPremium));
				compulsoryAmountView.setText("￥" + AppUtils.formatFloat(standardTrafficFee));
				vehicleTaxAmountView.setText("￥" + AppUtils.formatFloat(carBoatTaxAmount));

				// The comparison is exact: only an amount of exactly 0 hides the stamp tax row,
				// and any non-zero value, however small, shows it.
				if (stamTax == 0) {
					stampTaxLayout.setVisibility(View.GONE);

				}else{
					stampTaxLayout.setVisibility(View.VISIBLE);
					
				}		
			
				stampTaxView.setText("￥" + AppUtils.formatFloat(stamTax));
				// The struck-through original price comes from AppUtils.addFloats over the total
				// and the discount, while the saving line shows the discount itself.
				float originalPrice = AppUtils.addFloats(totalPremium, totalDiscountPremium);
				numWheelView.setAmount(AppUtils.formatFloat(totalPremium));
				// The value is stored raw rather than formatted, so 3200.5 becomes "3200.5"; the
				// wheel gets the formatted value right away and this string one second later.
				premiumText = "" + totalPremium;
				
				originalPriceView.setText("原价：￥" + AppUtils.formatFloat(originalPrice));
				originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				marketPriceView.setText("为您省去：￥" + AppUtils.formatFloat(totalDiscountPremium));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bindViews(rootView);
		showPremiums();
	}

	@Override
	public void onClick(View v) {
		
	}
}
