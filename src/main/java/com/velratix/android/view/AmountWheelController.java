package com.velratix.android.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;

import kankan.wheel.widget.WheelView;

/**
 * The rolling premium display: fills its layout with one 0-9 wheel per digit of the amount, with
 * the other characters (the dot) as plain text, and rolls the wheels to the digits. The amount is
 * shown with two decimals, so "950.00" and "900.0" both work; text that is no number is ignored.
 */
public class AmountWheelController {
	private Context context;
	private LinearLayout root;

	public AmountWheelController(Context context, LinearLayout root) {
		this.context = context;
		this.root = root;
	}

	/**
	 * Rolls the wheels from the digits they show to the new amount.
	 */
	public void setAmount(String amount) {
		String text = toText(amount);
		if (text == null) {
			return;
		}
		// The dot is always third from the end, so the same length means the same layout.
		if (root.getChildCount() != text.length()) {
			build(text);
		}
		for (int i = 0; i < text.length(); i++) {
			if (Character.isDigit(text.charAt(i))) {
				((WheelView) root.getChildAt(i)).setCurrentItem(text.charAt(i) - '0', true);
			}
		}
	}

	/**
	 * Rolls every digit up from 0 to the amount.
	 */
	public void show(String amount) {
		String text = toText(amount);
		if (text != null) {
			build(text);
			// Fresh wheels start at item 0, so the animated setAmount rolls each one up to its
			// digit.
			setAmount(text);
		}
	}

	private String toText(String amount) {
		try {
			// Rounds half up to two places: " 950" gives "950.00", "12.345" gives "12.35".
			return new BigDecimal(amount.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private void build(String text) {
		root.removeAllViews();
		// Each wheel is one digit wide and one item high, so only its current digit shows.
		float density = context.getResources().getDisplayMetrics().density;
		for (int i = 0; i < text.length(); i++) {
			// Example: at density 2.0 each cell is 48 by 80 pixels.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(int) (24 * density), (int) (40 * density));
			if (Character.isDigit(text.charAt(i))) {
				WheelView wheel = new WheelView(context);
				// Items 0 to 9 with offset 0, so the item index equals the digit.
				wheel.setViewAdapter(new kankan.wheel.widget.adapters.DateNumericAdapter(context, 0, 9, 0));
				wheel.setCyclic(false);
				root.addView(wheel, params);
			} else {
				TextView label = new TextView(context);
				label.setText(String.valueOf(text.charAt(i)));
				label.setGravity(Gravity.CENTER);
				root.addView(label, params);
			}
		}
	}
}
