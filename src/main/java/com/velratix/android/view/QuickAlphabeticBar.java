/*
 * Vertical A–Z index strip that scrolls a ListView to a letter's section as the finger moves over
 * it. The touch y is mapped to one of 27 slots, and that letter is looked up in the position map.
 * If a position is found, that row is put at the top and the letter is shown in the hint view.
 * Show and hide tasks are posted on ACTION_DOWN and ACTION_UP. setListView and setPositionIndex
 * must be called before touches arrive. bindActivity supplies the hint view and the handler.
 */
package com.velratix.android.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.velratix.android.R;

import java.util.HashMap;

public class QuickAlphabeticBar extends ImageButton {
	/**
	 * There are 27 slots, with "#" first for items that do not start with a letter; the touch maths
	 * divides the bar into exactly this many parts.
	 */
	private String[] letters = new String[] { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	TextView positionHint;
	private Handler handler;
	private ListView listView;
	private HashMap positionIndex;
	private float barHeight;

	public QuickAlphabeticBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public QuickAlphabeticBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QuickAlphabeticBar(Context context) {
		super(context);
	}

	public void setBarHeight(float height) {
		barHeight = height;
	}

	public void bindActivity(Activity activity) {
		positionHint = (TextView) activity.findViewById(R.id.fast_position);
		positionHint.setVisibility(View.INVISIBLE);
		handler = new Handler();
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setPositionIndex(HashMap positionIndex) {
		this.positionIndex = positionIndex;
	}

	public boolean onTouchEvent(MotionEvent event) {

		int action = event.getAction();
		float y = event.getY();
		// With no height set through setBarHeight, the view's measured height is used.
		if (barHeight == 0) {
			barHeight = getHeight();
		}
		// Each slot is barHeight/27 tall. With a height of 540, slots are 20 px, so y = 45 gives
		// index 2, which is "B". Touches above the top or below the bottom give indexes outside 0
		// to 26 and are ignored by the next check.
		int index = (int) (y / (barHeight / 27.0f));

		if (index < 27 && index > -1) {
			String key = letters[index];
			if (positionIndex.containsKey(key)) {
				int pos = ((Integer) positionIndex.get(key)).intValue();
				// Header rows come before the data rows in the ListView, so the map position is
				// shifted past them. Position 5 with one header selects row 6.
				if (listView.getHeaderViewsCount() > 0) {
					listView.setSelectionFromTop(pos + listView.getHeaderViewsCount(), 0);
				} else {
					listView.setSelectionFromTop(pos, 0);
				}
				positionHint.setText(letters[index]);
			}
		}

		if (action == MotionEvent.ACTION_DOWN) {
			// The handler exists only after bindActivity, so without it touches still scroll but
			// post no show or hide task.
			if (handler != null) {
				handler.post(new AlphabeticBarShowTask(this));
			}
		} else if (action == MotionEvent.ACTION_UP) {
			if (handler != null) {
				handler.post(new AlphabeticBarHideTask(this));
			}
		}
		return super.onTouchEvent(event);
	}
}
