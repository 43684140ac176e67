package kankan.wheel.widget.a;

/**
 * Stand-in for the android-wheel library's adapter interface, written from the app's callers:
 * the number of items, a() (datepicker/WheelDatePicker), and the label of an item, c(int), which
 * the wheel draws.
 */
public interface f {
	int a();

	CharSequence c(int index);
}
