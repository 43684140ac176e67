package com.velratix.android.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A left pane and a screen-wide content pane side by side in a horizontal scroller. It starts with
 * the left pane shown; a swipe ends with either pane fully shown, and hideMenu scrolls the left
 * pane away.
 */
public class SlidingMenu extends HorizontalScrollView {
	private LinearLayout panes;
	private View leftView;
	private boolean menuShown = true;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		panes = new LinearLayout(context);
		// The panes row is as wide as its children, so the scroller can move by the full width of
		// the left pane.
		addView(panes, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setLeftView(View view) {
		leftView = view;
		panes.addView(view, 0, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	public void setContentView(View view) {
		panes.addView(view, new LinearLayout.LayoutParams(
				getResources().getDisplayMetrics().widthPixels, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	public void hideMenu() {
		menuShown = false;
		smoothScrollTo(leftView.getWidth(), 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The left pane has no width before the first layout, so a hide asked for earlier is
		// done here.
		if (!menuShown) {
			scrollTo(leftView.getWidth(), 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = super.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// A release with less than half the left pane scrolled snaps back to the menu. With a
			// 300 px pane, scrollX 140 shows the menu and 160 shows the content.
			menuShown = getScrollX() < leftView.getWidth() / 2;
			smoothScrollTo(menuShown ? 0 : leftView.getWidth(), 0);
		}
		return handled;
	}
}
