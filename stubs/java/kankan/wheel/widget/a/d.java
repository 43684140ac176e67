package kankan.wheel.widget.a;

import android.content.Context;

/**
 * Stand-in for the android-wheel library's date array adapter (kankan.wheel.widget.a.d), written
 * from the app's callers: the labels of an array. The wheel itself marks the centred item, so
 * the index given as current is not drawn differently here.
 */
public class d extends c {
	public d(Context context, String[] items, int current) {
		super(items);
	}
}
