package com.velratix.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.velratix.android.activity.MainActivity;

/**
 * The home screen's banner gallery. Its adapter repeats the banners endlessly, so a selected
 * position is reported to the home screen's dots modulo the banner count; every touch is reported
 * to the touch listener.
 */
public class GuideGallery extends Gallery implements AdapterView.OnItemSelectedListener {
	private MainActivity mainActivity;
	private UserActionListener touchListener;

	public GuideGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemSelectedListener(this);
	}

	public void setMainActivity(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	public void setOnGalleryTouchListener(UserActionListener listener) {
		this.touchListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (touchListener != null) {
			// Reported before the gallery handles the event, for every action, not only taps.
			touchListener.onUserAction();
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Example: with 3 banners, position 7 selects dot 1. setMainActivity must be called first
		// and imageUrls must not be empty, or this throws.
		mainActivity.selectPoint(position % mainActivity.imageUrls.size());
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
