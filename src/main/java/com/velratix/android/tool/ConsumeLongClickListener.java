/*
 * Long-click listener that returns true, consuming every long click so nothing else handles it.
 */
package com.velratix.android.tool;

import android.view.View;

class ConsumeLongClickListener implements View.OnLongClickListener {
	@Override
	public boolean onLongClick(View v) {
		return true;
	}
}
