package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * Stand-in for the android-wheel library's date array adapter (DateArrayAdapter), written
 * from the app's callers: the labels of an array. The wheel itself marks the centred item, so
 * the index given as current is not drawn differently here.
 */
public class DateArrayAdapter extends ArrayWheelAdapter {
	public DateArrayAdapter(Context context, String[] items, int current) {
		super(items);
	}
}
