package com.velratix.android.view;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Drags the image of an ImageView with one finger and zooms it with two, through its image
 * matrix. A touch that neither drags nor zooms is passed on as a click.
 */
public class ImageMatrixTouchListener implements View.OnTouchListener {
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private PointF start = new PointF();
	private PointF mid = new PointF();
	private float startDistance;
	private boolean zooming;
	private boolean moved;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Starts from the matrix the current scale type draws with, so the image does not
			// jump when the view switches to MATRIX.
			matrix.set(view.getImageMatrix());
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			zooming = false;
			moved = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startDistance = distance(event);
			// Fingers 10 pixels apart or closer start no zoom, which also keeps startDistance away
			// from zero for the division in ACTION_MOVE.
			if (startDistance > 10f) {
				savedMatrix.set(matrix);
				mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				zooming = true;
				moved = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (zooming) {
				float scale = distance(event) / startDistance;
				// Scaling savedMatrix by the ratio to the start distance, not the last matrix,
				// keeps the zoom from compounding on every move.
				matrix.set(savedMatrix);
				matrix.postScale(scale, scale, mid.x, mid.y);
			} else {
				float dx = event.getX() - start.x;
				float dy = event.getY() - start.y;
				// Once moved, the drag goes on even when the finger comes back inside the touch
				// slop.
				if (moved || Math.hypot(dx, dy) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
					moved = true;
					matrix.set(savedMatrix);
					matrix.postTranslate(dx, dy);
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger left on the image drags on from where it is.
			int rest = event.getActionIndex() == 0 ? 1 : 0;
			zooming = false;
			// The zoomed matrix becomes the base, so the following drag starts from it.
			savedMatrix.set(matrix);
			start.set(event.getX(rest), event.getY(rest));
			break;
		case MotionEvent.ACTION_UP:
			if (!moved) {
				view.performClick();
			}
			break;
		}
		// Nothing is applied before the first drag or zoom, so a plain tap leaves the scale type
		// as it was.
		if (moved) {
			view.setScaleType(ImageView.ScaleType.MATRIX);
			view.setImageMatrix(matrix);
		}
		// Returning true keeps the rest of the gesture coming to this listener.
		return true;
	}

	private float distance(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}
}
