package kankan.wheel.widget.a;

import android.content.Context;

/**
 * Stand-in for the android-wheel library's numeric date adapter (kankan.wheel.widget.a.e), written
 * from the app's callers: the numbers min..max as labels, which the callers parse back with
 * Integer.parseInt. The wheel itself marks the centred item, so the index given as current is
 * not drawn differently here.
 */
public class e extends b {
	private final int min;
	private final int max;

	public e(Context context, int min, int max, int current) {
		this.min = min;
		this.max = max;
	}

	@Override
	public int a() {
		return max - min + 1;
	}

	@Override
	public CharSequence c(int index) {
		return String.valueOf(min + index);
	}
}
