package kankan.wheel.widget.a;

/**
 * Stand-in for the android-wheel library's text adapter base (kankan.wheel.widget.a.b), written
 * from the app's callers, which cast a wheel's adapter to it to read a label with c(int)
 * (tool/WheelDateUtils, datepicker/).
 */
public abstract class b implements f {
}
