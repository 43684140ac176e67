package kankan.wheel.widget.adapters;

/**
 * Stand-in for the android-wheel library's adapter interface, written from the app's callers:
 * the number of items, getItemsCount() (datepicker/WheelDatePicker), and the label of an item,
 * getItemText(int), which the wheel draws.
 */
public interface WheelViewAdapter {
	int getItemsCount();

	CharSequence getItemText(int index);
}
