/*
 * Holds one insurance duty row: its code, display texts, amount options and premium, plus an
 * inflated row view whose widgets are exposed as public fields. bindAmountView fills it from a
 * quoted duty with camel-case keys and shows the premium. bindChevronView fills it from a
 * selectable duty with lower-case keys, builds the parallel amountKeys and amountValues lists and
 * adds a chevron to the premium text. toJson turns the chosen amountNote back into an amount
 * through amountFor, which reads those lists. Both bind methods inflate a fresh row with no
 * parent, so the caller must attach itemView.
 */
package com.velratix.android.model2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratix.android.R;
import com.velratix.android.tool.AppUtils;
import com.velratix.android.tool.SafeJsonObject;

import org.json.JSONException;

public class InsuranceDutyItem {
	private static final int DUTY_TYPE_COMPULSORYLISABILITY = 1;
	private static final int DUTY_TYPE_LIABILITY = 2;
	private static final int DUTY_TYPE_DAMAGE = 3;
	private static final int DUTY_TYPE_PASSENGERS = 4;
	private static final int DUTY_TYPE_THEFT = 5;
	private static final int DUTY_TYPE_GLASS = 6;
	private static final int DUTY_TYPE_NICK = 7;
	private static final int DUTY_TYPE_NDNE = 8;
	private static final int DUTY_TYPE_FIREDMAGE = 9;
	public View itemView;
	public TextView nameText;
	public LinearLayout clickLayout;
	public TextView amountText;
	public TextView premiumText;
	public String dutyName;
	public String dutyCode;
	public String amountNote;
	public int seats;
	public int dutyType;
	public float amount;
	public String[] amountKeys;
	public String[] amountValues;

	public float totalPremium = 0f;

	public boolean checked = false;
	public boolean enabled = false;

	public InsuranceDutyItem() {
	}

	/**
	 * A code matched by no branch keeps the default DUTY_TYPE_NICK, so an unknown code is treated
	 * like NICK.
	 */
	private int dutyTypeOf(String dutyCode) {
		int type = DUTY_TYPE_NICK;
		if ("".equals(dutyCode)) {
			type = DUTY_TYPE_COMPULSORYLISABILITY;
		} else if ("".equals(dutyCode)) {
			type = DUTY_TYPE_LIABILITY;
		} else if ("".equals(dutyCode)) {
			type = DUTY_TYPE_DAMAGE;
		} else if ("".equals(dutyCode)) {
			type = DUTY_TYPE_PASSENGERS;
		} else if ("THEFT".equals(dutyCode)) {
			type = DUTY_TYPE_THEFT;
		} else if ("GLASS".equals(dutyCode)) {
			type = DUTY_TYPE_GLASS;
		} else if ("NICK".equals(dutyCode)) {
			type = DUTY_TYPE_NICK;
		} else if ("NDNE".equals(dutyCode)) {
			type = DUTY_TYPE_NDNE;
		} else if ("FEDPC".equals(dutyCode)) {
			type = DUTY_TYPE_FIREDMAGE;
		}
		return type;
	}

	/**
	 * The amount comes from looking up amountNote, not from the float field. A non-empty
	 * amountNote therefore needs amountKeys and amountValues from bindChevronView first.
	 */
	public SafeJsonObject toJson() throws JSONException {
		SafeJsonObject jo = new SafeJsonObject();
		String amountPs = amountNote;
		String amount = amountFor(amountPs);
		jo.put("dutyName", dutyName);
		jo.put("dutyCode", dutyCode);
		jo.put("amount", amount);
		jo.put("amountPs", amountPs);
		return jo;
	}

	public void bindAmountView(Context context, SafeJsonObject json) {
		dutyName = json.optString("dutyName");
		dutyCode = json.optString("dutyCode");
		dutyType = dutyTypeOf(dutyCode);
		amount = (float) json.optDouble("amount");
		amountNote = json.optString("amountPs");
		seats = json.optInt("seats");
		totalPremium = (float) json.optDouble("totalActualPremium");

		this.itemView = LayoutInflater.from(context).inflate(
				R.layout.newcustomer_insur_amountselect_item, null);
		nameText = (TextView) itemView.findViewById(R.id.tv_amountName);
		clickLayout = (LinearLayout) itemView.findViewById(R.id.ll_click);
		amountText = (TextView) itemView.findViewById(R.id.tv_baoe);
		premiumText = (TextView) itemView.findViewById(R.id.tv_baofei);

		nameText.setText(dutyName);
		amountText.setText(amountNote);
		premiumText.setText(AppUtils.formatFloat(totalPremium) + "");

		// These rules only override amountText, which already holds amountNote. Compulsory cover
		// with a positive premium, and NDNE or FEDPC cover with a negative premium, show a fixed
		// label instead.
		if (dutyType == DUTY_TYPE_COMPULSORYLISABILITY) {
			if (totalPremium > 0) {
				amountText.setText("");
			}
		}

		if (dutyType == DUTY_TYPE_NDNE || dutyType == DUTY_TYPE_FIREDMAGE) {
			if (totalPremium < 0) {
				amountText.setText("");
			}
		}

		// Glass cover with a positive premium shows one of two fixed labels, chosen by whether
		// seats is 1.
		if (dutyType == DUTY_TYPE_GLASS) {
			if (totalPremium > 0) {
				amountText.setText(seats == 1 ? "" : "");
			}
		}
		// Passenger cover shows the note followed by the seat count, whatever the premium.
		if (dutyType == DUTY_TYPE_PASSENGERS) {
			amountText.setText(amountNote + "" + seats + "");
		}
	}

	// 在拆分结果前补一个 "0"
	String[] splitAmounts(String amountValues) {
		String[] amounts = null;
		amounts = amountValues.split(",");
		if (amounts != null) {
			// The leading 0 shifts every amount up one index to line up with the extra leading
			// label from splitAmountKeys. For example, "5000,10000" becomes {0, 5000, 10000}.
			String[] sAmounts = new String[amounts.length + 1];
			sAmounts[0] = "0";
			for (int i = 0; i < amounts.length; i++) {
				sAmounts[i + 1] = amounts[i];
			}
			amounts = sAmounts;
		}
		return amounts;
	}

	public void bindChevronView(Context context, SafeJsonObject json) {
		dutyName = json.optString("dutyname");
		dutyCode = json.optString("dutycode");
		dutyType = dutyTypeOf(dutyCode);
		amountValues = splitAmounts(json.optString("amount"));
		amountKeys = splitAmountKeys(json.optString("amountPs"));
		
		this.itemView = LayoutInflater.from(context).inflate(
				R.layout.newcustomer_insur_amountselect_item, null);
		nameText = (TextView) itemView.findViewById(R.id.tv_amountName);
		clickLayout = (LinearLayout) itemView.findViewById(R.id.ll_click);
		amountText = (TextView) itemView.findViewById(R.id.tv_baoe);
		premiumText = (TextView) itemView.findViewById(R.id.tv_baofei);
		Drawable chevronsDrawable = context.getResources().getDrawable(
				R.drawable.button_chevrons);
		chevronsDrawable.setBounds(0, 0,
				chevronsDrawable.getMinimumWidth(),
				chevronsDrawable.getMinimumHeight());
		premiumText.setCompoundDrawables(null, null, chevronsDrawable, null);
		nameText.setText(dutyName);
		if (dutyType == DUTY_TYPE_NDNE || dutyType == DUTY_TYPE_FIREDMAGE) {
			amountNote = "";
		} else {
			amountNote = "";
		}

		amountText.setText(amountNote);
		premiumText.setText("");
	}

	String[] splitAmountKeys(String amountPs) {
		String[] amounts = null;
		amounts = amountPs.split(",");
		if (amounts != null) {
			// With a single key the list is replaced by two fixed labels. It still has two
			// entries, matching the {0, amount} pair from splitAmounts, but the original key is
			// dropped.
			if (amounts.length == 1) {// 只有一个
				amounts = new String[] { "", "" };
			} else {// 在拆分结果前补一项
				String[] sAmounts = new String[amounts.length + 1];
				sAmounts[0] = "";
				for (int i = 0; i < amounts.length; i++) {
					sAmounts[i + 1] = amounts[i];
				}
				amounts = sAmounts;
			}
		}
		return amounts;
	}

	public String amountFor(String amountPs) {
		String value = "";
		if (!TextUtils.isEmpty(amountPs)) {
			int i = 0;
			// Linear search: the first key equal to amountPs picks the value at the same index.
			// For example, keys {first label, 5k, 10k} with values {0, 5000, 10000} turn 10k into
			// 10000. An empty or unmatched amountPs returns the empty initial value.
			while (true) {
				if (i >= this.amountKeys.length)
					break;
				if (amountPs.equals(this.amountKeys[i])) {
					value = this.amountValues[i];
					break;
				}
				i++;
			}
		}
		return value;
	}

}
