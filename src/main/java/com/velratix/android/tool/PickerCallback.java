package com.velratix.android.tool;

import android.view.Window;
import android.widget.TextView;

/**
 * Fills the wheels of a WheelPickerDialog and turns the choice into text.
 */
public interface PickerCallback {
	/** The dialog was closed with cancel. */
	void cancel();

	/** Called once the dialog's wheels exist, before it shows; endView may be null. */
	void bindViews(Window window, TextView startView, TextView endView);

	/** Called on OK: writes the choice into the views. */
	void showSummary(TextView startView, TextView endView);
}
