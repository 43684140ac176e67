package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * Stand-in for the android-wheel library's WheelView, written from the app's callers in
 * datepicker/ and tool/WheelDateUtils: a vertical wheel of text labels with the current item
 * centred between two lines. Dragging or flinging moves the current item; every change is
 * reported to the listeners with the old and the new index. Layouts declare it by this name.
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;

	private WheelViewAdapter adapter;
	private int current;
	private boolean cyclic;
	private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int itemHeight;
	// Drag distance not yet turned into a change of the current item.
	private float offset;
	private float lastY;
	private VelocityTracker velocity;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		paint.setTextSize(18 * density);
		paint.setTextAlign(Paint.Align.CENTER);
		itemHeight = (int) (40 * density);
	}

	/** Sets the adapter; the current index is kept. */
	public void setViewAdapter(WheelViewAdapter adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	public WheelViewAdapter getViewAdapter() {
		return adapter;
	}

	/**
	 * Makes index the current item and tells the listeners when it changed. An index outside the
	 * items is ignored unless the wheel is cyclic.
	 */
	public void setCurrentItem(int index) {
		int count = count();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			index = (index % count + count) % count;
		}
		if (index != current) {
			int old = current;
			current = index;
			for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(listeners)) {
				listener.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	/** Same as setCurrentItem(int): the item is centred at once, without a scroll animation. */
	public void setCurrentItem(int index, boolean animated) {
		setCurrentItem(index);
	}

	public int getCurrentItem() {
		return current;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	public void setCyclic(boolean cyclic) {
		// Unlike the library, changing this does not redraw the wheel.
		this.cyclic = cyclic;
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float widest = 0;
		for (int i = 0; i < count(); i++) {
			widest = Math.max(widest, paint.measureText(adapter.getItemText(i).toString()));
		}
		int width = (int) widest + itemHeight + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centreY = getHeight() / 2f;
		paint.setColor(0xFF888888);
		canvas.drawLine(0, centreY - itemHeight / 2f, getWidth(), centreY - itemHeight / 2f, paint);
		canvas.drawLine(0, centreY + itemHeight / 2f, getWidth(), centreY + itemHeight / 2f, paint);
		int count = count();
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = current + i;
			if (cyclic && count > 0) {
				index = (index % count + count) % count;
			}
			if (index < 0 || index >= count) {
				continue;
			}
			float y = centreY + i * itemHeight + offset;
			paint.setColor(i == 0 ? 0xFF000000 : 0xFF999999);
			canvas.drawText(adapter.getItemText(index).toString(), getWidth() / 2f,
					y - (paint.ascent() + paint.descent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocity == null) {
			velocity = VelocityTracker.obtain();
		}
		velocity.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			drag(event.getY() - lastY);
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocity.computeCurrentVelocity(1000);
			// A fling glides on for a fifth of a second at the speed the finger left with.
			drag(velocity.getYVelocity() / 5);
			offset = 0;
			velocity.recycle();
			velocity = null;
			invalidate();
			break;
		}
		return true;
	}

	/** Moves the wheel by dy pixels; moving the labels down brings earlier items to the centre. */
	private void drag(float dy) {
		int count = count();
		if (count == 0) {
			return;
		}
		offset += dy;
		int target = current - Math.round(offset / itemHeight);
		if (!cyclic) {
			target = Math.max(0, Math.min(count - 1, target));
		}
		offset -= (current - target) * itemHeight;
		offset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, offset));
		setCurrentItem(target);
		invalidate();
	}
}
