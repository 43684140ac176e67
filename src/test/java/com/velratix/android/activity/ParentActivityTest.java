package com.velratix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velratix.android.request.BaseRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the base screen does with a finished request: which replies reach onResponse, and what
 * the user is told otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentActivityTest {

	/** A screen without a layout that records the replies and alerts it gets. */
	public static class RecordingScreen extends ParentActivity {
		final List<String> bodies = new ArrayList<String>();
		final List<String> alerts = new ArrayList<String>();
		final List<String> expired = new ArrayList<String>();

		/**
		 * Recorded instead of shown as a dialog, so a test can read the alert text straight from
		 * the list.
		 */
		@Override
		void showAlertOk(String msg) {
			alerts.add(msg);
		}

		@Override
		public void onResponse(BaseRequest request) {
			bodies.add(request.getRawResponse());
		}

		@Override
		void onSessionExpired(BaseRequest request) {
			expired.add(request.getMessage());
			// Calls through so the base handling still runs; the expired-session test expects that
			// handling to raise its alert through showAlertOk.
			super.onSessionExpired(request);
		}
	}

	private RecordingScreen screen;

	@Before
	public void setUp() {
		// setup() runs the screen through create, start and resume, so its handler exists before
		// deliver() uses it.
		screen = Robolectric.buildActivity(RecordingScreen.class).setup().get();
	}

	private static BaseRequest replyWith(final String body) {
		return new BaseRequest() {
			@Override
			public String getRawResponse() {
				return body;
			}
		};
	}

	private void deliver(int what, BaseRequest request) {
		// The tests use 3 for a finished reply and 2 for a failed call. Idling the main looper
		// runs handleMessage before the asserts read the lists.
		screen.handler.obtainMessage(what, request).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void everyReplyWithABodyReachesOnResponse() {
		// an empty list: its status reads "-101", and the screens show "no record" for it
		deliver(3, replyWith("[]"));
		assertEquals(Arrays.asList("[]"), screen.bodies);
		assertTrue(screen.alerts.isEmpty());
	}

	@Test
	public void aRefusedReplyNeverReachesOnResponse() {
		// no body: refused by the base, and the user is told
		deliver(3, replyWith(""));
		assertEquals(Arrays.asList("请求异常，请重试！"), screen.alerts);
		assertTrue(screen.bodies.isEmpty());
	}

	@Test
	public void anExpiredSessionShowsTheServerMessageAndDropsTheReply() {
		deliver(3, replyWith("{\"statusCode\":\"-13\",\"message\":\"会话已过期\"}"));
		assertTrue(screen.bodies.isEmpty());
		assertEquals(Arrays.asList("会话已过期"), screen.expired);
		assertEquals(Arrays.asList("会话已过期"), screen.alerts);
	}

	@Test
	public void aFailedCallShowsTheRetryAlertAndEndsTheLoadingDialog() {
		// Opens the loading dialog, so the check below can show that the failure path closes it.
		screen.sendLoadingStart();
		deliver(2, replyWith(""));
		assertEquals(Arrays.asList("请求异常，请重试！"), screen.alerts);
		assertTrue(screen.bodies.isEmpty());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
