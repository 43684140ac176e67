package com.velratix.android.tool;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.velratix.android.R;

/**
 * Builds and shows the wheel dialog in its constructor. The callback fills the wheels; OK passes
 * the chosen values to the text views through it, cancel only tells it. Either closes the dialog.
 */
public class WheelPickerDialog implements View.OnClickListener {
	private Dialog dialog;
	private TextView titleView;
	private TextView startView;
	private TextView endView;
	private PickerCallback callback;

	public WheelPickerDialog(Context context, PickerType type, TextView textView,
			PickerCallback callback) {
		// With one text view, endView stays null, and the callback receives null for it.
		this(context, type, textView, null, callback);
	}

	public WheelPickerDialog(Context context, PickerType type, TextView startView,
			TextView endView, PickerCallback callback) {
		this.startView = startView;
		this.endView = endView;
		this.callback = callback;
		dialog = new Dialog(context);
		// Must come before setContentView, or the platform throws when the feature is requested.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.wheel_picker_dialog);
		Window window = dialog.getWindow();
		// The layout holds all four wheels: KEY_VALUE uses only the year wheel, and
		// YEAR_MONTH_UNTIL_TODAY the year and month wheels.
		if (type != PickerType.YEAR_MONTH_DAY_TIME) {
			window.findViewById(R.id.wheelview_day).setVisibility(View.GONE);
			window.findViewById(R.id.wheelview_time).setVisibility(View.GONE);
		}
		if (type == PickerType.KEY_VALUE) {
			window.findViewById(R.id.wheelview_month).setVisibility(View.GONE);
		}
		titleView = (TextView) window.findViewById(R.id.tv_picker_title);
		window.findViewById(R.id.btn_picker_ok).setOnClickListener(this);
		window.findViewById(R.id.btn_picker_cancel).setOnClickListener(this);
		// The unused wheels are hidden before this, so the callback binds the final layout.
		callback.bindViews(window, startView, endView);
		dialog.show();
	}

	/**
	 * Can be called after the constructor, while the dialog is already showing.
	 */
	public void setTitle(String title) {
		titleView.setText(title);
	}

	@Override
	public void onClick(View v) {
		// Any click other than OK, which here is the cancel button, counts as cancel.
		if (v.getId() == R.id.btn_picker_ok) {
			callback.showSummary(startView, endView);
		} else {
			callback.cancel();
		}
		dialog.dismiss();
	}
}
