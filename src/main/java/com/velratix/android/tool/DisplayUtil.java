package com.velratix.android.tool;

import android.content.Context;

public class DisplayUtil {
	/**
	 * dp to pixels on this screen, rounded.
	 */
	public static int dipToPx(Context context, float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 11 dp at density 1.5 is 16.5,
		// which gives 17 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
