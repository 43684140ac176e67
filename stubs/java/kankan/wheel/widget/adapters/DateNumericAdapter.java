package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * Stand-in for the android-wheel library's numeric date adapter (DateNumericAdapter), written
 * from the app's callers: the numbers min..max as labels, which the callers parse back with
 * Integer.parseInt. The wheel itself marks the centred item, so the index given as current is
 * not drawn differently here.
 */
public class DateNumericAdapter extends AbstractWheelTextAdapter {
	private final int min;
	private final int max;

	public DateNumericAdapter(Context context, int min, int max, int current) {
		this.min = min;
		this.max = max;
	}

	@Override
	public int getItemsCount() {
		return max - min + 1;
	}

	@Override
	public CharSequence getItemText(int index) {
		// Library gives null outside min..max; no check here.
		return String.valueOf(min + index);
	}
}
