package com.velratix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import orderservice.OrderServiceStandIn;

/**
 * Shared by the job tests: the order-service stand-in (started once per test run, the app pointed
 * at it), waiting for replies that arrive on request threads, and following a started screen.
 */
public final class AppTestSupport {
	private static OrderServiceStandIn service;

	private AppTestSupport() {
	}

	public static synchronized OrderServiceStandIn service() throws Exception {
		// Started once and kept for the whole run, so all tests share its state.
		if (service == null) {
			service = OrderServiceStandIn.start();
		}
		// Set each time: a test of the request plumbing points the app elsewhere and clears it.
		System.setProperty("orderservice.url", service.url());
		return service;
	}

	/** Runs the main looper until the condition holds; requests answer on their own threads. */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// 200 tries 25 ms apart allow about five seconds before the test fails.
		for (int i = 0; i < 200; i++) {
			// Idling first runs the replies posted to the main thread before the condition is
			// checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(25);
		}
		fail("timed out waiting for " + what);
	}

	/** The text of a TextView on a screen or in a row. */
	public static String text(View in, int id) {
		return ((TextView) in.findViewById(id)).getText().toString();
	}

	public static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** Opens the screen the given one started last, as the system would. */
	public static <T extends Activity> T follow(Activity from, Class<T> type) {
		// Robolectric removes the intent it returns, so each started screen can be followed only
		// once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup() takes the screen through create, start and resume with the started intent.
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
