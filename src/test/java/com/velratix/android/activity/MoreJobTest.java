package com.velratix.android.activity;

import static com.velratix.android.AppTestSupport.follow;
import static com.velratix.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velratix.android.AppTestSupport;
import com.velratix.android.R;
import com.velratix.android.tool.BizCardPrefs;

import java.nio.file.Files;
import java.nio.file.Paths;

import orderservice.OrderServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 11: the update check from the home tab "more". A newer version is downloaded to external
 * storage and handed to the installer; the same version gets the code's message.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreJobTest {

	@Test
	public void updateCheckInstallsANewerVersionOrSaysTheAppIsTheLatest() throws Exception {
		OrderServiceStandIn service = AppTestSupport.service();
		// A mounted state lets the download be written to external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits for the home screen's own check to finish, seen as the update_cityList preference
		// appearing, so its dialogs and toasts cannot be taken for the ones under test.
		waitFor("the home screen's own version check", () -> BizCardPrefs.getPrefs().contains("update_cityList"));
		home.findViewById(R.id.iv_more).performClick();
		final MoreActivity more = follow(home, MoreActivity.class);
		// A press that a scroll takes over leaves the row as it was.
		View row = more.findViewById(R.id.rl_checkNewVersion);
		// Down then cancel, as when a scroll takes over the press; the row's name must end black.
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 5, 5, 0));
		assertEquals(Color.BLACK, ((TextView) more.findViewById(R.id.rl_checkNewVersion_name)).getCurrentTextColor());

		try {
			service.setLatestVersion("2.0", "2");
			checkForNewVersion(more);
			waitFor("the upgrade prompt", () -> "有新版本，是否升级？".equals(
					String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			final Intent[] install = new Intent[1];
			// The lambda can only capture effectively final variables, so the intent is passed out
			// through a one-element array.
			waitFor("the installer", () -> (install[0] = shadowOf(more).getNextStartedActivity()) != null);
			assertEquals(Intent.ACTION_VIEW, install[0].getAction());
			assertEquals("application/vnd.android.package-archive", install[0].getType());
			String apk = install[0].getData().getPath();
			assertTrue(apk.startsWith(Environment.getExternalStorageDirectory().getPath()));
			assertArrayEquals(Files.readAllBytes(Paths.get("stubs/orderservice/data/download/insurance.apk")),
					Files.readAllBytes(Paths.get(apk)));
		} finally {
			service.setLatestVersion("1.0", "1");
		}

		checkForNewVersion(more);
		// With 1.0 restored, the same check ends in a toast instead of a prompt.
		waitFor("the message", () -> "您的版本为最新版!".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Taps the row and confirms "检测新版本？". */
	private static void checkForNewVersion(MoreActivity more) {
		more.findViewById(R.id.rl_checkNewVersion).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}
}
