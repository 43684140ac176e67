package kankan.wheel.widget.adapters;

/**
 * Stand-in for the android-wheel library's array adapter (ArrayWheelAdapter), written from
 * the app's callers: one label per array entry (datepicker/WheelDatePicker reads the day wheels
 * through this type).
 */
public class ArrayWheelAdapter extends AbstractWheelTextAdapter {
	private final String[] items;

	ArrayWheelAdapter(String[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public CharSequence getItemText(int index) {
		// Out of range throws; library returns null.
		return items[index];
	}
}
