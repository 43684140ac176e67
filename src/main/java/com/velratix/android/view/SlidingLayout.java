package com.velratix.android.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velratix.android.activity.MarginSlideTask;

/**
 * Puts the step menu of NavigationPanel to the left of a screen's content. The closed menu sits
 * at a negative left margin; a swipe to the right opens it, and a swipe to the left or a tap on
 * the content beside it closes it. MarginSlideTask moves the margin in steps.
 */
public class SlidingLayout extends LinearLayout {
	/** Pixels the menu moves per frame of MarginSlideTask. */
	private static final int SLIDE_STEP = 30;

	public View menuView;
	public LinearLayout.LayoutParams menuParams;
	/** The margin of the open menu. */
	public int maxLeftMargin = 0;
	/** The margin of the closed menu: minus its width. */
	public int closedMargin;
	/** Set by MarginSlideTask when a slide ends. */
	public volatile boolean menuOpen = false;

	private int touchSlop;
	private float downX;
	private float downY;

	public SlidingLayout(Context context, View content) {
		super(context);
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		// Example: a 1080-pixel-wide screen gives a closed margin of -864.
		closedMargin = -screenWidth * 4 / 5;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The menu is exactly as wide as the closed margin hides, so it is fully off-screen when
		// closed.
		menuParams = new LinearLayout.LayoutParams(-closedMargin, LayoutParams.MATCH_PARENT);
		// The content is a full screen wide, so the open menu pushes it partly past the right
		// edge.
		addView(content, new LinearLayout.LayoutParams(screenWidth, LayoutParams.MATCH_PARENT));
		resume();
	}

	/**
	 * Takes the menu view, which NavigationPanel shares between all screens, back from the screen
	 * that showed it last, shows it closed and redraws its rows for the current step.
	 */
	public void resume() {
		menuView = NavigationPanel.getNavigationView(getContext());
		// Adding a view that still has a parent throws, so it is first removed from the screen
		// that showed it last.
		if (menuView.getParent() != this) {
			if (menuView.getParent() != null) {
				((ViewGroup) menuView.getParent()).removeView(menuView);
			}
			// Index 0 puts the menu to the left of the content.
			addView(menuView, 0);
		}
		menuParams.leftMargin = closedMargin;
		menuOpen = false;
		menuView.setLayoutParams(menuParams);
	}

	public boolean isMenuOpen() {
		return menuOpen;
	}

	public void closeMenu() {
		new MarginSlideTask(this).execute(-SLIDE_STEP);
	}

	/**
	 * Called by MarginSlideTask on its worker thread between two steps.
	 */
	public void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			// A touch on the content beside the open menu is taken to close the menu.
			return menuOpen && downX > menuParams.leftMargin + menuView.getWidth();
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(event.getX() - downX);
			// Intercepts only a move that is mostly horizontal and past the touch slop, so taps
			// and vertical scrolls reach the content.
			return dx > touchSlop && dx > Math.abs(event.getY() - downY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			float distance = event.getX() - downX;
			// A positive step opens the menu and a negative one closes it, as closeMenu shows.
			if (distance > touchSlop) {
				new MarginSlideTask(this).execute(SLIDE_STEP);
			} else if (menuOpen || distance < -touchSlop) {
				closeMenu();
			}
		}
		return true;
	}
}
