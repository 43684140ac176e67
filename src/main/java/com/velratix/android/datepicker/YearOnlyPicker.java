/*
 * Single-wheel picker that shows the year strings given to its constructor; the no-argument form
 * shows none. bindViews must run before showSummary, which writes the selected item's text into
 * the start view.
 */
package com.velratix.android.datepicker;

import android.view.Window;
import android.widget.TextView;

import com.velratix.android.R;
import com.velratix.android.application.AppApplication;
import com.velratix.android.tool.PickerCallback;

import kankan.wheel.widget.WheelView;

public class YearOnlyPicker implements PickerCallback{

	private WheelView yearWheel ;
	private String[] items = new String[]{};

	public YearOnlyPicker(){}
	
	public YearOnlyPicker(String[] years){
		this.items = years;
	}
	
	private void setupWheel(Window pickWindow,int wheelId) {
		WheelView wheel = (WheelView) pickWindow.findViewById(wheelId);
		switch (wheelId) {
		case R.id.wheelview_year:
			// The adapter goes on the yearWheel field, so bindViews has to assign that field
			// before calling setupWheel.
			yearWheel.setViewAdapter(new kankan.wheel.widget.adapters.DateArrayAdapter(AppApplication.getInstance().getApplicationContext(), items, 0));
			break;
		}

        wheel.setCyclic(false);
	}
	
	
	@Override
	public void cancel() {
	}



	@Override
	public void bindViews(Window window, TextView startView, TextView endView) {
        yearWheel = (WheelView) window.findViewById(R.id.wheelview_year);
		setupWheel(window,R.id.wheelview_year);
	}

	@Override
	public void showSummary(TextView startView, TextView endView) {
		startView.setText(((kankan.wheel.widget.adapters.AbstractWheelTextAdapter) yearWheel.getViewAdapter()).getItemText(yearWheel.getCurrentItem()));
        // The tag holds the selected index into the items array, next to the text shown.
        startView.setTag(Integer.valueOf(yearWheel.getCurrentItem()));
	}
}
