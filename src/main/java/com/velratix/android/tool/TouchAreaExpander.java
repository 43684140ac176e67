/*
 * Enlarges a view's touch target by posting a TouchDelegateRunnable to the parent, or to the
 * grandparent when the parent already has a touch delegate; nothing is posted if no such view
 * exists.
 */
package com.velratix.android.tool;

import android.view.View;

public class TouchAreaExpander {
	public static void expandTouchAreaDefault(final View view) {
		expandTouchArea(view, 20, 50, 20, 50);
	}

	public static void expandTouchArea(final View view, int left, int top, int right, int bottom) {
		View parent = (View) view.getParent();
		if (parent != null) {
			if (parent.getTouchDelegate() != null) {
				parent = (View) parent.getParent();
			}
		}
		if (parent != null) {
			parent.post(new TouchDelegateRunnable(view, top, left, right, bottom));
		}
	}

}
