package kankan.wheel.widget;

/**
 * Stand-in for the android-wheel library's change listener (OnWheelChangedListener), written from
 * the app's callers in datepicker/: told the old and the new index each time a wheel's current
 * item changes.
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
