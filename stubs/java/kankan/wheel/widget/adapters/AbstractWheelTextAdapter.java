package kankan.wheel.widget.adapters;

/**
 * Stand-in for the android-wheel library's text adapter base (AbstractWheelTextAdapter), written from
 * the app's callers, which cast a wheel's adapter to it to read a label with getItemText(int)
 * (tool/WheelDateUtils, datepicker/).
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
}
