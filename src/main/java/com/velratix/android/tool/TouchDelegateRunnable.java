/*
 * Installs a TouchDelegate for a view when run later on the UI thread through post. It grows the
 * view's hit rectangle by the stored amounts and sets the delegate on the parent, or on the
 * grandparent when the parent already has one, replacing any delegate the chosen view held.
 */
package com.velratix.android.tool;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

class TouchDelegateRunnable implements Runnable {
	private final View targetView;
	private final int topExtra;
	private final int leftExtra;
	private final int rightExtra;
	private final int bottomExtra;

	TouchDelegateRunnable(View view, int top, int left, int right, int bottom) {
		this.targetView = view;
		this.topExtra = top;
		this.leftExtra = left;
		this.rightExtra = right;
		this.bottomExtra = bottom;
	}

	@Override
	public void run() {
		Rect r = new Rect();
		targetView.getHitRect(r);
		// Example: a hit rect with left 100, top 200, right 150 and bottom 240, grown by the
		// defaults 20, 50, 20, 50, becomes 80, 150, 170, 290.
		r.top -= topExtra;
		r.left -= leftExtra;
		r.right += rightExtra;
		r.bottom += bottomExtra;
		TouchDelegate touchDelegate = new TouchDelegate(r, targetView);
		View delegateParent = (View) targetView.getParent();
		if (delegateParent != null) {
			if (delegateParent.getTouchDelegate() != null) {
				delegateParent = (View) delegateParent.getParent();
			}
		} else {
			delegateParent = null;
		}

		if (View.class.isInstance(delegateParent)) {
			delegateParent.setTouchDelegate(touchDelegate);
		}
	}
}
