/*
 * Builds an AmountWheelController into an empty LinearLayout under Robolectric, feeds it amounts
 * and reads back from the layout's children what it shows.
 */
package com.velratix.android.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kankan.wheel.widget.WheelView;

@RunWith(RobolectricTestRunner.class)
public class AmountWheelControllerTest {

	/** Both premium formats the screens pass show as yuan and two decimals; other text is ignored. */
	@Test
	public void showsFormattedAndRawAmountsWithTwoDecimals() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout root = new LinearLayout(activity);
		AmountWheelController controller = new AmountWheelController(activity, root);

		controller.setAmount("950.00");
		assertEquals("950.00", shown(root));

		// Raw text with one decimal still shows two, the missing one as 0.
		controller.setAmount("1900.0");
		assertEquals("1900.00", shown(root));

		// Empty text changes nothing, so the 1900.00 set before stays.
		controller.show("");
		assertEquals("1900.00", shown(root));
	}

	/**
	 * Joins the children in order: a WheelView gives its current index, and any other child must
	 * be a TextView and gives its text.
	 */
	private String shown(LinearLayout root) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < root.getChildCount(); i++) {
			if (root.getChildAt(i) instanceof WheelView) {
				text.append(((WheelView) root.getChildAt(i)).getCurrentItem());
			} else {
				text.append(((TextView) root.getChildAt(i)).getText());
			}
		}
		return text.toString();
	}
}
