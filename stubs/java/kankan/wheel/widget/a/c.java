package kankan.wheel.widget.a;

/**
 * Stand-in for the android-wheel library's array adapter (kankan.wheel.widget.a.c), written from
 * the app's callers: one label per array entry (datepicker/WheelDatePicker reads the day wheels
 * through this type).
 */
public class c extends b {
	private final String[] items;

	c(String[] items) {
		this.items = items;
	}

	@Override
	public int a() {
		return items.length;
	}

	@Override
	public CharSequence c(int index) {
		return items[index];
	}
}
