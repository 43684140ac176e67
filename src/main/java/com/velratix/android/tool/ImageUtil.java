package com.velratix.android.tool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class ImageUtil {
	/**
	 * Draws a view that is not on screen (a map popup) into a bitmap at its own measured size.
	 */
	public static Bitmap getViewBitmap(View view) {
		// UNSPECIFIED lets the view take the size it asks for, since no parent limits it.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		// A view that measures zero gets a 1 by 1 bitmap, because createBitmap rejects a zero
		// width or height.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getMeasuredWidth(), 1),
				Math.max(view.getMeasuredHeight(), 1), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
